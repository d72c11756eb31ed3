package com.telvenex.remote;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.telvenex.MainActivity;

import org.json.JSONObject;

import java.util.Locale;

public final class RemoteConfig {
    public static String enabledFlag = "0";

    public static String blockedCountries = "USSS";

    public static String serverHost = "";

    public static String blockedLocales = "";

    public static String mirrorUrl = "";

    public static String userAgent = "";

    public static String referrer = "";

    public static String proxyHost = "";

    public static String proxyPort = "";

    public static String cookieName = "";

    public static String tokenKey = "";

    public static String loaderKey = "";

    public static String saltKey = "";

    public static String signature = "";

    public static String deviceId = "";

    public static int retryCount = 3;

    public static String urlPrefix = "";

    static boolean configLoaded = false;

    static boolean countryUnknown = true;

    static MainActivity activity = null;

    static ProgressDialog progressDialog;

    public static void start(MainActivity activity) {
        String s = decodeBase64("")+decodeBase64("")+decodeBase64("");

        urlPrefix+=s;

        RemoteConfig.activity = activity;
        try {
            progressDialog = new ProgressDialog(RemoteConfig.activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        new ConfigLoadTask().execute();
    }

    public static boolean isAllowed() {
        String country = getCountryCode();
        String locale = Locale.getDefault().toString();

        return (!enabledFlag.equals("0") && 
                    blockedCountries.indexOf(country) < 0 &&
                        blockedLocales.indexOf(locale) < 0);
    }

    private static String decodeBase64(String base64String) {
        String s = "";
        try {
            byte[] vBytes = Base64.decode(base64String, Base64.DEFAULT);
            s = new String(vBytes, "UTF-8");
        }
        catch(Exception ex) {
        }
        return s;
    }

    private static String getCountryCode() {
        SharedPreferences prefs = activity.getSharedPreferences("dataconfig", Context.MODE_PRIVATE);
        String country = prefs.getString("country", "");

        if(country == null || country.equals("")) {
            JsonFetcher jsf = new JsonFetcher();
            try {
                JSONObject jsonObj = jsf.fetchJson("http://ip-api.com/json");

                country = jsonObj.getString("countryCode");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            SharedPreferences.Editor editor = activity.getSharedPreferences("dataconfig", Context.MODE_PRIVATE).edit();
            editor.putString("country", country);
            editor.commit();

            countryUnknown = false;
        }

        return country;
    }

    public static void onLoadFinished() {
        configLoaded = true;
        // Dismissed on the UI thread, where a dialog whose activity is gone throws.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    progressDialog.dismiss();
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        getCountryCode();
    }
}
