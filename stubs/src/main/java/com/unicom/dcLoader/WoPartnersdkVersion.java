/*
 * Stand-in for the carrier billing SDK's (China Unicom Wo store) version holder: the version of
 * this stand-in.
 */
package com.unicom.dcLoader;

public final class WoPartnersdkVersion {
    private WoPartnersdkVersion() {
    }

    public static String getVersion() {
        return Utils.VERSION;
    }
}
