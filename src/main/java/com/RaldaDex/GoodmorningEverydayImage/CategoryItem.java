/*
 * Fetches the image list of one category and shows it in a three-column grid. onCreate reads
 * Constant.CATEGORY_ID and CATEGORY_TITLE, so both must hold the chosen category before this
 * activity starts. MyTask downloads the JSON on a background thread, and its onPostExecute turns
 * the "HDwallpaper" array into Pojo items back on the main thread, then hands them to a
 * FavoriteAdapter.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.adapter.FavoriteAdapter;
import com.example.favorite.Pojo;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.Methods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the images of the category in Constant.CATEGORY_ID in a grid of three columns.
 */
public class CategoryItem extends AppCompatActivity {

    GridView grid;
    /**
     * Filled only in onPostExecute and kept for the activity's lifetime; the adapter is given this
     * same list.
     */
    List<Pojo> arrayOfImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_item);
        setTitle(Constant.CATEGORY_TITLE);

        grid = findViewById(R.id.grid);
        new MyTask().execute(Constant.SERVER_URL + Constant.AP + Constant.APPID
                + "&cat_id=" + Constant.CATEGORY_ID);
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // getJSONString gives null on a failure or a non-200 answer, and an empty body is
            // treated the same way; in both cases the grid is left without an adapter.
            if (null == result || result.length() == 0) {
                new Methods(CategoryItem.this).showToast("No data found from web!!!");
                return;
            }
            try {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("HDwallpaper");
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayOfImages.add(new Pojo(Constant.CATEGORY_TITLE,
                            jsonArray.getJSONObject(i).getString("image")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each cell is sized to a third of the screen width, so a 1080-pixel-wide screen gives
            // 360.
            grid.setAdapter(new FavoriteAdapter(arrayOfImages, CategoryItem.this,
                    getResources().getDisplayMetrics().widthPixels / 3));
        }
    }
}
