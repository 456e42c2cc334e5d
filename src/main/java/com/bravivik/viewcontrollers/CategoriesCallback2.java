package com.bravivik.viewcontrollers;

import android.view.View;

import com.bravivik.adapter.CategoryAdapter;
import com.bravivik.client.android.ItemPager;
import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.CategoryNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CategoriesCallback2 implements ListCallback<ICategory> {

    final MapScreenFragment fragment;

    CategoriesCallback2(MapScreenFragment mapscreenfragment) {
        super();
        fragment = mapscreenfragment;
    }

    public void onItemsLoaded(List<ICategory> list) {
        if (list != null) {
            // Sorted before paging, so the pager hands out categories in name order.
            Collections.sort(list, new CategoryNameComparator());
            fragment.categoryPager = ItemPager.from(list.iterator());
            if (fragment.searchProfile == null) {
                // Defaults to the first search profile; if wallPage has none, get(0) throws.
                fragment.searchProfile = (SearchProfile) (new ArrayList(fragment.wallPage.getSearchProfiles())).get(0);
            }
            // Pager and profile are kept even when detached; only the view work below needs the
            // fragment attached.
            if (!fragment.isAdded()) {
                return;
            }
            fragment.categoryAdapter = new CategoryAdapter(fragment.getActivity(), R.layout.category_choice_listview_row, fragment.categoryPager, fragment.searchProfile);
            fragment.categoryListView.setAdapter(fragment.categoryAdapter);
            fragment.categoryAdapter.notifyDataSetChanged();
            // Checked again before the activity's layout inflater is used.
            if (!fragment.isAdded()) {
                return;
            }
            View view = fragment.getSherlockActivity().getLayoutInflater().inflate(R.layout.list_empty_view, null);
            fragment.categoryListView.setEmptyView(view);
            fragment.filterPanel.attach(fragment.filterContent);
            fragment.categoriesReady = true;
        }
        // Always reported; a null list counts as no categories.
        fragment.onCategoriesLoaded(list != null ? list.size() > 0 : false);
    }
}
