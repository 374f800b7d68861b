/*
 * Connect is the main path: it switches Wi-Fi on if needed, drops a saved configuration of the
 * same name found by findConfiguration, adds a new one built by createWifiInfo, and joins it
 * through enableNetwork and reconnect. The system keeps network names in double quotes, so this
 * class adds the quotes when building or matching a configuration, and getSSID returns them.
 * whetherToRemoveTheDoubleQuotationMarks strips them. Every public method tolerates a missing
 * WifiManager and then returns false, "", -1 or an empty list.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper over the phone's WifiManager: the current connection, scanning, and joining or
 * leaving a network. Each call reads the radio's state afresh.
 */
public class WifiAdmin {

    /** Connect(...) types: an open network, a WEP network, a WPA/WPA2 network. */
    public static final int TYPE_NO_PASSWORD = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;

    /**
     * Taken from the application context so the manager does not hold on to a passed Activity; may
     * be null, which every method checks.
     */
    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo info() {
        return mWifiManager == null ? null : mWifiManager.getConnectionInfo();
    }

    /**
     * True when Wi-Fi is on and the phone is joined to a network.
     */
    public boolean isWifiConnected() {
        WifiInfo info = info();
        // A network id of -1 means no network is joined, even while Wi-Fi is on.
        return mWifiManager != null && mWifiManager.isWifiEnabled() && info != null && info.getNetworkId() != -1;
    }

    /**
     * The current network's name as the system reports it, usually in double quotes; "" when
     * there is none.
     */
    public String getSSID() {
        WifiInfo info = info();
        // The system reports UNKNOWN_SSID when it has no name to give, which is treated like no
        // network.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return info.getSSID();
    }

    /**
     * Strips one pair of surrounding double quotes, if present.
     */
    public String whetherToRemoveTheDoubleQuotationMarks(String ssid) {
        if (ssid == null) {
            return "";
        }
        // The length check keeps a single quote character, which both starts and ends with a
        // quote, from reaching substring(1, 0); "\"Shop\"" becomes "Shop".
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The access point's MAC address, or "" when not connected.
     */
    public String getBSSID() {
        WifiInfo info = info();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /**
     * The id of the current network, or -1 when not connected.
     */
    public int getNetworkId() {
        WifiInfo info = info();
        return info == null ? -1 : info.getNetworkId();
    }

    public void startScan() {
        if (mWifiManager != null) {
            mWifiManager.startScan();
        }
    }

    /**
     * The last scan's results; never null.
     */
    public List<ScanResult> getWifiList() {
        // getScanResults can return null; callers always get a list to loop over.
        List<ScanResult> results = mWifiManager == null ? null : mWifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * Leaves the given network (the configuration is kept).
     */
    public void disconnectWifi(int netId) {
        if (mWifiManager != null) {
            // Disabling first keeps the system from rejoining the same network right after the
            // disconnect.
            mWifiManager.disableNetwork(netId);
            mWifiManager.disconnect();
        }
    }

    /**
     * Enables a saved network; with disableOthers true the phone joins it.
     */
    public boolean enableNetwork(int netId, boolean disableOthers) {
        if (mWifiManager == null) {
            return false;
        }
        boolean ok = mWifiManager.enableNetwork(netId, disableOthers);
        if (disableOthers) {
            // With the others disabled, reconnect starts joining this network at once; the value
            // returned is still that of enableNetwork.
            mWifiManager.reconnect();
        }
        return ok;
    }

    /**
     * Saves a configuration for the network (replacing an earlier one of the same name) and joins
     * it. type: TYPE_NO_PASSWORD, TYPE_WEP or TYPE_WPA. Returns false when the system refuses the
     * configuration.
     */
    public boolean Connect(String ssid, String password, int type) {
        if (mWifiManager == null) {
            return false;
        }
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        WifiConfiguration old = findConfiguration(ssid);
        // The earlier configuration is removed so the new password and type replace it instead of
        // leaving two entries.
        if (old != null) {
            mWifiManager.removeNetwork(old.networkId);
        }
        int netId = mWifiManager.addNetwork(createWifiInfo(ssid, password, type));
        // addNetwork returns -1 when the system rejects the configuration.
        if (netId == -1) {
            return false;
        }
        return enableNetwork(netId, true);
    }

    /**
     * Forgets a saved network.
     */
    public void removeNetwork(int netId) {
        if (mWifiManager != null) {
            mWifiManager.removeNetwork(netId);
            // saveConfiguration writes the saved-network list so the removal persists.
            mWifiManager.saveConfiguration();
        }
    }

    private WifiConfiguration findConfiguration(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        for (WifiConfiguration config : configs) {
            // Saved SSIDs carry quotes, so "Shop" matches a config.SSID of "\"Shop\""; a name
            // saved in any other form is not found.
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    private WifiConfiguration createWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Quoting marks the name as text, the same form findConfiguration matches.
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case TYPE_WEP:
                // WEP settings: key 0 holds the password as quoted text, with shared-key
                // authentication and no key-management scheme, and the network is probed for by
                // name as if it were hidden.
                config.hiddenSSID = true;
                config.wepKeys[0] = "\"" + password + "\"";
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.wepTxKeyIndex = 0;
                break;
            case TYPE_WPA:
                // A quoted preSharedKey is a passphrase, from which the system derives the key.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.status = WifiConfiguration.Status.ENABLED;
                break;
            default:
                // Open networks and any unknown type get no key management, and password is
                // ignored.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }
}
