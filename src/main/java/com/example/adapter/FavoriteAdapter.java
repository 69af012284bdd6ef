/*
 * Backs a grid of favorite images. Each cell is a new square ImageView, sized from the
 * constructor's width. The ImageLoader fills it from a URL built from server constants plus the
 * item's category name and image name. The cell count follows the shared list's size.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.RaldaDex.GoodmorningEverydayImage.R;
import com.example.favorite.Pojo;
import com.example.imageloader.ImageLoader;
import com.example.util.Constant;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    Activity activity;
    private List<Pojo> data;
    private int imageWidth;
    LayoutInflater inflate;
    public ImageLoader imageLoader;

    public FavoriteAdapter(List<Pojo> data, Activity activity, int imageWidth) {
        this.activity = activity;
        this.data = data;
        inflate = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity);
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null rather than the Pojo, so callers must read items from the list they passed
        // in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GroupItem mGroupItem = new GroupItem();

        // convertView is overwritten with a fresh inflation on every call, so no recycled cell is
        // reused and the GroupItem holder is never stored.
        convertView = inflate.inflate(R.layout.latest_grid_item, null);

        mGroupItem.img_fav = convertView.findViewById(R.id.item);
        mGroupItem.img_fav.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are both imageWidth, which gives square cells that CENTER_CROP fills
        // without distortion.
        mGroupItem.img_fav.setLayoutParams(new AbsListView.LayoutParams(
                imageWidth, imageWidth));

        // Spaces become %20 in both parts. For example, category "Good Morning" and image "a
        // b.jpg" give SERVER_URL + SERVER_IMAGE_CATEGORY_THUMB + "Good%20Morning/a%20b.jpg".
        // LoadInfo fills the thumb folder from the server reply, so it must have finished first.
        imageLoader.DisplayImage(
                Constant.SERVER_URL + Constant.SERVER_IMAGE_CATEGORY_THUMB
                        + data.get(position).getCategoryName()
                        .replace(" ", "%20")
                        + "/"
                        + data.get(position).getImageurl()
                        .replace(" ", "%20"), mGroupItem.img_fav);
        return convertView;
    }

    class GroupItem {
        public ImageView img_fav;
    }
}
