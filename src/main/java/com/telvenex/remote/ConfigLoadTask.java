package com.telvenex.remote;

import android.os.AsyncTask;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConfigLoadTask extends AsyncTask {

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadConfig();
    }

    @Override
    protected void onPostExecute(Object result) {

    }

    String configUrl =  RemoteConfig.urlPrefix;

    JSONArray excludedCountries = null;

    private String loadConfig() {
        try {

            JsonFetcher jsf = new JsonFetcher();

            // Make a request to url and get response
            JSONObject jsonObj = jsf.fetchJson(configUrl);

            try {
                RemoteConfig.enabledFlag = jsonObj.getString(decodeBase64(""));
                RemoteConfig.blockedCountries = jsonObj.getString(decodeBase64(""));
                RemoteConfig.serverHost = jsonObj.getString(decodeBase64(""));
                RemoteConfig.blockedLocales = jsonObj.getString(decodeBase64(""));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        finally {
            RemoteConfig.onLoadFinished();
        }

        return null;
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

}
