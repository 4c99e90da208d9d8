/*
 * Process-wide controller for three Wi-Fi features. It runs an internet check by pinging
 * well-known hosts on a new thread, and a subnet device scan on a dedicated HandlerThread through
 * DeviceScanHandler. It also runs a once-a-second traffic speed loop through TrafficSpeedHandler.
 * The helper classes use its package-private state: deviceCount, listener, speedListeners and
 * speedHandler. Both background paths post their results to speedHandler, so the listener
 * callbacks run on the thread that called initialize.
 */
package com.cydalin.privacymaster.wifisecurity;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.tormerio.commons.config.ConfigManager;
import com.tormerio.commons.utils.Logger;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WifiSecurityController {
    private static WifiSecurityController sInstance;
    private Context context;
    private Handler scanHandler;
    /**
     * The settings file can point the ping command and its hosts elsewhere; these are the defaults.
     */
    static final String PING_COMMAND = ConfigManager.optString("/system/bin/ping", "Application", "WifiManager", "PingCommand");
    /**
     * Read once at class load. A PingHosts list in the settings replaces all three defaults, and
     * this order is the order InternetCheckTask tries.
     */
    static final String[] PING_HOSTS = pingHosts("www.google.com", "www.apple.com", "www.bing.com");
    DeviceCountListener listener;
    /**
     * Written by the worker thread and read on speedHandler's thread and by getDeviceCount
     * callers, hence atomic.
     */
    AtomicInteger deviceCount = new AtomicInteger(0);
    final List<TrafficSpeedListener> speedListeners = new CopyOnWriteArrayList<>();
    /**
     * Handler's no-argument constructor binds to the looper of the constructing thread, which is
     * the thread calling initialize.
     */
    Handler speedHandler = new TrafficSpeedHandler(this);

    private WifiSecurityController(Context context) {
        this.context = context;
        HandlerThread workerThread = new HandlerThread("wifiWorkerThread");
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists.
        workerThread.start();
        scanHandler = new DeviceScanHandler(this, workerThread.getLooper());
    }

    public static void initialize(Context context) {
        sInstance = new WifiSecurityController(context);
    }

    /**
     * Returns null until initialize has run; a later initialize replaces the instance.
     */
    public static WifiSecurityController getInstance() {
        return sInstance;
    }

    private static String[] pingHosts(String... defaults) {
        List<?> hosts = ConfigManager.getList("Application", "WifiManager", "PingHosts");
        return hosts == null ? defaults : hosts.toArray(new String[0]);
    }

    /**
     * Each call starts its own thread; a null listener starts nothing and gets no callback.
     */
    public void checkInternetAccess(InternetAccessListener listener) {
        if (listener != null) {
            Thread pingThread = new Thread(new InternetCheckTask(this, listener));
            pingThread.start();
        }
    }

    public void startScan() {
        scanHandler.sendEmptyMessage(DeviceScanHandler.MESSAGE_START_SCAN);
    }

    public void setListener(DeviceCountListener listener) {
        this.listener = listener;
    }

    public int getDeviceCount() {
        return deviceCount.get();
    }

    /**
     * Checking for an empty list before adding means only the first listener starts the loop. Its
     * first onSpeedUpdate arrives about one second later.
     */
    public void addSpeedListener(TrafficSpeedListener speedListener) {
        if (speedListener != null) {
            if (speedListeners.size() == 0) {
                speedHandler.sendEmptyMessage(TrafficSpeedHandler.MESSAGE_NETWORK_SPEED_START);
            }
            synchronized (speedListeners) {
                speedListeners.add(speedListener);
            }
        }
    }

    /**
     * STOP is sent whenever the list ends up empty, even if this listener was never registered.
     */
    public void removeSpeedListener(TrafficSpeedListener speedListener) {
        if (speedListener != null) {
            if (speedListeners.contains(speedListener)) {
                synchronized (speedListeners) {
                    speedListeners.remove(speedListener);
                }
            }
            if (speedListeners.size() == 0) {
                speedHandler.sendEmptyMessage(TrafficSpeedHandler.MESSAGE_NETWORK_SPEED_STOP);
            }
        }
    }

    /**
     * Returns true only when the ping process exits with status 0. A failed start or an
     * interrupted wait returns false.
     */
    final boolean ping(String ip, int count, long waitTime) {
        boolean result = false;
        String cmd = String.format("%s -c %d -W %d %s", PING_COMMAND, count, waitTime, ip);
        Process ipProcess = null;
        try {
            ipProcess = Runtime.getRuntime().exec(cmd);
            // Blocks the calling thread until the ping process exits.
            int status = ipProcess.waitFor();
            if (status == 0){
                result = true;
                Logger.debug("WifiSecurityController", "IpConnected:" + ip);
            } else {
                result = false;
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (ipProcess != null) {
                // Runs on every path, so the child process is released even after an exception.
                ipProcess.destroy();
            }
        }
        return result;
    }

    final long getTxBytes() {
        // An unsupported counter reads as 0, so the speed deltas come out as 0.
        return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalTxBytes();
    }

    final long getRxBytes() {
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
    }

    /**
     * Returns null when there is no WifiManager, no DhcpInfo, or no interface for this address, or
     * when the lookup fails. Otherwise it returns every subnet address in ascending order.
     */
    final List<String> scanSubnetHosts() {
        List<String> ips = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                int ipInt = ipToInt(dhcpInfo.ipAddress);
                short prefix = 0;
                try {
                    // A dotted numeric literal is parsed directly by getByName, with no DNS
                    // lookup.
                    NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getByName(intToIp(ipInt)));
                    if (ni == null) {
                        return null;
                    }
                    // The IPv4 address of the interface sets the prefix.
                    for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                        if (address.getAddress() instanceof Inet4Address) {
                            // If there are several IPv4 addresses the last one wins; with none,
                            // prefix stays 0.
                            prefix = address.getNetworkPrefixLength();
                        }
                    }
                } catch (UnknownHostException | SocketException e) {
                    e.printStackTrace();
                    return null;
                }
                // Example: prefix 24 gives 0xffffff00. With prefix 0, Java shifts by the count mod
                // 32, so netmask stays all ones; the range is then only this device, and the list
                // comes back empty.
                int netmask = 0xffffffff << (32 - prefix);
                int gatewayInt = ipToInt(dhcpInfo.gateway);
                int startAddress = (ipInt & netmask) + 0;
                int endAddress = startAddress + ~netmask;
                ips = new ArrayList<>();
                // Every address of the subnet except this device and the gateway
                for (int i = startAddress; i <= endAddress; i++) {
                    // The network and broadcast addresses stay in the list, so a /24 yields 256 -
                    // 2 = 254 hosts.
                    if (i == ipInt || i == gatewayInt) {
                        continue;
                    }
                    ips.add(intToIp(i));
                }
            }
        }
        return ips;
    }

    private String intToIp(int i) {
        return (i >> 24 & 0xFF) + "." +
                       ((i >> 16) & 0xFF) + "." +
                       ((i >> 8) & 0xFF) + "." +
                       (i & 0xFF);
    }

    // Reverses the byte order of the address DhcpInfo reports
    private int ipToInt(int ip) {
        return (ip >> 24 & 0xff) +
                       (ip >> 16 & 0xff) * 256 +
                       (ip >> 8 & 0xff) * 256 * 256 +
                       (ip & 0xff) * 256 * 256 * 256;
    }
}
