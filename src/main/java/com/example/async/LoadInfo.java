/*
 * Fetches remote app settings in the background and writes them into static Constant fields that
 * other code reads: image folder paths, rating store links, ad mode and interstitial flags.
 * onPreExecute calls the listener's onStart. doInBackground posts to the server and copies every
 * element of the "HDwallact" array. onPostExecute passes the success flag to onEnd. Because the
 * fields are global, code building image URLs or rating links should wait until onEnd reports
 * true.
 */
package com.example.async;

import android.os.AsyncTask;

import com.example.interfaces.InfoListener;
import com.example.util.Constant;
import com.example.util.JSONParser;
import com.example.util.Methods;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadInfo extends AsyncTask<String, String, Boolean> {

    Methods methods;
    private InfoListener infoListener;
    private JSONParser jsonParser;

    public LoadInfo(InfoListener infoListener) {

        this.infoListener = infoListener;
        jsonParser = new JSONParser();
    }

    @Override
    protected void onPreExecute() {
        infoListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // pk and vc travel as query parameters, and the POST body map stays empty.
        String strUrl = Constant.SERVER_URL + "/atv3.php?pk="
                + Constant.pk + "&vc=" + Constant.vc;
        HashMap<String, String> param = new HashMap<>();
        JSONObject jsonObject = jsonParser.makeHttpRequest(strUrl, "POST",
                param);
        // A missing key, a non-numeric value or a null parser result throws into the catch and
        // yields false. Fields assigned before the failure keep their new values.
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("HDwallact");

            // Every element writes the same fields, so the last element wins. An empty array
            // changes nothing yet still returns true.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject objJson = jsonArray.getJSONObject(j);

                Constant.APPID = objJson.getString("ai");

                Constant.LATEST_VER = objJson.getString("vla");
                Constant.LATEST = objJson.getString("la");

                Constant.SERVER_IMAGE_UPFOLDER_CATEGORY = objJson
                        .getString("ca");
                Constant.SERVER_IMAGE_CATEGORY_THUMB = objJson.getString("cta");

                Constant.SERVER_IMAGE_UPFOLDER_THUMB = objJson.getString("tp");

                Constant.AP = objJson.getString("ap");

                // The numeric settings arrive as strings, so a value like "7d" makes
                // Integer.parseInt throw and aborts the whole load.
                Constant.period_day_checkversion = Integer.parseInt(objJson
                        .getString("cv"));

                Constant.AIM = Integer.parseInt(objJson.getString("aim"));
                Constant.CTM = Integer.parseInt(objJson.getString("ctm"));

                Constant.ALT_USED = objJson.getString("altu");

                Constant.ALT_STORE = objJson.getString("alts");

                Constant.adShow = Integer.parseInt(objJson.getString("adsw"));

                // When TESTADS is true the local SHOW_ADS_MODE is kept instead of the server
                // value.
                if (!Constant.TESTADS)
                    Constant.SHOW_ADS_MODE = Integer.parseInt(objJson
                            .getString("abm"));

                // pick the store used for the rating links
                switch (Constant.ALT_USED) {
                    case "Y":
                        Constant.rate_web_url = Constant.ALT_STORE;
                        Constant.rate_maket_url = Constant.ALT_STORE;
                        break;

                    case "A":
                        Constant.rate_web_url = Constant.amz_rate_url
                                + Constant.pk;
                        Constant.rate_maket_url = Constant.amz_market_url
                                + Constant.pk;
                        break;

                    case "S":
                        Constant.rate_web_url = Constant.ss_rate_url
                                + Constant.pk;
                        Constant.rate_maket_url = Constant.ss_market_url
                                + Constant.pk;
                        break;

                    // Any other value, including "" or "G", uses the gg prefixes with pk appended.
                    default:
                        Constant.rate_web_url = Constant.gg_rate_url
                                + Constant.pk;
                        Constant.rate_maket_url = Constant.gg_market_url
                                + Constant.pk;
                        break;

                }

                // Cases only switch flags on (case 0 only turns GLOBAL_INTER_ADS off) and never
                // clear the others, so flags set earlier persist. For example, aim 5 enables CAT,
                // ZOOM and WALLPAPER but leaves START as it was. Only the default case, such as 7
                // or -1, sets ON_CLICK.
                switch (Constant.AIM) {
                    case 0:
                        Constant.GLOBAL_INTER_ADS = false;
                        break;
                    case 1:
                        Constant.GG_INTER_ADS_ON_START = true;
                        break;
                    case 2:
                        Constant.GG_INTER_ADS_ON_CAT = true;
                        break;
                    case 3:
                        Constant.GG_INTER_ADS_ON_START = true;
                        Constant.GG_INTER_ADS_ON_CAT = true;
                        break;
                    case 4:
                        Constant.GG_INTER_ADS_ON_START = true;
                        Constant.GG_INTER_ADS_ON_ZOOM = true;
                        Constant.GG_INTER_ADS_ON_WALLPAPER = true;
                        break;
                    case 5:
                        Constant.GG_INTER_ADS_ON_CAT = true;
                        Constant.GG_INTER_ADS_ON_ZOOM = true;
                        Constant.GG_INTER_ADS_ON_WALLPAPER = true;
                        break;
                    case 6:
                        Constant.GG_INTER_ADS_ON_START = true;
                        Constant.GG_INTER_ADS_ON_CAT = true;
                        Constant.GG_INTER_ADS_ON_WALLPAPER = true;
                        Constant.GG_INTER_ADS_ON_ZOOM = true;
                        break;
                    default:
                        Constant.GG_INTER_ADS_ON_START = true;
                        Constant.GG_INTER_ADS_ON_CAT = true;
                        Constant.GG_INTER_ADS_ON_WALLPAPER = true;
                        Constant.GG_INTER_ADS_ON_ZOOM = true;
                        Constant.GG_INTER_ADS_ON_CLICK = true;
                        break;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean isLoad) {
        // Receives false whenever doInBackground caught an exception.
        infoListener.onEnd(isLoad);
        super.onPostExecute(isLoad);
    }
}
