/*
 * Builds fixed menu groups. Each method returns a list holding one named AppPageGroup with two
 * AppPages, whose names come from string resources. The page subclass chosen for an entry, not any
 * field, tells which screen the entry stands for. Each page also gets a fixed icon string. A
 * Context is needed for the string lookups.
 */
package com.bravivik.util;

import android.content.Context;

import com.bravivik.entities.AppPage;
import com.bravivik.entities.AppPageGroup;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.ArrayList;

public class MenuFactory {

    public static ArrayList<AppPageGroup> topMenuGroups(Context context){

        ArrayList<AppPageGroup> list = new ArrayList<AppPageGroup>();
        AppPageGroup group = new AppPageGroup();
        group.setName(context.getString(R.string.static_top_menu_title_txt));
        ArrayList<AppPage> pages = new ArrayList<AppPage>();
        // Top group: a ShareInfoPage followed by a LocationPage.
        AppPage menuItem = new ShareInfoPage();
        menuItem.setName(context.getString(R.string.static_share_info_menu_txt));
        menuItem.setIconUrl("2130837799");
        pages.add(menuItem);
        menuItem = new LocationPage();
        menuItem.setName(context.getString(R.string.static_location_menu_txt));
        menuItem.setIconUrl("2130837766");
        pages.add(menuItem);
        group.setPages(pages);
        list.add(group);

        return list;
    }

    public static ArrayList<AppPageGroup> bottomMenuGroups(Context context){

        ArrayList<AppPageGroup> list = new ArrayList<AppPageGroup>();
        AppPageGroup group = new AppPageGroup();
        group.setName(context.getString(R.string.static_bottom_menu_title_txt));
        ArrayList<AppPage> pages = new ArrayList<AppPage>();
        // Bottom group: an AboutBravivikPage followed by an AppInfoPage, both given the same icon
        // string.
        AppPage menuItem = new AboutBravivikPage();
        menuItem.setName(context.getString(R.string.static_menu_item_about_bravivik_caption));
        menuItem.setIconUrl("2130837755");
        pages.add(menuItem);
        menuItem = new AppInfoPage();
        menuItem.setName(context.getString(R.string.static_info_app_menu_txt));
        menuItem.setIconUrl("2130837755");
        pages.add(menuItem);
        group.setPages(pages);
        list.add(group);
        return list;
    }
}
