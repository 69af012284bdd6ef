/*
 * Loads the list of photo categories and shows it in a list. When the network is up it fetches
 * JSON from the current server; otherwise it uses categories cached in a local database. Each
 * fetched category is written to that database as it is parsed, which is what fills the offline
 * cache. If the response is empty, the fragment swaps the shared server URL and host between their
 * primary and backup values and tries once more. Tapping a category records its id globally and
 * then, depending on two ad flags, either opens CategoryItem directly or shows an interstitial
 * whose listener opens it afterwards.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.adapter.AllPhotosListAdapter;
import com.example.favorite.DatabaseHandlerCate;
import com.example.interfaces.InterAdListener;
import com.example.item.ItemAllPhotos;
import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.Methods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPhotosFragment extends Fragment {

	/**
	 * Page value appended to the category URL. It must be set through setCpage before onCreateView
	 * runs, because the request is built there; if it is left empty, the URL ends in "&cpage=".
	 */
	private String cpage = "";
	private Methods methods;
	ProgressBar pbar;
	ListView lsv_allphotos;
	List<ItemAllPhotos> arrayOfAllphotos;
	AllPhotosListAdapter objAdapter;
	private ItemAllPhotos objAllBean;
	public DatabaseHandlerCate db;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Set on the first empty response and never reset, so each fragment instance retries against
	 * the other server at most once.
	 */
	private boolean f_backupurl = false;

	public String getCpage() {
		return cpage;
	}

	public void setCpage(String cpage) {
		this.cpage = cpage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_allphotos,
				container, false);

		if ( Constant.TESTTIMEOUT ) {
			// With TESTTIMEOUT on, CTM starts at 100 and is raised to 2500 before the backup
			// attempt.
			Constant.CTM = 100;
		}

		pbar = rootView.findViewById(R.id.progressBar1);
		lsv_allphotos = rootView.findViewById(R.id.lsv_allphotos);
		arrayOfAllphotos = new ArrayList<>();
		setHasOptionsMenu(true);
		db = new DatabaseHandlerCate(getActivity());
		methods=new Methods(getContext(), new InterAdListener() {
			@Override
			public void onClick(int position, String type) {
				RunningApp();
			}
		});
		lsv_allphotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Kept in a field because RunningApp, which may run later from the ad listener,
				// reads the category name from the last tapped item.
				objAllBean = arrayOfAllphotos.get(position);
                String cat_id = objAllBean.getCategoryId();
                Constant.CATEGORY_ID = objAllBean.getCategoryId();
                Log.e("cat_id",""+cat_id);

                // The interstitial is shown only when both GLOBAL_INTER_ADS and
                // GG_INTER_ADS_ON_CAT are true; every other combination opens the category
                // straight away.
                if(!Constant.GLOBAL_INTER_ADS){
                    RunningApp();
                }else{
                    if(Constant.GG_INTER_ADS_ON_CAT){
                        methods.showInter(0,"");
                    }else{
                        RunningApp();
                    }
                }

			}
		});
		getCategoryList();
		return rootView;
	}

	private void getCategoryList() {
		if (JsonUtils.isNetworkAvailable(getActivity())) {
            Constant.CATEGORY_URL = Constant.SERVER_URL + Constant.AP
                    + Constant.APPID + "&cpage=" + getCpage();
			new MyTask().execute(Constant.CATEGORY_URL);
		} else {
			// Offline, the list is replaced by whatever the database holds. An empty cache still
			// gets an adapter, so the list stays blank after the toast.
			arrayOfAllphotos = db.getAllData();
			if(arrayOfAllphotos.size() == 0){
				 Toast.makeText(
                         getActivity(),
                         "First Time Load Application from Internet ",
                         Toast.LENGTH_SHORT).show();
			}
			setAdapterToListview();
		}
	}

	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbar.setVisibility(View.VISIBLE);
			lsv_allphotos.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			return JsonUtils.getJSONString(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The user may have left the screen while the request ran: nothing is shown then.
			if (!isAdded()) return;
			pbar.setVisibility(View.INVISIBLE);
			lsv_allphotos.setVisibility(View.VISIBLE);

			if (null == result || result.length() == 0) {
				// Retry once with the other server before giving up
				if ( !f_backupurl ) {
					f_backupurl = true;
					if ( Constant.TESTTIMEOUT ) {
						Constant.CTM = 2500;
						methods.showToast("Getting Category...");
					}

					// These shared Constant fields keep the newly chosen server for later requests
					// made elsewhere. getCategoryList then checks the network again and may fall
					// back to the cache.
					if ( Constant.SERVER_URL.equals(Constant.prim_serv) ) {
						Constant.SERVER_URL = Constant.back_serv;
						Constant.v_host = Constant.v_backhost;
                    } else {
						Constant.SERVER_URL = Constant.prim_serv;
						Constant.v_host = Constant.v_primhost;
                    }

					getCategoryList();
				} else {
					methods.showToast("No data found from web!!!");
				}
			} else {
				try {
					JSONObject mainJson = new JSONObject(result);
					JSONArray jsonArray = mainJson.getJSONArray("HDwallpaper");
					JSONObject objJson = null;
					// Items are appended to the existing list. If an entry lacks a key, the
					// JSONException stops the loop, but entries parsed before it stay in the list
					// and the database, and the adapter below still shows them.
					for (int i = 0; i < jsonArray.length(); i++) {
						objJson = jsonArray.getJSONObject(i);
						ItemAllPhotos objItem = new ItemAllPhotos();

						db.AddtoFavoriteCate(new ItemAllPhotos(objJson.getString("cid"),
								objJson.getString("category_name"),
								objJson.getString("category_image")));

						objItem.setCategoryName(objJson
								.getString("category_name"));
						objItem.setCategoryId(objJson
								.getString("cid"));
						objItem.setCategoryImage(objJson
								.getString("category_image"));
						arrayOfAllphotos.add(objItem);

					}
				} catch (JSONException e) {
					e.printStackTrace();
					methods.showToast("No data found from web!!!");
				}
				setAdapterToListview();
			}
		}

	}

	private void RunningApp() {
		Constant.CATEGORY_TITLE = objAllBean.getCategoryName();
		startActivity(new Intent(getActivity(), CategoryItem.class));
	}

	public void setAdapterToListview() {
		objAdapter = new AllPhotosListAdapter(getActivity(),
				R.layout.allphotos_lsv_item, arrayOfAllphotos);
		lsv_allphotos.setAdapter(objAdapter);
	}

}
