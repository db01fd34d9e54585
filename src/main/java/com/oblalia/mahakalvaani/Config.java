package com.oblalia.mahakalvaani;

/**
 * Settings. The "base_url" system property points a run or a test at another WordPress site, such
 * as the local one that stubs/wordpress.sh starts.
 */
public class Config {
    public static String base_url = System.getProperty("base_url", "http://127.0.0.1:8080/");
    // The page that takes the payment for the full report, opened in the browser.
    public static String payment_url = base_url + "payment/";
}
