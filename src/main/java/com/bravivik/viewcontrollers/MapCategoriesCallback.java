/*
 * Receives the categories loaded for MapViewFragment and writes the results straight into the
 * fragment's fields. It sorts the list, wraps it in a pager and picks a default search profile. If
 * the fragment is still added, it also builds the list adapter, sets the empty view and enables
 * the category popup. It always ends by telling the fragment whether any categories came back.
 */
package com.bravivik.viewcontrollers;

import android.view.View;

import com.bravivik.adapter.CategoryAdapter;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.client.android.ListCallback;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.CategoryNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MapCategoriesCallback implements ListCallback<ICategory> {

    final MapViewFragment fragment;

    MapCategoriesCallback(MapViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemsLoaded(List<ICategory> list) {
        if (list != null) {
            // Sorted before paging, so the pager hands out categories in name order.
            Collections.sort(list, new CategoryNameComparator());
            fragment.categoryPager = CategoryResult.fromIterator(list.iterator());
            if (fragment.searchProfile == null) {
                // Defaults to the first search profile; if wallPage has none, get(0) throws.
                fragment.searchProfile = (SearchProfile) (new ArrayList(fragment.wallPage.getSearchProfiles())).get(0);
            }
            // Pager and profile are kept even when detached; only the view work below needs the
            // fragment attached.
            if (!fragment.isAdded()) {
                return;
            }
            // The adapter is built on the pager and the chosen profile, so both must be set above.
            fragment.categoryAdapter = new CategoryAdapter(fragment.getActivity(), R.layout.category_choice_listview_row, fragment.categoryPager, fragment.searchProfile);
            fragment.categoryList.setAdapter(fragment.categoryAdapter);
            fragment.categoryAdapter.notifyDataSetChanged();
            // Checked again before the activity's layout inflater is used.
            if (!fragment.isAdded()) {
                return;
            }
            // Inflated with a null parent, so the layout params from the XML root are not applied.
            View view = fragment.getSherlockActivity().getLayoutInflater().inflate(R.layout.list_empty_view, null);
            fragment.categoryList.setEmptyView(view);
            // The popup tracks categoryChoiceView and becomes enabled only once the list is ready,
            // so a null list or a detached fragment leaves it disabled.
            fragment.categoryPopup.setTracksView(fragment.categoryChoiceView);
            fragment.categoryPopupEnabled = true;
        }
        // Always reported; a null list counts as no categories.
        fragment.updateEmptyState(list != null ? list.size() > 0 : false);
    }
}
