/*
 * Holder for one process parsed from ps output, with its name cut at ':' to the package.
 */
package com.cydalin.privacymaster.appprotect.monitor;

class ProcessInfo {
	String userName;
	String processName;
	int pid;
	int parentPid;
	int oomScoreAdj;

	@Override
	public String toString() {
		return "user = " + userName + ", name = " + processName + ", pid = " + pid +
				", ppid = " + parentPid + ", oomSoreAdj = " + oomScoreAdj;
	}
}
