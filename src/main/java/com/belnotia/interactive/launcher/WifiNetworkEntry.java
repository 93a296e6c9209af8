package com.belnotia.interactive.launcher;

/**
 * A container for the WiFi networks visible to this system
 */
final class WifiNetworkEntry {
    final DialogWifiSetting setting;
    private final String ssid;
    private final String capabilities;
    /**
     * securityType is stored as given and is not derived from capabilities here, so callers keep
     * the two consistent.
     */
    private final WifiSecurityType securityType;

    /**
     * Store the instance of the enclosing DialogWifiSetting
     *
     * @param setting      The instance of the enclosing DialogWifiSetting
     * @param ssid         The network SSID
     * @param capabilities The network capabilities
     * @param securityType The type of security enabled for this network
     */
    WifiNetworkEntry(DialogWifiSetting setting, String ssid, String capabilities, WifiSecurityType securityType) {
        this.setting = setting;
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.securityType = securityType;
    }

    /**
     * The type of security on this network
     *
     * @return The network security
     */
    final WifiSecurityType getSecurityType() {
        return securityType;
    }

    /**
     * Returns the network capabilities
     *
     * @return The capabilities of the network
     */
    final String getCapabilities() {
        return capabilities;
    }

    /**
     * Returns the SSID exactly as passed to the constructor.
     */
    final String getSsid() {
        return ssid;
    }
}
