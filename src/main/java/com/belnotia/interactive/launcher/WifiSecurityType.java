/*
 * Lists the security kinds a WiFi network entry can carry.
 */
package com.belnotia.interactive.launcher;

public enum WifiSecurityType {
    NETWORK_WEP, NETWORK_WPA, NETWORK_NOPASS,

    NETWORK_INVALID
}
