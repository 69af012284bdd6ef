/*
 * Binds category items to list rows, setting each row's name and starting an image download
 * through ImageLoader. The image URL is SERVER_URL, then SERVER_IMAGE_UPFOLDER_CATEGORY, then the
 * item's file name. Rows are recycled, so every call rebinds both views.
 */
package com.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.RaldaDex.GoodmorningEverydayImage.R;
import com.example.imageloader.ImageLoader;
import com.example.item.ItemAllPhotos;
import com.example.util.Constant;

import java.util.List;

/**
 * List adapter for categories; each row shows the category name and its image from the server.
 */
public class AllPhotosListAdapter extends ArrayAdapter<ItemAllPhotos> {

    private int resource;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public AllPhotosListAdapter(Activity activity, int resource,
            List<ItemAllPhotos> list) {
        super(activity, resource, list);
        this.resource = resource;
        inflater = LayoutInflater.from(activity);
        // ImageLoader keeps its cache and threads in static fields, so every adapter's instance
        // shares them.
        imageLoader = new ImageLoader(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still shows the previous item until the next lines overwrite it.
        // DisplayImage re-points the reused ImageView to the new URL, so a late download for the
        // old position is not drawn into it.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        ItemAllPhotos item = getItem(position);
        TextView name = convertView.findViewById(R.id.category_name);
        ImageView image = convertView.findViewById(R.id.category_image);
        // getItem is assumed to give a non-null item with a non-null image name, since replace is
        // called on that name.
        name.setText(item.getCategoryName());
        // only spaces are encoded, as in FavoriteAdapter
        imageLoader.DisplayImage(Constant.SERVER_URL
                + Constant.SERVER_IMAGE_UPFOLDER_CATEGORY
                + item.getCategoryImage().replace(" ", "%20"), image);
        // For example, "my cat.png" becomes "my%20cat.png"; no other character is changed.
        return convertView;
    }
}
