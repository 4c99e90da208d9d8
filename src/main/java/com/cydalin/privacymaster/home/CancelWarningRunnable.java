/*
 * Cancel action of the usage-access warning: each run starts a new thread that executes a
 * CancelWarningTask.
 */
package com.cydalin.privacymaster.home;

class CancelWarningRunnable implements Runnable {

	final UsageAccessTask task;

	CancelWarningRunnable(UsageAccessTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		new Thread(new CancelWarningTask(this)).start();
	}
}
