/*
 * Holds app-wide settings as public static fields that any class can read or reassign, and they
 * keep their values for the life of the process. Server addresses start from BuildConfig, a few
 * fields have fixed defaults, and the rest start as null, 0 or false until code assigns them.
 */
package com.example.util;

import com.RaldaDex.GoodmorningEverydayImage.BuildConfig;

import java.net.URI;

/**
 * Shared settings of the app. LoadInfo overwrites most of them from the server at launch.
 */
public class Constant {

    // servers
    public static String prim_serv = BuildConfig.SERVER_URL;
    public static String back_serv = BuildConfig.BACKUP_SERVER;
    /**
     * Requests are built from SERVER_URL, which starts as the primary server and can be reassigned
     * on its own.
     */
    public static String SERVER_URL = prim_serv;
    public static String v_primhost = URI.create(BuildConfig.SERVER_URL).getHost();
    public static String v_backhost = URI.create(BuildConfig.BACKUP_SERVER).getHost();
    /**
     * Starts equal to the primary host.
     */
    public static String v_host = v_primhost;
    // connection timeout in milliseconds, 0 for none
    public static int CTM = 0;

    // test switches
    public static boolean TESTMODE = false;
    public static boolean TESTTIMEOUT = false;
    public static boolean TESTFAILED = false;
    public static boolean TESTADS = false;

    // app and server settings
    public static int vc;
    /**
     * The following fields start as null or 0. A null string joined into a URL becomes the text
     * "null", as in CategoryItem's "&cat_id=" + CATEGORY_ID.
     */
    public static String pk;
    public static String vn;
    public static String APPID;
    public static String LATEST_VER;
    public static String LATEST;
    public static String SERVER_IMAGE_UPFOLDER_CATEGORY;
    public static String SERVER_IMAGE_CATEGORY_THUMB;
    public static String SERVER_IMAGE_UPFOLDER_THUMB;
    public static String AP;
    public static int period_day_checkversion;
    public static String CATEGORY_URL;
    public static String CATEGORY_ID;
    public static String CATEGORY_TITLE;

    // stores
    public static String APPSTORE = "GG";
    public static String ALT_USED = "N";
    public static String ALT_STORE = "";
    public static String rate_web_url;
    public static String rate_maket_url;
    /**
     * Each store pair is a prefix, a web one and a market-scheme one, with the app's id joined
     * after it.
     */
    public static String gg_rate_url = "https://play.google.com/store/apps/details?id=";
    public static String gg_market_url = "market://details?id=";
    public static String amz_rate_url = "https://www.amazon.com/gp/mas/dl/android?p=";
    public static String amz_market_url = "amzn://apps/android?p=";
    public static String ss_rate_url = "https://galaxystore.samsung.com/detail/";
    public static String ss_market_url = "samsungapps://ProductDetail/";

    // ads
    public static int AIM;
    public static int adShow;
    /**
     * A counter that starts at zero.
     */
    public static int adCount = 0;
    public static int SHOW_ADS_MODE = 0;
    public static boolean GLOBAL_INTER_ADS = true;
    public static boolean GG_INTER_ADS_ON_START = false;
    public static boolean GG_INTER_ADS_ON_CAT = false;
    public static boolean GG_INTER_ADS_ON_ZOOM = false;
    public static boolean GG_INTER_ADS_ON_WALLPAPER = false;
    public static boolean GG_INTER_ADS_ON_CLICK = false;

    // the ad networks' published test ids
    public static String test_banner_id = "ca-app-pub-3940256099942544/6300978111";
    public static String test_interstitial_id = "ca-app-pub-3940256099942544/1033173712";
    public static String test_nativeAdv_id = "ca-app-pub-3940256099942544/2247696110";
    public static String test_reward_id = "ca-app-pub-3940256099942544/5224354917";
    public static String test_aco_appid = "app185a7e71e1714831a49ec7";
    public static String test_aco_zoneid = "vz06e8c32a037749699e7050";

    // the app's own ids are not known here, so they start as the test ids
    public static String gg_appid = "ca-app-pub-3940256099942544~3347511713";
    public static String publisher_id = "pub-3940256099942544";
    /**
     * These copy the test id strings when the class is initialised; reassigning a test_ field
     * later does not change them.
     */
    public static String banner_id = test_banner_id;
    public static String interstitial_id = test_interstitial_id;
    public static String nativeAdv_id = test_nativeAdv_id;
    public static String reward_id = test_reward_id;
    public static String aco_appid = test_aco_appid;
    public static String aco_zoneid = test_aco_zoneid;
    public static String sta_appid = "200000000";
    /**
     * Starts empty.
     */
    public static String ltb_api = "";

    // consent
    public static String privacy = "https://example.com/privacy";
    /**
     * Starts empty, with no consent choice recorded.
     */
    public static String r_consent = "";
    public static boolean f_EEA = false;
}
