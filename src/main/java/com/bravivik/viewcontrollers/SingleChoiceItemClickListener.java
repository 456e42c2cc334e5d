/*
 * Makes the sort options act as a single choice: tapping an unchecked option unchecks all options,
 * checks the tapped one, updates its radio button and applies the sort modes.
 */
package com.bravivik.viewcontrollers;

import android.view.View;
import android.widget.AdapterView;

import com.bravivik.adapter.ViewHolder;
import com.bravivik.util.SortOption;

import java.util.Iterator;

class SingleChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final WallPageFragment owner;

    SingleChoiceItemClickListener(WallPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        SortOption sortOption = (SortOption) this.owner.sortAdapter.getItem(pos);
        // Tapping the option that is already checked does nothing, so the selection can never drop
        // to none and applySortModes is not re-run.
        if (!sortOption.isChecked()) {
            Iterator<SortOption> iterator = this.owner.sortOptions.iterator();
            while (iterator.hasNext()) {
                SortOption so = iterator.next();
                so.setChecked(false);
            }
            // After the loop cleared every option, toggleChecked turns this one from false to
            // true.
            sortOption.toggleChecked();
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.getRadioButton().setChecked(sortOption.isChecked());
            this.owner.applySortModes();
        }
    }
}
