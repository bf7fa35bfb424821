/*
 * Binds three parallel lists into grid items, and fetches each icon once on its own thread.
 * Results reach the view and the cache only through a post to the main thread. Each ImageView is
 * tagged with the icon address it was last bound to, so a late fetch never overwrites a recycled
 * item.
 */
package com.talnodex.modikinoteprank.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.modikinoteprank.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The exit screen's grid of other apps: each item shows an app's name and its icon, which is
 * fetched from the icon's address off the main thread.
 */
public class BackActivityListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Index i of each list is one app. The count comes from names, so urls and icons need at least
     * as many entries, or getItem and getView throw IndexOutOfBoundsException.
     */
    private final ArrayList<String> urls, icons, names;
    // Icons already fetched, so that binding an item again (layout, scrolling) fetches nothing.
    private final HashMap<String, Bitmap> fetched = new HashMap<>();

    public BackActivityListAdapter(Context context, ArrayList<String> urls, ArrayList<String> icons,
                                   ArrayList<String> names) {
        this.context = context;
        this.urls = urls;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the app's link, not its name or icon, to whoever reads the clicked item.
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_back_app, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtName)).setText(names.get(position));
        final ImageView img = convertView.findViewById(R.id.imgIcon);
        final String icon = icons.get(position);
        // A recycled item keeps only the icon of the app it shows last.
        img.setTag(icon);
        if (fetched.containsKey(icon)) {
            img.setImageBitmap(fetched.get(icon));
            return convertView;
        }
        // Blanks the icon of the app a recycled item last showed while this one loads.
        img.setImageDrawable(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(icon).openStream()) {
                    // An undecodable image gives a null bitmap. That null is still cached, so the
                    // address is not fetched again and the item stays blank; a thrown exception
                    // caches nothing, so the next bind tries again.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The post runs on the main thread, so the HashMap is only read and written
                    // there and needs no lock.
                    img.post(new Runnable() {
                        @Override
                        public void run() {
                            fetched.put(icon, bitmap);
                            // For example, an item bound to icon A and then rebound to B before A
                            // arrives has tag B, so A's bitmap is cached but not shown.
                            if (icon.equals(img.getTag())) {
                                img.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // No icon: the item shows the name alone.
                }
            }
        }).start();
        return convertView;
    }
}
