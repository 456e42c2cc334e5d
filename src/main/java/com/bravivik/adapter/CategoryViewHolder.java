/*
 * Caches one category row's name, icon and checkbox views so getView does not look them up again
 * for a recycled row.
 */
package com.bravivik.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoryViewHolder {

	final CategoryAdapter adapter;

	TextView nameView;
	ImageView iconView;
	CheckBox checkBox;
	
	public CategoryViewHolder(CategoryAdapter adapter){
		this.adapter = adapter;
	}

	public CheckBox getCheckBox(){
		return checkBox;
	}
}
