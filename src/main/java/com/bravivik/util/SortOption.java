/*
 * Describes one choice in the sort menu: a title, an icon resource, the SortMode it applies and a
 * checked flag that SortAdapter shows on a radio button. defaultSortOptions builds the fixed list
 * of choices from string and drawable resources, and every option in it starts unchecked.
 */
package com.bravivik.util;

import android.content.Context;

import com.bravivik.entities.interfaces.IWallPage.SortMode;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.ArrayList;

public class SortOption {
    private String title;
    private int iconRes;
    private SortMode sortMode;
    /**
     * Starts unchecked; toggleChecked flips the flag and setChecked sets it directly.
     */
    private boolean checked = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SortMode getSortMode() {
        return sortMode;
    }

    public void setSortMode(SortMode sortMode) {
        this.sortMode = sortMode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean status) {
        checked = status;
    }

    public void toggleChecked() {
        checked = !checked;
    }

    /**
     * Returns five options in this order of SortMode: lastrenewal_desc, distance_asc, price_asc,
     * discount_desc, most_likes_desc. Each call builds new objects, so checked states are never
     * shared between lists.
     */
    public static ArrayList<SortOption> defaultSortOptions(Context context) {

        ArrayList<SortOption> list = new ArrayList<SortOption>();
        SortOption sortOption = new SortOption();
        sortOption.setTitle(context.getString(R.string.sort_menu_title_time_txt));
        sortOption.setIconRes(R.drawable.clock_black);
        sortOption.setSortMode(SortMode.lastrenewal_desc);
        list.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(context.getString(R.string.sort_menu_title_distance_txt));
        sortOption.setIconRes(R.drawable.location_black);
        sortOption.setSortMode(SortMode.distance_asc);
        list.add(sortOption);


        sortOption = new SortOption();
        sortOption.setTitle(context.getString(R.string.sort_menu_title_price_txt));
        sortOption.setIconRes(R.drawable.price_black);
        sortOption.setSortMode(SortMode.price_asc);
        list.add(sortOption);


        sortOption = new SortOption();
        sortOption.setTitle(context.getString(R.string.sort_menu_title_discount_txt));
        sortOption.setIconRes(R.drawable.tag_black);
        sortOption.setSortMode(SortMode.discount_desc);
        list.add(sortOption);

        sortOption = new SortOption();
        sortOption.setTitle(context.getString(R.string.sort_menu_title_most_liked_txt));
        sortOption.setIconRes(R.drawable.like_black);
        sortOption.setSortMode(SortMode.most_likes_desc);
        list.add(sortOption);

        return list;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
