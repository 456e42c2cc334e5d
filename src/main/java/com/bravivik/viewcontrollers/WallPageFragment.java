/*
 * Shows a wall page's items (campaigns) in a pull-to-refresh list, with text search and
 * suggestions plus sort, distance/content-type and category popups in the activity's bottom filter
 * bar. onActivityCreated resolves the WallPage and its first search profile from the fragment
 * arguments, starts the first fetch through the distribution source, and then builds the popups,
 * which read that page. The popups and the search box all edit the shared wallPage and
 * searchProfile. Opening a popup snapshots the page and starts an auto-dismiss timer. On dismissal
 * the page is compared with the snapshot, and the list reloads from offset 0 only when a filter
 * changed. Text search goes from onQueryTextChange to suggestion fetching, and from submit to a
 * single text filter plus a reload.
 */
package com.bravivik.viewcontrollers;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.actionbarsherlock.widget.SearchView.OnSuggestionListener;
import com.actionbarsherlock.widget.SearchView.SearchAutoComplete;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bravivik.BravivikApplication;
import com.bravivik.adapter.CampaignAdapter;
import com.bravivik.adapter.CategoryAdapter;
import com.bravivik.adapter.SortAdapter;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.customwidget.DismissCallback;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.CurrencyFlags;
import com.bravivik.util.SortOption;
import com.bravivik.util.exception.CarparkException;
import com.bravivik.util.exception.ServiceException;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.IArea;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.ISearchProfile;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage.SearchMode;
import com.bravivik.entities.interfaces.IWallPage.SortMode;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.models.TempCategory;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.format.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class WallPageFragment extends SherlockFragment implements
		OnClickListener, DismissCallback, OnEditorActionListener,
		OnQueryTextListener, OnSuggestionListener {

	private BravivikApplication app;
	WallPage wallPage = null;
	PullToRefreshListView campaignsListView;
	CampaignAdapter campaignAdapter;
	/**
	 * Page size for every reload from offset 0; initListView replaces the default of 100 with the
	 * resource value when the fragment is added.
	 */
	int fetchCount = 100;

	android.support.v4.widget.CursorAdapter suggestionAdapter;
	int pendingFetchOffset;
	int pendingFetchLimit;
	String currentQuery;

	SearchProfile searchProfile;
	/**
	 * Set in onCreate so that the first onQueryTextChange, which can come from the search view
	 * being set up rather than from typing, does not fetch suggestions.
	 */
	private boolean initialQueryPending = false;
	boolean categoriesChanged = false;
	private MenuItem searchMenuItem;
	SearchView searchView;
	private String[] suggestionColumns = { "_id", "text" };
	View anchorView = null;
	private Handler handler;
	public View categoryChoiceView;
	private Button allButton;
	private Button noneButton;
	ListView categoryListView;
	CategoryAdapter categoryAdapter;
	private ListView sortListView;
	/**
	 * Posted by startDismissTimer and restartDismissTimer after the dialog_dismiss_time delay, and
	 * removed by cancelDismissTimer when a popup is dismissed.
	 */
	Runnable dismissRunnable = new PendingUpdatesRunnable(this);
	/**
	 * While false, tapping the category icon returns early, so no category popup opens and no
	 * dismiss timer starts.
	 */
	boolean categoryFilterEnabled = false;
	/**
	 * Categories picked in the category popup; canDismissCategories turns them into the profile's
	 * category UUID filter and then clears the list.
	 */
	ArrayList<TempCategory> selectedCategories;
	/**
	 * Copy of the page under a new UUID, saved to the tracker so the map screen can load it by
	 * that id.
	 */
	private WallPage mapWallPage;
	private SeekBar distanceSeekBar;
	TextView distanceValueView;
	private ImageView categoryImageView;
	private ImageView sortImageView;
	private ImageView distanceImageView;
	com.bravivik.customwidget.QuickView sortPopup;
	com.bravivik.customwidget.QuickView distancePopup;
	private View distancePopupView;
	private RadioGroup typeRadioGroup;
	private View rootView;
	ArrayList<SortOption> sortOptions;
	SortAdapter sortAdapter;
	List<String> suggestions;
	com.bravivik.customwidget.QuickView categoryPopup;
	/**
	 * Snapshot taken when a popup opens; refreshAfterDismiss compares it with wallPage to decide
	 * whether to reload.
	 */
	private WallPage backupWallPage;
	private LinearLayout emptyView;
	/**
	 * Set after the search text is restored programmatically, so the next onQueryTextChange resets
	 * the flag instead of fetching suggestions.
	 */
	private boolean skipQueryChange;
	CategoryResult<ICategory> categoryLoader;
	CategoryResult<IWallItem> itemLoader;
	int scrollState;
	int visibleItemCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (BravivikApplication) getActivity().getApplication();
		// Clears focus from the activity's sidebar search field, if it exists, so that field does
		// not hold focus while this page is shown.
		if (getActivity().findViewById(
				R.id.edittext_sidebar_menu_search) != null)
			getActivity().findViewById(R.id.edittext_sidebar_menu_search)
					.clearFocus();
		initialQueryPending = true;
		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.w("Campaigns_Page_Fragement", "onCreateView: " + this);
		rootView = inflater.inflate(R.layout.campaigns_list_view, container,
				false);
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSherlockActivity().getSupportActionBar().setCustomView(R.layout.header);
		initListView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters here: loadCampaigns does nothing while wallPage is null, and
		// initFilterViews reads the page's sort modes and search profiles, so the page must be
		// resolved first.
		loadSearchProfile();
		loadCampaigns(0, fetchCount, false);
		initFilterViews();
		rootView.setOnTouchListener(new NoOpTouchListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the existing rows on return, for example after the detail screen, without
		// fetching again.
		if (campaignAdapter != null) {
			campaignAdapter.notifyDataSetChanged();
		}
	}

	private void initListView() {
		app = (BravivikApplication) getActivity().getApplication();
		getActivity().findViewById(R.id.bottom_filter_menu_ll)
				.setVisibility(View.VISIBLE);
		// getResources needs an attached fragment, so the default fetchCount stays in use until
		// then.
		if (isAdded()) {
			fetchCount = getResources().getInteger(
					R.integer.campaign_list_fetch_items_count);
		}
		emptyView = (LinearLayout) rootView
				.findViewById(R.id.campaign_list_empty_view);
		campaignsListView = (PullToRefreshListView) rootView
				.findViewById(R.id.campaignsListView);
		campaignsListView.setOnRefreshListener(new PullToRefreshListener(this));
		campaignsListView
				.setOnLastItemVisibleListener(new PullRefreshHandler(this));
		campaignsListView.setEmptyView(emptyView);
		campaignsListView.setOnItemClickListener(new ListItemClickListener(this));
		updateActionBarViews();
	}

	private void updateActionBarViews() {
		if (isAdded()) {
			getSherlockActivity().getSupportActionBar().getCustomView()
					.findViewById(R.id.publisher_logo)
					.setVisibility(View.VISIBLE);
			getSherlockActivity().getSupportActionBar().getCustomView()
					.findViewById(R.id.screen_title_textview)
					.setVisibility(View.GONE);
		}

	}

	/**
	 * Resolves wallPage in one of two ways. With a group_uuid argument, it scans the app page
	 * groups for that group and then that group's pages for child_uuid. Otherwise it uses the
	 * tracker store. Afterwards it forces campaign search mode and prepares the first search
	 * profile.
	 */
	private void loadSearchProfile() {
	    com.bravivik.client.api.WallPageStore wallPageStore;
		if (getArguments().getSerializable("group_uuid") != null) {
			List<IAppPageGroup> appPageGroups;
			appPageGroups = app.getServices().getApp().getPageGroups();
			// Stops after the first group whose uuid matches, whether or not a child page matched,
			// so wallPage can stay null here.
			for (IAppPageGroup appPageGroup : appPageGroups) {
				if (appPageGroup.getUuid().equals(
						getArguments().getSerializable("group_uuid"))) {
					List<IAppPage> appPages = appPageGroup.getPages();
					for (IAppPage appPage : appPages) {
						if (appPage.getUuid().equals(
								getArguments().getSerializable("child_uuid"))) {
							wallPage = (WallPage) appPage;
							break;
						}
					}
					break;
				}
			}
		} else {
			wallPageStore = app.getServices().getTracker();
			try {
			    // A page that is already set is deleted from the store instead of being reloaded;
			    // only a null page is loaded by the "uuid" argument.
			    if(wallPage != null){
			        try {
                        wallPageStore.deleteWallPage(wallPage);
                    } catch (ServiceException e) {
                        e.printStackTrace();
                    }
			    } else {
				wallPage = wallPageStore.loadWallPage((UUID) getArguments()
						.getSerializable("uuid"));
				getSherlockActivity().getSupportActionBar()
						.setDisplayHomeAsUpEnabled(
								getArguments().getBoolean("isFromMap"));
			    }
				// A page opened from the map is narrowed to the one publisher passed in, with
				// category and content-type restrictions cleared.
				if (getArguments().getBoolean("isFromMap")) {
					wallPage.clearPublisherRestrictions();
					wallPage.clearCategoryRestrictions();
					wallPage.setContentFilter(null);
					wallPage.addAllowedPublisher((UUID) getArguments()
							.getSerializable("publisher_uuid"));
				}
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}
		if (isAdded() && wallPage != null) {
			wallPage.setSearchMode(SearchMode.campaigns);
			// The profile collection is copied into a list, and its first element in iteration
			// order becomes the working profile.
			searchProfile = (SearchProfile) new ArrayList<ISearchProfile>(
					wallPage.getSearchProfiles()).get(0);
			// From the map, the category filter is replaced by an empty set; the click handler
			// later treats an empty set as "all categories selected".
			if (getArguments().getBoolean("isFromMap")
					&& searchProfile != null) {
				searchProfile.setCategoryFilters(new TreeSet<UUID>());
			}
			if (searchProfile != null && !getArguments().getBoolean("isFromMap")) {
				CircleArea area = new CircleArea();
				IArea areaFilter = searchProfile.getAreaFilter();
				// An existing circle filter is reused and edited in place; any other kind of area
				// is replaced with a new CircleArea.
				if (areaFilter instanceof CircleArea)
					area = (CircleArea) areaFilter;
				// The radius is the km value shown in the distance popup for the saved preference
				// index, multiplied by 1000 and rounded; an entry of 2.5 gives 2500.
				area.setRadius(Math.round(CurrencyFlags.distances[AppPreferences
						.getDistance(getSherlockActivity())] * 1000.0));
				searchProfile.setAreaFilter(area);
			}else{
			    searchProfile.setLocationBasedDelivery(false);
			}
			// Puts a saved text filter back into the search view and currentQuery, so the search
			// state is kept when the page is rebuilt.
			if (searchProfile.getTextFilters() != null
					&& searchProfile.getTextFilters().size() > 0
					&& !TextUtils.isEmpty(searchProfile.getTextFilters().get(0))) {
				if(searchView != null)
				searchView.setQuery(""
						+ searchProfile.getTextFilters().get(0), false);
				currentQuery = searchProfile.getTextFilters().get(0);
			}
		}

	}

	/**
	 * The filter icons belong to the activity layout rather than to rootView, so they are looked
	 * up through the activity, and this fragment becomes their click listener.
	 */
	private void initFilterViews() {
		if (getSherlockActivity() != null && isAdded()) {
			getSherlockActivity().findViewById(R.id.bottom_filter_menu_ll)
					.setVisibility(View.VISIBLE);
			getSherlockActivity().findViewById(R.id.location_imageview)
					.setVisibility(View.GONE);
			categoryImageView = (ImageView) getSherlockActivity()
					.findViewById(R.id.category_imageview);
			sortImageView = (ImageView) getSherlockActivity().findViewById(
					R.id.sort_imageview);
			sortImageView.setVisibility(View.VISIBLE);
			distanceImageView = (ImageView) getSherlockActivity()
					.findViewById(R.id.distance_imageview);
			categoryImageView.setOnClickListener(this);
			sortImageView.setOnClickListener(this);
			distanceImageView.setOnClickListener(this);
			sortPopup = new com.bravivik.customwidget.QuickView(getSherlockActivity());
			distancePopup = new com.bravivik.customwidget.QuickView(getSherlockActivity());
			categoryPopup = new com.bravivik.customwidget.QuickView(getSherlockActivity());
			// The distance popup's layout must be set before getContentView, which supplies the
			// view that initDistancePopup searches.
			distancePopup.setTracksLayout(R.layout.distance_type_dialog_layout);
			distancePopupView = distancePopup.getContentView();
			distancePopupView.setOnTouchListener(new WallFilterTouchListener(this));
			initCategoryPopup();
			initDistancePopup();
			initSortPopup();
		}
	}

	private void initSortPopup() {
		sortPopup.setDismissCallback(this);
		sortPopup.setKeyListener(new KeyDismissListener(this));
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.sort_list_view, null);
		sortListView = (ListView) view.findViewById(R.id.sort_list);
		sortListView.setOnTouchListener(new ListTouchListener(this));
		sortListView.setOnItemClickListener(new SingleChoiceItemClickListener(this));

		// Checks the option whose mode equals the page's primary sort mode. The found flag stays
		// true only when no option matched, and in that case the first option is checked.
		sortOptions = SortOption.defaultSortOptions(getSherlockActivity());
		boolean found = true;
		for (SortOption sortOption : sortOptions) {
			if (wallPage.getSortModes().get(0) == sortOption.getSortMode()) {
				sortOption.setChecked(true);
				found = false;
				break;
			} else {
				sortOption.setChecked(false);
			}
		}
		if (found)
			sortOptions.get(0).setChecked(true);

		if (isAdded()) {
			sortAdapter = new SortAdapter(getSherlockActivity(),
					R.layout.sort_list_row, sortOptions);
			sortListView.setAdapter(sortAdapter);
			sortAdapter.notifyDataSetChanged();
			sortPopup.setTracksView(view);
		}
	}

	/**
	 * Builds the page's sort list from the checked option: its mode comes first, followed by
	 * tie-breakers. price_asc, for example, gives [price_asc, lastrenewal_desc, distance_asc,
	 * title_asc]. Any mode without a case here gets no tie-breakers.
	 */
	protected void applySortModes() {
		sortAdapter.notifyDataSetChanged();
		for (SortOption sortOption : sortOptions) {
			if (sortOption.isChecked()) {
				List<SortMode> sortModes = new ArrayList<SortMode>();
				sortModes.add(sortOption.getSortMode());
				// Secondary sort modes order items that tie on the chosen one
				switch (sortOption.getSortMode()) {
				case distance_asc:
					sortModes.add(SortMode.lastrenewal_desc);
					sortModes.add(SortMode.title_asc);
					break;
				case discount_desc:
				case price_asc:
				case most_likes_desc:
					sortModes.add(SortMode.lastrenewal_desc);
					sortModes.add(SortMode.distance_asc);
					sortModes.add(SortMode.title_asc);
					break;
				case lastrenewal_desc:
					sortModes.add(SortMode.distance_asc);
					sortModes.add(SortMode.title_asc);
					break;
				default:
					break;
				}
				// If more than one option is checked, each one overwrites the list, so the last
				// checked option wins.
				wallPage.setSortModes(sortModes);
			}
		}
	}

	private void initDistancePopup() {
		distancePopup.setDismissCallback(this);
		distancePopup.setKeyListener(new SecondaryKeyListener(this));

		// The distance row appears only when the first search profile uses location-based
		// delivery; pages opened from the map have this switched off in loadSearchProfile.
		if (wallPage != null && !wallPage.getSearchProfiles().get(0).isLocationBasedDelivery()) {
			distancePopupView.findViewById(R.id.distance_rl).setVisibility(
					View.GONE);
		} else {
			distancePopupView.findViewById(R.id.distance_rl).setVisibility(
					View.VISIBLE);
		}
		distanceValueView = (TextView) distancePopupView
				.findViewById(R.id.distance_value_textview);
		distanceSeekBar = (SeekBar) distancePopupView
				.findViewById(R.id.distance_seekbar);
		distanceSeekBar.setOnTouchListener(new RefreshTouchListener(this));
		distanceSeekBar.setOnSeekBarChangeListener(new WallRadiusSeekBarListener(this));
		// The seek bar position is an index into CurrencyFlags.distances, the same index
		// loadSearchProfile uses for the radius; the label shows the km value at that index.
		distanceSeekBar.setProgress(AppPreferences
				.getDistance(getActivity()));

		typeRadioGroup = (RadioGroup) distancePopupView
				.findViewById(R.id.type_radioGroup);
		typeRadioGroup.setOnTouchListener(new WallFilterTouchListener(this));
		typeRadioGroup.setOnCheckedChangeListener(new ContentFilterRadioListener(this));
		distanceValueView.setText(AppUtils
				.formatDecimal(CurrencyFlags.distances[distanceSeekBar
						.getProgress()])
				+ " km");
		checkContentFilter();
	}

	/**
	 * Syncs the radio group with the page's content filter; a missing page or a null filter
	 * selects the "all" button.
	 */
	private void checkContentFilter() {
		if (wallPage == null || wallPage.getContentFilter() == null) {
			((RadioButton) distancePopupView.findViewById(R.id.all_rbtn))
					.setChecked(true);
			return;
		}
		switch (wallPage.getContentFilter()) {
		case commercial:
			((RadioButton) distancePopupView.findViewById(R.id.commercial_rbtn))
					.setChecked(true);
			break;
		case informative:
			((RadioButton) distancePopupView
					.findViewById(R.id.informative_rbtn)).setChecked(true);
			break;
		default:
			((RadioButton) distancePopupView.findViewById(R.id.all_rbtn))
					.setChecked(true);
			break;
		}

	}

	/**
	 * Opens the map view of this list. A page that came from the map is copied under a new UUID
	 * and saved first, so the map can load it by "uuid". Otherwise the map gets the same group and
	 * child ids. Any existing map fragment is removed before the container is replaced and the
	 * change is added to the back stack.
	 */
	public void switchView() {
		if (isAdded() && wallPage != null) {
			if (getArguments().getBoolean("isFromMap")) {
				mapWallPage = WallPage.copy(wallPage, UUID.randomUUID());
			}
			try {
				if (app != null && mapWallPage != null)
					app.getServices().getTracker().updateWallPage(mapWallPage);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
			Fragment mapFragment = getSherlockActivity()
					.getSupportFragmentManager().findFragmentById(R.id.map);
			if (mapFragment != null) {
				FragmentTransaction transaction = getSherlockActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.remove(mapFragment);
				transaction.commit();
			}
			MapFragmentFactory mapFragmentFactory = new MapFragmentFactory(
					getSherlockActivity());
			Bundle bundle = new Bundle();
			// isFromList mirrors this fragment's isFromMap argument.
			bundle.putBoolean("isFromList", getArguments().getBoolean("isFromMap"));
			if (!getArguments().getBoolean("isFromMap")) {
				bundle.putSerializable("group_uuid",
						getArguments().getSerializable("group_uuid"));
				bundle.putSerializable("child_uuid",
						getArguments().getSerializable("child_uuid"));
			} else {
				bundle.putSerializable("uuid", mapWallPage.getUuid());
			}
			mapFragment = mapFragmentFactory.createFragment();
			mapFragment.setArguments(bundle);

			getSherlockActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.setBreadCrumbTitle(wallPage.getClass().getSimpleName())
					.replace(R.id.fragment_page_container, mapFragment,
							wallPage.getClass().getSimpleName())
					.addToBackStack(null).commit();
		}
	}

	private void initSearchView() {
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		((SearchAutoComplete) searchView
				.findViewById(R.id.abs__search_src_text))
				.setOnEditorActionListener(this);
		((SearchAutoComplete) searchView
				.findViewById(R.id.abs__search_src_text)).setThreshold(1);

		searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchView.setOnSearchClickListener(new SearchQueryClickListener(this));
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		// Handles the keyboard's done or search action and a plain Enter key. It returns true so
		// the key is consumed after the query is submitted.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			AppUtils.hideKeyboard(getActivity());
			if (searchView != null) {
				currentQuery = searchView.getQuery().toString();
				submitQuery(currentQuery);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		menuInflater.inflate(R.menu.action_search_fragment_menu, menu);
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchMenuItem = menu.findItem(R.id.action_search);
		// The switch icon comes from the theme's mapIcon attribute; the TypedArray is recycled
		// right after its one value is read.
		TypedArray a = getActivity().getApplication().getTheme()
				.obtainStyledAttributes(R.style.AppTheme,
						new int[] { R.attr.mapIcon });
		final MenuItem switchItem = menu.findItem(R.id.action_switch);
		switchItem.setIcon(a.getResourceId(0, 0));
		a.recycle();
		// Needs searchView, which exists only after the menu is inflated.
		initSearchView();

	}

	/**
	 * Hands the tapped campaign to the app services before navigating. From the map it opens the
	 * detail fragment in the same container and back stack; otherwise it starts DetailsActivity
	 * with the campaigns page key.
	 */
	void openCampaign(int pos) {
		if (isAdded()) {
			if (searchMenuItem != null)
				searchMenuItem.collapseActionView();
			Campaign campaign = (Campaign) campaignAdapter.getItem(pos);
			app.getServices().setCampaign(campaign);
			if(getArguments().getBoolean("isFromMap")){
                PageFragmentFactory pageFragmentFactory = new PageFragmentFactory(
                        getSherlockActivity());
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromMapList", true);
                Fragment fragment = pageFragmentFactory.createFragment();
                fragment.setArguments(bundle);
                getSherlockActivity()
                .getSupportFragmentManager().beginTransaction()
                .setBreadCrumbTitle("CampaignDetail")
                .replace(R.id.fragment_page_container, fragment,
                        "CampaignDetail").addToBackStack(null).commit();
			}else{
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			intent.putExtra("page_key", "PAGE_CAMPAIGNS");
			startActivity(intent);
			}
		}
	}

	/**
	 * Starts an asynchronous fetch whose result is delivered to WallItemsCallback. The task is
	 * kept so onDetach can cancel it. Nothing happens while wallPage is null.
	 */
	final void loadCampaigns(int offset, int amountToFetch,
			final boolean replace) {
		if (wallPage != null) {
			itemsTask = app
					.getDistributionSource()
					.fetchItems(new WallItemsCallback(this), wallPage, offset, amountToFetch);
		}
	}

	/**
	 * The items only decide which layout to use: null or an empty list gives the empty-row layout
	 * with its flag set. The new adapter is built from itemLoader.
	 */
	void updateAdapter(List<IWallItem> items) {
	    if (isAdded() && getSherlockActivity() != null) {
            if(items == null || (items != null && items.size() == 0)){
                campaignAdapter = new CampaignAdapter(getSherlockActivity(),
                        R.layout.list_empty_view, true, itemLoader);
            } else {
                campaignAdapter = new CampaignAdapter(getSherlockActivity(),
                        R.layout.campaigns_list_row, false, itemLoader);
            }
            if (campaignsListView != null) {
                campaignsListView.setAdapter(campaignAdapter);
                campaignAdapter.notifyDataSetChanged();
            }
	    }
    }
	
	@Override
	public boolean onQueryTextSubmit(final String query) {
		if (isAdded()) {
			((SearchAutoComplete) searchView.findViewById(R.id.abs__search_src_text)).dismissDropDown();
			if (searchView != null) {
				InputMethodManager imm = (InputMethodManager) getSherlockActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			}
			currentQuery = query;
			submitQuery(query);
		}
		// Returns false, so the SearchView still runs its default submit handling after the query
		// has been applied here.
		return false;
	}

	@Override
	public boolean onQueryTextChange(final String newText) {
		// Consumes one change while either flag is set and resets both flags; later changes go to
		// handleQuery.
		if (!skipQueryChange && !initialQueryPending)
			handleQuery(newText);
		else {
			skipQueryChange = false;
			initialQueryPending = false;
		}
		return false;
	}

	/**
	 * Non-empty text that differs from the active query fetches suggestions, and any non-empty
	 * text returns true. Empty text drops the active text filter and reloads the list.
	 */
	public boolean handleQuery(String query) {
		if (isAdded()) {
			if (!TextUtils.isEmpty(query)) {
				if (!query.equals(currentQuery)) {
					fetchSuggestions(query);
				}
				return true;
			} else if (TextUtils.isEmpty(query)) {
				clearQueryFilter(true);
			} else if (suggestions != null && getSherlockActivity() != null) {
				suggestions.clear();
			}
		}
		return false;
	}

	void setEmptyVisibility(final int visibility) {
		if (emptyView != null) {
			emptyView.setVisibility(visibility);
		}
	}



	static MatrixCursor suggestionCursor;
	private com.bravivik.client.android.AsyncResult<List<String>> suggestionsTask;
	private com.bravivik.client.android.AsyncResult<List<IWallItem>> itemsTask;

	/**
	 * Suggestions come back asynchronously through SuggestionsCallback, scoped to the current
	 * wallPage.
	 */
	public void fetchSuggestions(final String query) {
		if (app != null) {
			suggestionsTask = app
					.getDistributionSource()
					.fetchSuggestions(new SuggestionsCallback(this), wallPage, query);
		}
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// Reads the text by position from suggestions, so that list must be the one the dropdown
		// was built from.
		currentQuery = suggestions.get(position);
		submitQuery(currentQuery);
		return false;
	}

	/**
	 * Replaces every text filter on the profile with a one-element set holding this query. It then
	 * shows the empty view and reloads from offset 0.
	 */
	private void submitQuery(String query) {
		searchView.setQuery(query, false);
		((SearchAutoComplete) searchView
				.findViewById(R.id.abs__search_src_text)).dismissDropDown();
		if (searchProfile == null)
			searchProfile = (SearchProfile) new ArrayList<ISearchProfile>(
					wallPage.getSearchProfiles()).get(0);
		Set<String> textFilters = new TreeSet<String>();
		textFilters.add(query);
		searchProfile.setTextFilters(textFilters);
		setEmptyVisibility(View.VISIBLE);
		loadCampaigns(0, fetchCount, true);
	}



	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.category_imageview:
			// Preselects categories before showing the popup. An empty filter set means no
			// restriction, so every loaded category is added; otherwise only categories whose UUID
			// is in the filter are added.
			if (categoryFilterEnabled) {
				anchorView = v;
				if (categoryPopup != null) {
					if (selectedCategories != null && categoryAdapter != null) {
						if (searchProfile.getCategoryFilters() != null
								&& searchProfile.getCategoryFilters()
										.isEmpty()) {
							selectedCategories.addAll(categoryAdapter.getCategories());
						} else {
							for (TempCategory category : categoryAdapter.getCategories()) {
								if (searchProfile
										.getCategoryFilters()
										.contains(category.getCategory()
												.getUuid())) {
									selectedCategories.add(category);
								}
							}
						}
					}
					categoryPopup.show(v);
				}
				break;
			} else {
				return;
			}
		case R.id.distance_imageview:
			if (distancePopup != null) {
				distancePopup.show(v);
			}
			break;

		case R.id.sort_imageview:
			if (sortPopup != null) {
				sortPopup.show(v);
			}
			break;
		default:
			break;
		}
		// Each branch except the disabled-category return gets here, including taps on other
		// views, so a snapshot and a timer start on every such click.
		startDismissTimer();
	}

	/**
	 * Snapshots the page and replaces any pending dismiss timer with a new one on a fresh Handler.
	 */
	private void startDismissTimer() {
		// Snapshot of the page, compared on dismiss to see whether filters changed
		backupWallPage = WallPage.copy(wallPage);
		if (handler != null)
			handler.removeCallbacks(dismissRunnable);
		handler = new Handler();
		if (handler != null && isAdded()) {
			handler.postDelayed(
					dismissRunnable,
					getResources().getInteger(R.integer.dialog_dismiss_time));
		}
	}
	
	/**
	 * Pushes the auto-dismiss back by a full delay. It is used when a popup must stay open, for
	 * example when no category is selected.
	 */
	final void restartDismissTimer() {
        if (handler != null && isAdded()) {
            handler.removeCallbacks(dismissRunnable);
        }
        if (handler != null && isAdded()) {
            handler.postDelayed(
                    dismissRunnable,
                    getResources().getInteger(R.integer.dialog_dismiss_time));
        }
    }

    final void cancelDismissTimer() {
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
        }
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			// Restores the saved text filter into the expanding search view. skipQueryChange keeps
			// the resulting text-change callback from fetching suggestions.
			if (!TextUtils.isEmpty(currentQuery)
					|| (searchProfile.getTextFilters() != null
							&& searchProfile.getTextFilters().size() > 0
							&& !TextUtils.isEmpty(searchProfile.getTextFilters()
									.get(0)))) {
				if (searchView != null)
					searchView.setQuery(""
							+ searchProfile.getTextFilters().get(0), false);
				skipQueryChange = true;
			}
			break;
		case R.id.action_switch:
			if (searchMenuItem != null)
				searchMenuItem.collapseActionView();

			switchView();
			break;
		case android.R.id.home:
			// Home first closes an expanded search by dropping the text filter and reloading. With
			// search collapsed, a page opened from the map finishes the activity.
			if (!searchView.isIconified()) {
				clearQueryFilter(true);
			} else {
	             if (getArguments().getBoolean("isFromMap")) {
	                    getSherlockActivity().finish();
                    }
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Decides whether the category popup may close. It closes when no categories are loaded. With
	 * a selection, the selected UUIDs become the profile's category filter, categoriesChanged is
	 * set and the popup closes. With an open popup and nothing selected, it stays open, the timer
	 * restarts and a toast asks for a category. With no popup it returns true.
	 */
	final boolean canDismissCategories() {
		boolean shouldDismiss = false;
		if (categoryAdapter != null && categoryAdapter.getCount() == 0) {
			shouldDismiss = true;
			if (categoryPopup != null && categoryPopup.isShowing()) {
				categoryPopup.dismiss();
			}
		} else if (categoryPopup != null
				&& selectedCategories != null
				&& !selectedCategories.isEmpty()) {
			shouldDismiss = true;
			Set<UUID> categoryUuids = new TreeSet<UUID>();

			for (TempCategory category : selectedCategories) {
				categoryUuids.add(category.getCategory().getUuid());
			}
			selectedCategories.clear();
			categoriesChanged = true;
			searchProfile.setCategoryFilters(categoryUuids);

			if (categoryPopup != null && categoryPopup.isShowing()) {
				categoryPopup.dismiss();
			}
		} else if (categoryPopup != null) {

			restartDismissTimer();

			if (isAdded()) {
				AppUtils.showToast(getSherlockActivity(),
						getString(R.string.please_select_atleast_one_category));
			}
		} else {
			shouldDismiss = true;
		}
		return shouldDismiss;
	}

	/**
	 * Removes only the text filter equal to currentQuery, loading the profile first if needed. The
	 * reload is optional so onDetach can clear the filter without fetching.
	 */
	private void clearQueryFilter(boolean reload) {
		if (searchProfile == null && wallPage != null)
			searchProfile = (SearchProfile) new ArrayList<ISearchProfile>(
					wallPage.getSearchProfiles()).get(0);
		if (currentQuery != null && searchProfile != null) {
			searchProfile.removeTextFilter(currentQuery);
			currentQuery = null;
		}
		if (reload) {
			loadCampaigns(0, fetchCount, true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels a running item fetch so its callback does not update a detached fragment.
		if (itemsTask != null && !itemsTask.isCancelled()) {
			itemsTask.cancel();
		}
		if (searchView != null) {
			searchView.onActionViewCollapsed();
			searchView.setQuery("", false);
			searchView.clearFocus();
		}
		clearQueryFilter(false);
	}

	private void loadCategories() {
		try {
		    if (!isAdded()) return;
            // The callback is attached after the fetch call returns. If fetchCategories throws,
            // categoryLoader keeps its previous value, which is null on first use.
            categoryLoader = app.getDistributionSource().fetchCategories(wallPage,
                    isAdded()
                            ? getResources().getInteger(R.integer.default_category_fetch_count)
                            : 10);
		} catch (CarparkException exception) {
			exception.printStackTrace();
		}
        if (categoryLoader != null) {
            categoryLoader.setCallback(new CategoriesCallback(this));
        }
	}

	private void initCategoryPopup() {
		// Selections start empty each time the popup is built; onClick fills them when the popup
		// opens.
		selectedCategories = new ArrayList<TempCategory>();
		categoryPopup.setDismissCallback(new PopupDismissListener(this));
		categoryPopup.setKeyListener(new KeyUpListener(this));
		categoryChoiceView = getActivity().getLayoutInflater().inflate(
				R.layout.category_choice_layout, null);
		categoryChoiceView.setOnTouchListener(new PanelTouchListener(this));
		allButton = (Button) categoryChoiceView.findViewById(R.id.all_button);
		noneButton = (Button) categoryChoiceView.findViewById(R.id.none_button);
		allButton.setOnClickListener(new SelectCategoriesClickListener(this));
		noneButton.setOnClickListener(new ClearSelectionClickListener(this));
		categoryListView = (ListView) categoryChoiceView
				.findViewById(R.id.category_list);
		categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
		categoryListView.setOnTouchListener(new CategoryListTouchListener(this));
		View emptyView = getSherlockActivity().getLayoutInflater().inflate(
		        R.layout.list_empty_view, null);
		categoryListView.setEmptyView(emptyView);
		categoryListView.setOnScrollListener(new ListScrollListener(this));
		loadCategories();
	}

	/**
	 * Keeps selectedCategories in step with a toggled row. Removing the last selection while the
	 * profile still has category filters restarts the timer and warns, because the popup cannot
	 * close with nothing selected.
	 */
	protected void onCategoryChecked(final TempCategory category) {
		if (category.isChecked()) {
			selectedCategories.add(category);
		} else {
			selectedCategories.remove(category);
		}
		if (selectedCategories != null && selectedCategories.isEmpty() && searchProfile != null
		        && !searchProfile.getCategoryFilters().isEmpty()) {
			restartDismissTimer();
			if (isAdded()) {
				AppUtils.showToast(getSherlockActivity(),
						getString(R.string.please_select_atleast_one_category));
			}
		}
	}

	/**
	 * Changes only the checked flags and redraws the rows; selectedCategories is not touched here.
	 */
	void setAllCategoriesChecked(final boolean checked) {
		for (TempCategory category : categoryAdapter.getCategories()) {
			category.setChecked(checked);
		}
		categoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDismissed() {
		cancelDismissTimer();
		refreshAfterDismiss();
	}

	/**
	 * Reloads from offset 0 only when equals reports that the page differs from the snapshot. It
	 * expects startDismissTimer to have set backupWallPage, since the snapshot is destroyed on
	 * every call.
	 */
	final void refreshAfterDismiss() {

		if (wallPage != null
				&& backupWallPage != null
				&& !wallPage.equals(backupWallPage)) {
			setEmptyVisibility(View.VISIBLE);
			loadCampaigns(0, fetchCount, true);
		}
		backupWallPage.destroy();
	}

	/**
	 * Progress is always hidden. The flag shows or hides the empty view and chooses between the
	 * loading text and the empty-list text.
	 */
	void setLoadingState(final boolean isDone) {
		if (categoryChoiceView != null) {
			categoryChoiceView.findViewById(R.id.campaign_list_empty_view)
					.setVisibility(isDone ? View.GONE : View.VISIBLE);
			categoryChoiceView.findViewById(R.id.progress).setVisibility(
					View.GONE);
			if (isAdded()) {
				((TextView) categoryChoiceView
						.findViewById(R.id.status_textview))
						.setText(isDone ? getString(R.string.campaign_list_loading_txt)
								: getString(R.string.empty_list_message_txt));
			}
		}
	}
}
