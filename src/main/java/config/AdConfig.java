package config;

/** Feed, ad and preload settings; not final, so tests can change them. */
public class AdConfig {
    public static long enterAppInterval = 5 * 60 * 1000L; // ms between enter-app prompts
    public static long adInterval = 30 * 1000L; // ms between ad requests
    public static int insertOffset = 2; // an ad goes this many items after the current one
    public static int adMinGap = 5; // items between two ads at least
    public static int adCount = 3; // ads per load
    public static int maxPreloadCount = 3; // video preloads on Wi-Fi
    public static int mobilePreloadCount = 1; // video preloads on mobile data
    public static int preloadScanLimit = 10; // items scanned for preload URLs
    public static int maxAdsPerDay = 10;
    public static boolean adEnabled = true;
    public static String drawAdCodeId = "draw_feed"; // ad slot id
    public static double minWatchSeconds = 3; // shorter views are not uploaded
}
