/*
 * Item click listener for the map's category list. It flips the tapped row's TempCategory, shows
 * the new state on the row's checkbox through its CategoryViewHolder tag, then tells
 * MapViewFragment.
 */
package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.AdapterView;

import com.bravivik.adapter.CategoryViewHolder;
import com.bravivik.models.TempCategory;

class MapCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final MapViewFragment fragment;

    MapCategoryItemClickListener(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        TempCategory tempcategory = (TempCategory) fragment.categoryAdapter.getItem(position);
        // The checkbox is set from the model rather than toggled itself, so the row shows the
        // model's state.
        tempcategory.toggleChecked();
        ((CategoryViewHolder) view.getTag()).getCheckBox().setChecked(tempcategory.isChecked());
        // Called after the toggle, so the fragment sees the new checked state.
        fragment.onCategoryChecked(tempcategory);
    }
}
