/*
 * Caches the three views of one sort row; SortAdapter fills them when it inflates a row and reads
 * them back from the view's tag.
 */
package com.bravivik.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class ViewHolder {
    ImageView icon;
    TextView title;
    RadioButton radioButton;
    final SortAdapter adapter;

    public ViewHolder(SortAdapter adapter){
        this.adapter = adapter;

    }

    public RadioButton getRadioButton() {
        return radioButton;
    }
}
