/*
 * Holds mutable static settings read across the app: server addresses, values filled in at run
 * time by the config exchange, the map's fallback centre, and the store and policy links. The
 * fields are plain public statics, so the tests reassign the addresses to a local server before
 * starting an activity.
 */
package com.software.dsp.youtubevideomap.adapter;

/**
 * Addresses and session values shared by the screens. The server addresses are settings: the
 * config server's point at this machine, where stubs/server stands in for it, and apiUrl is the
 * YouTube Data API's.
 */
public final class AppConstants {

    /** Config server, and the website that serves the config once the server answers 404. */
    public static String baseUrl = "http://localhost:8089/";
    public static String websiteUrl = "http://localhost:8089/site/";
    public static String restPath = "api/";
    public static String loginPath = "config";
    /** YouTube Data API v3, ending in a slash. */
    public static String apiUrl = "https://www.googleapis.com/youtube/v3/";

    /** Config host in use: baseUrl, or websiteUrl after a 404. */
    public static String userName = baseUrl;
    /** The app's version name, posted to the config server. */
    public static String userEmail = "";
    /** The device id, posted to the config server. */
    public static String sessionToken = "";
    /** YouTube Data API key, handed out by the config server. */
    public static String apiKey = "";
    public static String language = "en";
    public static String country = "US";

    /** Map centre while there is no location fix. */
    public static double defaultLatitude = 40.4;
    public static double defaultLongitude = -3.7;

    /**
     * Each linked app comes as a market: address, opened by a store app, and as an https page; the
     * tests show the https page used when no app handles the market one.
     */
    public static String appMarketUrl = "market://details?id=com.software.dsp.youtubevideomap";
    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.software.dsp.youtubevideomap";
    public static String youtubeRearthMarketUrl = "market://details?id=com.software.dsp.youtuberearth";
    public static String youtubeRearthStoreUrl = "https://play.google.com/store/apps/details?id=com.software.dsp.youtuberearth";
    public static String funnyTrackerMarketUrl = "market://details?id=com.software.dsp.funnytracker";
    public static String funnyTrackerStoreUrl = "https://play.google.com/store/apps/details?id=com.software.dsp.funnytracker";
    /**
     * Built once from websiteUrl when the class loads, as userName is from baseUrl, so later
     * changes to those fields leave both as they were.
     */
    public static String privacyPolicyUrl = websiteUrl + "privacy";
    public static String youtubeTermsUrl = "https://www.youtube.com/t/terms";
    public static String googlePrivacyUrl = "https://policies.google.com/privacy";

    private AppConstants() {
    }
}
