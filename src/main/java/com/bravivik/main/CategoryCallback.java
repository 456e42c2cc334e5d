/*
 * Receives the categories loaded for TestActivity, logs each one to the Android log, standard
 * output and the activity's slf4j logger, then shows the item count on the activity's status
 * label.
 */
package com.bravivik.main;

import android.util.Log;

import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.interfaces.ICategory;

import java.util.List;

class CategoryCallback implements ListCallback<ICategory> {
	final TestActivity activity;

	CategoryCallback(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemsLoaded(List<ICategory> categories) {
		for (ICategory category : categories) {
			Log.i("TestActivity", category.getName());
			System.out.println(category.toString());
			TestActivity.LOG.info(category.toString());
		}
		activity.categoriesStatusLabel.setText("Done: Fetched "
				+ categories.size() + " items");
	}
}
