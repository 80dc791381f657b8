/*
 * Stand-in for the carrier billing SDK's (China Mobile MM purchase) version holder: the version
 * of this stand-in.
 */
package mm.purchasesdk;

public final class MMPartnersdkVersion {
    private MMPartnersdkVersion() {
    }

    public static String getVersion() {
        return Purchase.VERSION;
    }
}
