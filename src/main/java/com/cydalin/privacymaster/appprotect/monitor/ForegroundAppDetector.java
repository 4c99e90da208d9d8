/*
 * Finds the package currently in the foreground using whichever source the SDK level and granted
 * permissions allow. The constructor picks a mode, and getForegroundApp dispatches on it and
 * rewrites it as conditions change: gaining usage access switches to usage stats, losing it
 * returns to the SDK-based mode, and the process-based modes fall back in turn from running
 * processes to ps output to a scan of /proc. Mode changes persist in the field, so a fallback
 * stays in effect on later calls. The ps path caches its last pick and reuses it while that
 * process's oom_score_adj is unchanged.
 */
package com.cydalin.privacymaster.appprotect.monitor;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cydalin.privacymaster.data.PackageListManager;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.UsageAccessManager;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForegroundAppDetector {

	private static final int MODE_OLD = 1000;
	private static final int MODE_FROYO = 1001;
	private static final int MODE_LOLLIPOP = 1002;
	private static final int MODE_MARSHMALLOW = 1003;
	private static final int MODE_OREO = 1004;

	private Context context;
	private int mode;
	/**
	 * Last process chosen from ps output; reused while its oom_score_adj still matches.
	 */
	private ProcessInfo cachedProcess;
	private UsageStatsManager usageStatsManager;

	/**
	 * Looked up by reflection and kept; stays null when the field is missing, and then the related
	 * filter is skipped.
	 */
	private Field processStateField;
	private Field flagsField;

	/**
	 * Last non-empty usage stats answer, returned when a query yields nothing.
	 */
	private String lastPackage;

	public ForegroundAppDetector() {
		context = BaseApplication.getContext();

		// Without usage access, SDK 21 maps to MODE_LOLLIPOP, 22 to MODE_MARSHMALLOW and anything
		// later to MODE_OREO.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			mode = MODE_OLD;
		} else {
			usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");

			if (UsageAccessManager.getInstance().hasUsageAccessGranted()) {
				mode = MODE_FROYO;
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				mode = MODE_LOLLIPOP;
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
				mode = MODE_MARSHMALLOW;
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				mode = MODE_OREO;
			}
		}
	}

	public ForegroundAppInfo getForegroundApp() {
		// Fallback recursion is short: MODE_LOLLIPOP can move to MODE_MARSHMALLOW, which can move
		// to MODE_OREO, which returns directly unless usage access changes.
		switch (mode) {

			case MODE_OLD:
				return new ForegroundAppInfo(getTopActivityPackage());

			case MODE_FROYO:
				// Access revoked: go back to the SDK-based mode and retry; the package list is
				// refreshed on each switch between access states.
				if (!UsageAccessManager.getInstance().hasUsageAccessGranted()) {
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
						mode = MODE_LOLLIPOP;
					} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
						mode = MODE_MARSHMALLOW;
					} else {
						mode = MODE_OREO;
					}

					PackageListManager.getInstance().refresh();
					return getForegroundApp();
				} else {
					String pkgName = getUsageStatsPackage();

					// An empty query keeps reporting the previous answer, which is null before the
					// first success.
					if (TextUtils.isEmpty(pkgName)) {
						return new ForegroundAppInfo(lastPackage);
					} else {
						lastPackage = pkgName;
						return new ForegroundAppInfo(pkgName);
					}
				}

			case MODE_LOLLIPOP:
				if (UsageAccessManager.getInstance().hasUsageAccessGranted()) {
					mode = MODE_FROYO;
					PackageListManager.getInstance().refresh();
					return getForegroundApp();
				} else {
					String pkgName = getRunningProcessPackage();

					// No matching process: switch for good to the ps method.
					if (TextUtils.isEmpty(pkgName)) {
						mode = MODE_MARSHMALLOW;
						return getForegroundApp();
					} else {
						return new ForegroundAppInfo(pkgName);
					}
				}

			case MODE_MARSHMALLOW:
				if (UsageAccessManager.getInstance().hasUsageAccessGranted()) {
					mode = MODE_FROYO;
					PackageListManager.getInstance().refresh();
					return getForegroundApp();
				} else {
					try {
						ProcessInfo procInfo = findProcessFromPs();
						// May return null when ps yields no candidate or fails with an
						// IOException.
						return procInfo == null ? null : new ForegroundAppInfo(procInfo.processName,
								procInfo.pid, procInfo.oomScoreAdj);
					} catch (RelockException e) {
						// ps sees no other process, so /proc scanning is used from now on.
						mode = MODE_OREO;
						return getForegroundApp();
					}
				}

			case MODE_OREO:
				if (UsageAccessManager.getInstance().hasUsageAccessGranted()) {
					mode = MODE_FROYO;
					PackageListManager.getInstance().refresh();
					return getForegroundApp();
				} else {
					// The result is an empty string when no process qualifies.
					String pkgName = findLowestOomPackage();
					return new ForegroundAppInfo(pkgName);
				}

			default:
				return null;
		}
	}

	@SuppressWarnings("deprecation")
	private String getTopActivityPackage() {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the first running task is asked for; its top activity's package is the answer.
		ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
		ComponentName componentName = info.topActivity;
		return componentName.getPackageName();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private String getUsageStatsPackage() {
		String pkgName = null;

		Calendar calendar = Calendar.getInstance();
		long endTime = calendar.getTimeInMillis();
		// Daily buckets over the past year; a start before the epoch is clamped to 0.
		calendar.add(Calendar.YEAR, -1);
		long startTime = calendar.getTimeInMillis();
		if (startTime < 0) {
			startTime = 0;
		}

		List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
				UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

		if (usageStatsList != null && !usageStatsList.isEmpty()) {
			// Keyed by last-used time so lastKey is the most recent entry; equal times keep the
			// later list element.
			TreeMap<Long, UsageStats> usageStatsMap = new TreeMap<Long, UsageStats>();

			for (UsageStats usageStats : usageStatsList) {
				usageStatsMap.put(usageStats.getLastTimeUsed(), usageStats);
			}

			UsageStats topUsageStats = usageStatsMap.get(usageStatsMap.lastKey());
			pkgName = topUsageStats.getPackageName();
		}

		return pkgName;
	}

	private String getRunningProcessPackage() {
		// A failed lookup is retried on the next call because the field stays null.
		if (processStateField == null) {
			try {
				processStateField = ActivityManager.RunningAppProcessInfo.class
						.getDeclaredField("processState");
			} catch (Exception ignored) {
			}
		}

		if (flagsField == null) {
			try {
				flagsField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("flags");
			} catch (Exception ignored) {
			}
		}

		String pkgName = null;

		List<ActivityManager.RunningAppProcessInfo> procInfoList = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

		for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
			// Only importance 100 or 400 with reason code 0 passes; when the reflected fields
			// exist, flag bit 4 must be set and processState must equal 2, and a failed read
			// rejects the process.
			if ((100 == procInfo.importance || 400 == procInfo.importance)
					&& procInfo.importanceReasonCode == 0) {
				if (flagsField != null) {
					Integer flags = null;
					try {
						flags = flagsField.getInt(procInfo);
					} catch (Exception ignored) {
					}

					if (flags == null || (flags & 4) == 0) {
						continue;
					}
				}

				if (processStateField != null) {
					Integer state = null;
					try {
						state = processStateField.getInt(procInfo);
					} catch (Exception ignored) {
					}

					if (state == null || 2 != state) {
						continue;
					}
				}

				// Text before ':' is taken as the package, so a secondary process like pkg:remote
				// maps to pkg.
				String currentPkgName = procInfo.processName.split(":")[0].trim();

				// The first process that is a home package or has a launcher activity wins, so
				// list order decides.
				if (PackageListManager.getInstance().isHomePackage(currentPkgName)
						|| hasLauncherActivity(currentPkgName)) {
					pkgName = currentPkgName;
					break;
				}
			}
		}

		// An empty string rather than null, so the caller's isEmpty check triggers the fallback.
		return pkgName == null ? "" : pkgName;
	}

	private ProcessInfo findProcessFromPs() throws RelockException {
		// Fast path without running ps: a dead cached pid reads Integer.MIN_VALUE, which never
		// matches a stored value because parsePsLine rejects it.
		if (cachedProcess != null && readOomScoreAdj(cachedProcess.pid) == cachedProcess.oomScoreAdj) {
			return cachedProcess;
		}

		ProcessInfo resultInfo = null;

		List<ProcessInfo> infoList = new ArrayList<>();
		Set<String> packageSet = new HashSet<>();

		try {
			Process process = Runtime.getRuntime().exec("ps");
			InputStream inputStream = process.getInputStream();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

			String result;

			while ((result = bufferedReader.readLine()) != null) {
				ProcessInfo info = parsePsLine(result);

				if (info != null) {
					// Every parsed name is recorded, excluded ones too, to tell whether ps can see
					// other apps at all.
					packageSet.add(info.processName);

					if (-9999 != info.oomScoreAdj
							&& !TextUtils.isEmpty(info.processName)
							&& !info.processName.startsWith("zygote")
							&& !info.processName.equals("com.huawei.systemmanager")
                            && !info.processName.equals("com.meizu.safe")
                            && !info.processName.equals("com.android.systemui")
                            && !info.processName.equals("com.baidu.superservice")
                            && !info.processName.equals("com.htc.usage")) {
						infoList.add(info);
					}
				}
			}

			bufferedReader.close();

			resultInfo = selectBestProcess(infoList);
			if (resultInfo != null) {
				cachedProcess = resultInfo;
			} else {
				cachedProcess = null;

				// Nothing parsed, or only this app's own process, means ps shows no other apps;
				// the exception makes the caller switch to /proc scanning.
				if (packageSet.isEmpty()
						|| (1 == packageSet.size() && packageSet.contains(context.getPackageName()))) {
					throw new RelockException(this);
				}
			}
		} catch (IOException ignored) {
		}

		return resultInfo;
	}

	private ProcessInfo parsePsLine(String line) {
		// Whitespace runs become commas so the line splits into columns. Example: 'u0_a5 2345 198
		// ... S com.example.app:push' gives user u0_a5, pid 2345, parent 198 and name
		// com.example.app; a header line fails parsing 'PID' and yields null.
		Matcher matcher = Pattern.compile("\\s+").matcher(line);
		String str = matcher.find() ? matcher.replaceAll(",") : line;
		String[] strArray = str.split(",");

		// Needs at least nine columns with a non-empty ninth.
		if (strArray.length > 8 && !TextUtils.isEmpty(strArray[8])) {
			ProcessInfo info = new ProcessInfo();

			try {
				info.pid = Integer.parseInt(strArray[1]);
			} catch (Exception ignored) {
				return null;
			}

			// pid 0 and processes whose oom_score_adj cannot be read are skipped.
			if (info.pid != 0) {
				info.oomScoreAdj = readOomScoreAdj(info.pid);

				if (Integer.MIN_VALUE != info.oomScoreAdj) {
					info.userName = strArray[0];
					info.processName = strArray[8].split(":")[0];

					try {
						info.parentPid = Integer.parseInt(strArray[2]);
						return info;
					} catch (Exception ignored) {
					}
				}
			}
		}

		return null;
	}

	private int readOomScoreAdj(int pid) {
		// Integer.MIN_VALUE marks a missing, unreadable or unparseable file; callers test for it.
		final int invalidValue = Integer.MIN_VALUE;

		int value = invalidValue;
		String filePath = String.format("/proc/%d/oom_score_adj", pid);
		File file = new File(filePath);

		if (file.canRead()) {
			try {
				value = Integer.parseInt(readFileText(filePath).trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return value;
	}

	private ProcessInfo selectBestProcess(List<ProcessInfo> infoList) {
		if (infoList == null || infoList.size() == 0) {
			return null;
		}

		Map<String, Integer> nameCountMap = new HashMap<>();
		List<String> duplicateNameList = new ArrayList<>();
		List<ProcessInfo> refinedInfoList = new ArrayList<>(infoList);

		// First pass drops processes whose parent is pid 1 and counts names to find duplicates.
		for (Iterator<ProcessInfo> iterator = refinedInfoList.iterator(); iterator.hasNext(); ) {
			ProcessInfo info = iterator.next();

			if (1 == info.parentPid) {
				iterator.remove();
				continue;
			}

			Integer count = nameCountMap.get(info.processName);
			if (count == null) {
				count = 0;
			}
			nameCountMap.put(info.processName, count + 1);
			if (count + 1 > 1 && !duplicateNameList.contains(info.processName)) {
				duplicateNameList.add(info.processName);
			}
		}

		List<ProcessInfo> needRemovedList = new ArrayList<>();

		// For each duplicated name only the smallest pid survives. Example: A 300, A 250, A 400
		// keeps 250 and removes 300 and 400.
		for (String duplicateName : duplicateNameList) {
			ProcessInfo smallerPidProcess = null;

			for (ProcessInfo info : refinedInfoList) {
				if (info.processName.equals(duplicateName)) {
					if (smallerPidProcess == null) {
						smallerPidProcess = info;
					} else {
						if (smallerPidProcess.pid > info.pid) {
							needRemovedList.add(smallerPidProcess);
							smallerPidProcess = info;
						} else {
							needRemovedList.add(info);
						}
					}
				}
			}
		}

		refinedInfoList.removeAll(needRemovedList);

		ProcessInfo bestProcess = null;

		// Second pass keeps only adjustment 0; a non-home package without a launcher activity is
		// skipped but left in the list.
		for (Iterator<ProcessInfo> iterator = refinedInfoList.iterator(); iterator.hasNext(); ) {
			ProcessInfo info = iterator.next();

			if (info.oomScoreAdj != 0) {
				iterator.remove();
				continue;
			}

			if (!PackageListManager.getInstance().isHomePackage(info.processName)) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.setPackage(info.processName);

				List<ResolveInfo> resolveInfoList = null;
				try {
					resolveInfoList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (resolveInfoList == null || resolveInfoList.size() <= 0) {
					continue;
				}
			}

			// Every remaining process has adjustment 0 and a parent other than 1, so the strict
			// comparison keeps the first qualifying one in ps order.
			if (info.parentPid != 1) {
				if (bestProcess == null || bestProcess.oomScoreAdj > info.oomScoreAdj) {
					bestProcess = info;
				}
			}
		}

		return bestProcess;
	}

	private String findLowestOomPackage() {
		File procFile = new File("/proc");
		File[] subFiles = procFile.listFiles();

		int lowestOom = Integer.MAX_VALUE;
		String result = "";

		// Picks the launchable package with the lowest oom_score among processes that pass the
		// cgroup and uid checks, or returns an empty string.
		for (File file : subFiles) {
			if (file.isDirectory()) {
				try {
					int pid = Integer.parseInt(file.getName());

					try {
						String cgroup = AppUtils.readTextFile(String.format(
								"/proc/%d/cgroup", pid));

						String[] lines = cgroup.split("\n");

						String cpu = "";
						String cpuacct = "";

						// Two-line files are taken by position; three or four lines are searched
						// for the 'cpu:' and 'cpuacct:' entries; any other count skips the
						// process.
						if (lines.length == 2) {
							cpu = lines[0];
							cpuacct = lines[1];
						} else if (lines.length == 3 || lines.length == 4) {
							for (String line : lines) {
								if (line.contains("cpu:")) {
									cpu = line;
								} else if (line.contains("cpuacct:")) {
									cpuacct = line;
								}
							}
						} else {
							continue;
						}

						if (cpuacct.endsWith(Integer.toString(pid))
								&& !cpu.endsWith("bg_non_interactive")) {
							String cmdLine = AppUtils.readTextFile(String.format(
									"/proc/%d/cmdline", pid));

							if (!cmdLine.contains("com.android.systemui")) {
								int uid;

								try {
									// Example: the line '3:cpuacct:/uid_10057/pid_2345' yields
									// 10057; 1000 to 1038 are skipped, otherwise 10000 is
									// subtracted giving 57, and values above 100000 drop by 100000
									// steps, so 1010057 ends as 57. A negative result skips the
									// process.
									uid = Integer.parseInt(cpuacct.split(":")[2].split("/")[1]
											.replace("uid_", ""));

									if (uid >= 1000 && uid <= 1038) {
										continue;
									} else {
										uid -= 10000;
									}
								} catch (NumberFormatException e) {
									continue;
								}

								while (uid > 100000) {
									uid -= 100000;
								}

								if (uid >= 0) {
									File file1 = new File(String.format(
											"/proc/%d/oom_score_adj", pid));

									// An unreadable oom_score_adj does not exclude the process; a
									// readable non-zero one does.
									if (file1.canRead()) {
										try {
											int adj = Integer.parseInt(
													AppUtils.readTextFile(
													file1.getAbsolutePath())
													.trim());

											if (adj != 0) {
												continue;
											}
										} catch (NumberFormatException e) {
											continue;
										}
									}

									// The cmdline text before ':' is used as the package name.
									String name = cmdLine.trim().split(":")[0];

									if (hasLauncherActivity(name)) {
										try {
											int oom = Integer.parseInt(
													AppUtils.readTextFile(String.format(
													"/proc/%d/oom_score", pid)).trim());

											// Strictly lower wins, so ties keep the first
											// directory listed.
											if (oom < lowestOom) {
												lowestOom = oom;
												result = name;
											}
										} catch (NumberFormatException ignored) {
										}
									}
								}
							}
						}
					} catch (IOException e) {
						// Each unreadable cgroup or cmdline file logs an analytics event and the
						// scan moves on.
						e.printStackTrace();
						Analytics.logEvent("Device_CannotLock", "Device", com.a.a.a.a_2.a());
					}
				} catch (NumberFormatException ignored) {
				}
			}
		}

		return result;
	}

	private static String readFileText(final String filePath)
			throws IOException {
		FileInputStream fileInputStream = new FileInputStream(filePath);
		InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
		StringWriter stringWriter = new StringWriter();

		// Reads the whole file in 1024-char chunks with the platform default charset.
		char[] cbuf = new char[1024];

		int count = -1;

		while ((count = inputStreamReader.read(cbuf)) != -1) {
			stringWriter.append(CharBuffer.wrap(cbuf, 0, count));
		}

		fileInputStream.close();

		return stringWriter.toString();
	}

	private boolean hasLauncherActivity(String packageName) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setPackage(packageName);

		List resolveInfoList = null;
		try {
			resolveInfoList = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// False when the query throws or finds no MAIN/LAUNCHER activity for the package.
		return (resolveInfoList != null && resolveInfoList.size() > 0);
	}

}
