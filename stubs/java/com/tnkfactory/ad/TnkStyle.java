package com.tnkfactory.ad;

/**
 * A stand-in for the Tnk ad SDK's style settings (not served by any registry): the interstitial's
 * labels and options, kept as set.
 */
public final class TnkStyle {
    private TnkStyle() {}

    public static final class AdInterstitial {
        public static String leftButtonLabel;
        public static String rightButtonLabel;
        public static boolean closeButtonAlignRight = true;
        public static String closeTitleLabel;
        public static boolean showTnkLogo = true;

        private AdInterstitial() {}
    }
}
