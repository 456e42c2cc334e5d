/*
 * Toggles the checked state of the tapped category row, mirrors it onto that row's checkbox
 * through the view holder kept in the row view's tag, and then reports the changed row to the
 * owning fragment.
 */
package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.AdapterView;

import com.bravivik.adapter.CategoryViewHolder;
import com.bravivik.models.TempCategory;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final WallPageFragment owner;

    CategoryItemClickListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
        TempCategory categoryRow = (TempCategory) this.owner.categoryAdapter.getItem(pos);
        categoryRow.toggleChecked();
        CategoryViewHolder viewHolder = (CategoryViewHolder) v.getTag();
        // The checkbox is set after toggleChecked, so it shows the new state.
        viewHolder.getCheckBox().setChecked(categoryRow.isChecked());
        this.owner.onCategoryChecked(categoryRow);
    }
}
