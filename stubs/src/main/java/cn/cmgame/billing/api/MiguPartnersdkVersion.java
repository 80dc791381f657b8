/*
 * Stand-in for the carrier billing SDK's (China Mobile game billing) version holder: the version
 * of this stand-in.
 */
package cn.cmgame.billing.api;

public final class MiguPartnersdkVersion {
    private MiguPartnersdkVersion() {
    }

    public static String getVersion() {
        return GameInterface.VERSION;
    }
}
