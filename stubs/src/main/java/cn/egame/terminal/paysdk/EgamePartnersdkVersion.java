/*
 * Stand-in for the carrier billing SDK's (egame) version holder: the version of this stand-in.
 */
package cn.egame.terminal.paysdk;

public final class EgamePartnersdkVersion {
    private EgamePartnersdkVersion() {
    }

    public static String getVersion() {
        return EgamePay.VERSION;
    }
}
