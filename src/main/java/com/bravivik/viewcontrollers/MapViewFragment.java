/*
 * Shows publishers and car parks on a Google map around the user's location, or in list mode
 * around a publisher's own locations, and lets the user narrow what is shown with distance,
 * content-type, category and text filters. onCreateView runs initializeFragment, which sets up the
 * map through checkPlayServices and setupMap, then resolves the wall page and decides listMode in
 * loadWallPage. onActivityCreated builds the bottom filter popups and draws the search circle.
 * Fetches start from map callbacks: the first camera change in map mode, or onFinish after a
 * camera animation in list mode. Every filter edits the first search profile of wallPage, and
 * refreshMapContent clears the marker lookup maps before redrawing and fetching again. The popups
 * share a Handler that posts dismissRunnable after a delay, and a wall page snapshot taken on each
 * button click is compared on dismissal to decide whether to reload.
 */
package com.bravivik.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bravivik.BravivikApplication;
import com.bravivik.adapter.CategoryAdapter;
import com.bravivik.client.DefaultClientConfig;
import com.bravivik.client.android.AsyncResult;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.CurrencyFlags;
import com.bravivik.util.exception.CarparkException;
import com.bravivik.util.exception.ServiceException;
import com.bravivik.util.geo.GeoPoint;
import com.bravivik.customwidget.DismissCallback;
import com.bravivik.customwidget.QuickView;
import com.bravivik.carpark.model.spi.CarparkInfo;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.interfaces.IPublisher;
import com.bravivik.entities.interfaces.ISearchProfile;
import com.bravivik.entities.interfaces.IWallItem;
import com.bravivik.entities.interfaces.IWallPage.Restriction;
import com.bravivik.entities.interfaces.IWallPage.SearchMode;
import com.bravivik.entities.subtypes.BoundingBox;
import com.bravivik.entities.subtypes.CircleArea;
import com.bravivik.entities.subtypes.PublisherPlacemark;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.format.AppUtils;
import com.bravivik.format.MapUtils;
import com.bravivik.main.CustomDialogFragment;
import com.bravivik.models.TempCategory;
import com.bravivik.models.UserLocation;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Implements the map, search, editor, camera-animation and popup-dismiss callbacks itself, so it
 * can pass itself straight to those APIs; the separate helper listeners are handed this fragment
 * as well.
 */
public class MapViewFragment extends SherlockFragment implements
		OnClickListener, OnEditorActionListener, OnQueryTextListener,
		OnSuggestionListener, CancelableCallback, OnCameraChangeListener,
		OnMapClickListener, OnMarkerClickListener,
		DismissCallback {

	private View rootView;
	private View actionBarCustomView;

	/**
	 * True when the first search profile is not location based, or when the "isFromList" argument
	 * is set. In list mode the bottom filter menu, search item, search circle and refresh button
	 * are not used, and fetching starts in onFinish.
	 */
	boolean listMode;
	/**
	 * Set by onDistanceConfirmed when only the distance index changed. It stops refreshMapContent
	 * from fetching directly and makes onFinish fetch nearby publishers after the circle zoom
	 * instead.
	 */
	boolean needsRefetch = false;

	/**
	 * Page whose first search profile carries the category, text and area filters sent with each
	 * publisher, category and suggestion request.
	 */
	WallPage wallPage;
	/**
	 * The first search profile of wallPage; text and category filters are written here. It is
	 * filled lazily in applyTextFilter and clearTextFilter if it is still null.
	 */
	SearchProfile searchProfile;
	/**
	 * When non-null, it is deleted from the tracker in onDetach.
	 */
	WallPage registeredWallPage;
	BravivikApplication app;

	ArrayList<TempCategory> selectedCategories;
	/**
	 * Marker lookup maps. They are emptied together in refreshMapContent because map.clear()
	 * removes the markers they refer to.
	 */
	HashMap<Marker, Publisher> markerPublishers;
	HashMap<Marker, PublisherPlacemark> markerPlacemarks;
	HashMap<Marker, CarparkInfo> markerParkingSpots;
	ArrayList<IWallItem> wallItems;
	ArrayList<CarparkInfo> parkingSpots;
	ArrayList<CarparkInfo> visibleParkingSpots;
	ArrayList<IWallItem> nearbyWallItems;

	/**
	 * Set by applyCategoryFilter once a new category set is stored.
	 */
	boolean filterChanged = false;

	SearchView searchView;
	private MenuItem searchMenuItem;
	String searchQuery;
	List<String> suggestions;
	android.support.v4.widget.CursorAdapter suggestionAdapter;
	static MatrixCursor suggestionCursor;

	TextView distanceValueView;
	QuickView distancePopup;
	private View distanceView;

	private RadioGroup contentTypeGroup;
	private Button allButton;
	private Button noneButton;
	private SeekBar distanceSeekBar;

	QuickView categoryPopup;
	public View categoryChoiceView;
	ListView categoryList;
	CategoryAdapter categoryAdapter;
	/**
	 * While false, a click on the category button returns at once, without showing the popup or
	 * touching the dismiss timer.
	 */
	boolean categoryPopupEnabled = false;

	Location userLocation;
	/**
	 * User location as a map LatLng, set in setupMap. It is the camera target in loadWallPage, the
	 * zoom centre for the search circle and one of the points in fitMapToBounds; it stays null
	 * when no location is known.
	 */
	private com.google.android.gms.maps.model.LatLng center;

	private ImageView categoryImageView;
	private ImageView locationImageView;
	private ImageView distanceImageView;

	private int playServicesStatus;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	View markerInfoView;
	Button refreshButton;

	IPublisher<IPlacemark, GeoPoint> publisher;
	CategoryResult<IWallItem> publisherRequest;
	CategoryResult<IWallItem> nearbyRequest;
	CategoryResult<IWallItem> visibleRequest;
	CategoryResult<ICategory> categoryRequest;
	CategoryResult<ICategory> categoryPager;
	CategoryResult<IWallItem> publisherPager;
	CategoryResult<IWallItem> wallItemPager;
	CategoryResult<IWallItem> resultPager;
	int visibleItemCount;
	int scrollState;
	private Handler handler;
	View clickedView;
	int categoryFetchLimit;
	int publisherFetchLimit;
	AsyncResult<List<CarparkInfo>> parkingTask;
	private AsyncResult<List<String>> suggestionTask;

	private GoogleMap map;
	/**
	 * False until the first camera change or map tap. onCameraChange fetches publishers only on
	 * the change that flips it, and onDistanceConfirmed resets it so the camera move after a
	 * filter change fetches again.
	 */
	private boolean mapInteracted;

	/**
	 * Each of these makes onQueryTextChange ignore a single change event. Both are cleared on that
	 * event, so only the next change is skipped.
	 */
	private boolean querySubmitted;
	private boolean skipNextQueryChange = false;

	/**
	 * Posted with the dialog_dismiss_time delay by resetDismissTimer and restartDismissTimer, and
	 * removed by cancelDismissTimer and onDistanceConfirmed.
	 */
	Runnable dismissRunnable = new PendingActionRunnable(this);

	/**
	 * Only updated on camera changes after the first. Starting previousZoom at -1 means the first
	 * comparison counts as zooming in for any real zoom level.
	 */
	private boolean zoomingIn;
	private float previousZoom = -1;
	/**
	 * Snapshot of wallPage taken when a bottom menu button is clicked; onDistanceConfirmed
	 * compares against it and then destroys it.
	 */
	private WallPage originalWallPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the first query text change after creation be ignored, so filling the search box
		// programmatically does not fetch suggestions.
		skipNextQueryChange = true;
		// Needed for onCreateOptionsMenu to run and add the search and switch items.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.map_view_fragment_layout,
				container, false);

		// Builds all state and resolves the wall page before the view is returned, so later
		// lifecycle methods can read listMode and wallPage.
		initializeFragment();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The bottom filter menu is in the activity's layout, not in rootView, so it is set up
		// here, after the activity has created its views.
		updateBottomFilterMenu();
		if (!listMode)
			drawSearchCircle();
		super.onActivityCreated(savedInstanceState);
	}

	private void initializeFragment() {

		// Does nothing when the fragment is not attached; every field set below then stays null.
		if (isAdded() && getSherlockActivity() != null) {

			wallItems = new ArrayList<IWallItem>();
			nearbyWallItems = new ArrayList<IWallItem>();

			// setupActionBar reads the "isFromList" argument, so the fragment must be created with
			// an arguments bundle.
			setupActionBar();
			markerPublishers = new HashMap<Marker, Publisher>();
			markerParkingSpots = new HashMap<Marker, CarparkInfo>();
			markerPlacemarks = new HashMap<Marker, PublisherPlacemark>();

			app = (BravivikApplication) getSherlockActivity().getApplication();
			publisher = app.getServices().getApp().getPublisher();
			imageLoader = ImageLoader.getInstance();
			imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
			app = (BravivikApplication) getSherlockActivity().getApplication();
			visibleParkingSpots = new ArrayList<CarparkInfo>();
			parkingSpots = new ArrayList<CarparkInfo>();

			// Must come before loadWallPage, which uses map and center, both set by setupMap only
			// when Play services report SUCCESS.
			checkPlayServices();
			setupRefreshButton();
			// Load the wallpage
			loadWallPage();
		}
	}

	/**
	 * Shows the bottom menu in map mode and hides it in list mode. In map mode it wires the three
	 * menu icons to onClick and builds fresh distance and category popups.
	 */
	private void updateBottomFilterMenu() {

		// Returns quietly when the hosting activity has no bottom menu.
		if (getSherlockActivity().findViewById(R.id.bottom_filter_menu_ll) != null) {

			if (listMode) {
				getSherlockActivity().findViewById(R.id.bottom_filter_menu_ll)
						.setVisibility(View.GONE);
			} else {
				getSherlockActivity().findViewById(R.id.bottom_filter_menu_ll)
						.setVisibility(View.VISIBLE);
				// The sort control is hidden on the map in every case.
				getSherlockActivity().findViewById(R.id.sort_imageview)
						.setVisibility(View.GONE);

				if (getSherlockActivity() != null && isAdded() && !listMode) {

					categoryImageView = (ImageView) getSherlockActivity()
							.findViewById(R.id.category_imageview);
					locationImageView = (ImageView) getSherlockActivity()
							.findViewById(R.id.location_imageview);
					locationImageView.setVisibility(View.VISIBLE);
					distanceImageView = (ImageView) getSherlockActivity()
							.findViewById(R.id.distance_imageview);

					categoryImageView.setOnClickListener(this);
					locationImageView.setOnClickListener(this);
					distanceImageView.setOnClickListener(this);
					distancePopup = new QuickView(getSherlockActivity());
					categoryPopup = new QuickView(getSherlockActivity());

					// Setup the distance slider
					distancePopup
							.setTracksLayout(R.layout.distance_type_dialog_layout);
					// The distance popup's content view comes from the tracks layout set just
					// above, so setTracksLayout must run first.
					distanceView = distancePopup.getContentView();
					distanceView.setOnTouchListener(new MapTouchListener(this));
					// setupCategoryPopup starts the category fetch; setupDistancePopup needs
					// distanceView, which is assigned above.
					setupCategoryPopup();
					setupDistancePopup();
				}
			}
		}
	}

	private void setupDistancePopup() {

		// Visible only in map mode.
		distanceView.setVisibility(listMode ? View.GONE : View.VISIBLE);
		distancePopup
				.setKeyListener(new BackKeyListener(this));
		// Dismissing the distance popup calls onDismissed, which runs onDistanceConfirmed.
		distancePopup.setDismissCallback(this);

		// Setup the TextView with value of distance
		distanceValueView = (TextView) distanceView
				.findViewById(R.id.distance_value_textview);

		distanceSeekBar = (SeekBar) distanceView
				.findViewById(R.id.distance_seekbar);
		distanceSeekBar.setOnSeekBarChangeListener(new RadiusSeekBarListener(this));
		distanceSeekBar.setOnTouchListener(new FilterTouchListener(this));

		// Setup the Slider
		int distance = AppPreferences
				.getDistance(getActivity());
		// The stored distance is an index into CurrencyFlags.distances, not a length; it is used
		// as the seek bar progress.
		distanceSeekBar.setProgress(distance);

		contentTypeGroup = (RadioGroup) distanceView
				.findViewById(R.id.type_radioGroup);
		contentTypeGroup.setOnCheckedChangeListener(new ContentFilterListener(this));
		contentTypeGroup.setOnTouchListener(new ContentTypeTouchListener(this));

		// The progress read back indexes the distance table, so the seek bar's range must stay
		// within that array; the label shows the indexed value followed by " km".
		int indexDistance = distanceSeekBar.getProgress();
		distanceValueView.setText(AppUtils.formatDecimal(CurrencyFlags.distances[indexDistance])
				+ " km");

		// ContentFilterListener is registered above, so the radio button checked by
		// selectContentFilterButton is also reported to it.
		selectContentFilterButton();

	}

	/**
	 * When the user opens the distance view then selects the content filter
	 * button
	 */
	private void selectContentFilterButton() {
		// A null content filter, or any value other than commercial or informative, checks the
		// "all" button.
		if (wallPage.getContentFilter() != null) {
			switch (wallPage.getContentFilter()) {
			case commercial:
				((RadioButton) distanceView.findViewById(R.id.commercial_rbtn))
						.setChecked(true);
				break;

			case informative:
				((RadioButton) distanceView.findViewById(R.id.informative_rbtn))
						.setChecked(true);
				break;

			default:
				((RadioButton) distanceView.findViewById(R.id.all_rbtn))
						.setChecked(true);
				break;
			}
		} else {
			((RadioButton) distanceView.findViewById(R.id.all_rbtn))
					.setChecked(true);
		}
	}

	/**
	 * Its click handler receives this fragment; onMapClick and onDistanceConfirmed hide the
	 * button, and onCameraChange shows it again after the user moves the map.
	 */
	private void setupRefreshButton() {
		// Setting the refresh button
		refreshButton = (Button) rootView.findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new RefreshButtonClickListener(this));
	}

	private void setupMap() {

		// The map fragment is looked up in the activity's fragment manager by R.id.map, so it must
		// be in the activity's layout.
		SupportMapFragment mapFragment = ((SupportMapFragment) getSherlockActivity()
				.getSupportFragmentManager().findFragmentById(R.id.map));
		// Shared view that the info-window adapter and onMarkerClick use; onMarkerClick toggles
		// its rows for each marker.
		markerInfoView = getSherlockActivity().getLayoutInflater().inflate(
				R.layout.marker_window, null);
		map = mapFragment.getMap();

		setRetainInstance(false);
		// Walks the map fragment's views and makes each SurfaceView transparent.
		makeSurfacesTransparent((ViewGroup) mapFragment.getView());
		map.setMyLocationEnabled(false);
		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnCameraChangeListener(this);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
		map.setOnInfoWindowClickListener(new MapInfoWindowClickListener(this));

		String savedLocation = AppPreferences
				.getLocation(getSherlockActivity());

		// The saved location is the "lat,lng" string written by showUserMarker; for example
		// "50.85,5.69" is split into latitude 50.85 and longitude 5.69.
		if (!TextUtils.isEmpty(savedLocation)) {
			String[] loc = savedLocation.split(",");
			LatLng targetLatLng = new LatLng(Double.valueOf(loc[0]),
					Double.valueOf(loc[1]));

			userLocation = new Location("GPS");
			userLocation.setLatitude(targetLatLng.latitude);
			userLocation.setLongitude(targetLatLng.longitude);

		} else {
			// Without a saved location, the current application location is used, then the
			// previous one, and otherwise null.
			UserLocation userLocationObject = UserLocation
					.getUserLocationObject();

			userLocation = userLocationObject.getCurrentApplicationLocation() != null ? userLocationObject
					.getCurrentApplicationLocation() : userLocationObject
					.getPreviousLocation() != null ? userLocationObject
					.getPreviousLocation() : null;
		}

		// With no location, no marker is drawn and center stays null.
		if (userLocation != null) {
			markUserLocation(userLocation);
			center = new com.google.android.gms.maps.model.LatLng(
					userLocation.getLatitude(), userLocation.getLongitude());
		}
	}

	private void setupActionBar() {
		// Setting the ActionBar
		getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(
				getArguments().getBoolean("isFromList"));
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(
				true);
		getSherlockActivity().getSupportActionBar().setCustomView(
				R.layout.header);
		actionBarCustomView = getSherlockActivity().getSupportActionBar()
				.getCustomView();

		if (isAdded()) {
			TextView titleTXT = (TextView) actionBarCustomView
					.findViewById(R.id.screen_title_textview);
			titleTXT.setText(getString(R.string.map_view_menu_txt));
		}
		// Rebuilds the options menu so onCreateOptionsMenu runs against the new action bar.
		getSherlockActivity().supportInvalidateOptionsMenu();
	}

	/**
	 * Recursive walk of the view tree: a child ViewGroup is descended into, and a SurfaceView leaf
	 * gets a transparent background.
	 */
	private void makeSurfacesTransparent(ViewGroup v) {
		int childCount = v.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = v.getChildAt(i);
			if (child instanceof ViewGroup) {
				makeSurfacesTransparent((ViewGroup) child);
			} else if (child instanceof SurfaceView) {
				child.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	private void markUserLocation(Location location) {
		if (location != null)
			showUserMarker(new com.google.android.gms.maps.model.LatLng(
					location.getLatitude(), location.getLongitude()));
	}

	private void showUserMarker(com.google.android.gms.maps.model.LatLng latLng) {
		// map.clear() removes every marker and circle on the map, so callers redraw the search
		// circle and publisher markers afterwards.
		map.clear();

		if (isAdded()) {
			map.addMarker(new MarkerOptions()
					.draggable(true)
					.position(latLng)
					.snippet("Lat:" + latLng.latitude + " Lng:"
							+ latLng.longitude)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_current))
					.title(isAdded() ? getString(R.string.your_location_txt)
							: "Your Location").anchor(0.5f, 0.5f));

			// Saved as "lat,lng" so that setupMap can restore it on the next start.
			AppPreferences
					.setLocation(getSherlockActivity(), latLng.latitude + ","
							+ latLng.longitude);

			// Passes the location to the shared client configuration so that later service
			// requests use it.
			if (app != null) {
				DefaultClientConfig session = (DefaultClientConfig) app.getServices().getClientConfig();
				session.setLocation(new com.bravivik.entities.Location(latLng.latitude, latLng.longitude));
				app.getServices().setClientConfig(session);
			}
		}
	}

	/**
	 * Adds one marker for each PublisherPlacemark of each item. Each item is cast to Publisher, so
	 * every element of the list must be one.
	 */
	public void addPublisherMarkers(List<IWallItem> wallItems,
			final boolean highlighted) {
		if (!isAdded())
			return;

		for (IWallItem item : wallItems) {
			for (IPlacemark placemark : ((Publisher) item).getPlacemarks()) {

				if (placemark instanceof PublisherPlacemark) {

					PublisherPlacemark location = (PublisherPlacemark) placemark;

					final com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(
							location.getLocation().getLatitude(), location
									.getLocation().getLongitude());

					// Checked for each placemark, so the whole loop stops as soon as the fragment
					// is detached.
					if (!isAdded() || getSherlockActivity() == null)
						return;
					// Create a dummy ImageView
					final ImageView imageView = new ImageView(
							getSherlockActivity());
					// The ImageView is never shown; it only gives the image loader a target.
					// MarkerImageListener adds the marker once the bitmap arrives.
					imageView.setVisibility(View.GONE);
					imageView.setAdjustViewBounds(true);

					if (((Publisher) item).getThumbnailImageURLs() != null
							&& ((Publisher) item).getThumbnailImageURLs().size() > 0) {

						// Fetch the logo url parameters
						String imageSizeParams = AppUtils
								.getThumbnailSizeParams(getSherlockActivity());
						// Marker image URL, e.g. thumbnail + "?rm=mapmarker" + size params +
						// "&mc=blue" when highlighted is true, "&mc=black" otherwise.
						String imageURL = ((Publisher) item)
								.getThumbnailImageURLs().get(0)
								.concat("?rm=mapmarker"
										+ imageSizeParams
										+ "&mc="
										+ (highlighted ? "blue" : "black"));

						// Load the thumbnails and add to markers
						imageLoader.displayImage(imageURL, imageView, imageOptions,
								new MarkerImageListener(this,
										imageView, latLng, item, location, highlighted));

					} else {
						// Without thumbnail URLs the marker is added at once with the default red
						// pin.
						addPublisherMarker(null, latLng, (Publisher) item,
								location, highlighted);
					}
				}
			}
		}
	}

	/**
	 * The result arrives in ResultsCallback. The task is kept in parkingTask so that onDetach can
	 * cancel it while it runs.
	 */
	void loadCarparksAround(GeoPoint terminalLocation) {
		CircleArea terminalArea = getSearchArea(terminalLocation);
		Log.d("Area", terminalArea + "");

		// Fetch the car parks around the given location
		parkingTask = app.getMobilitySource().findCarparksAsync(new ResultsCallback(this),
				terminalLocation, terminalArea);
	}

	/**
	 * The circle is centred on the given point, or on userLocation when the point is null. Its
	 * radius is the parking_radius resource while the fragment is attached, and 3000 otherwise.
	 */
	public CircleArea getSearchArea(GeoPoint location) {

		long defaultRadius = 3000L;
		CircleArea carparkingArea;

		if (location != null)
			carparkingArea = new CircleArea(location.getLatitude(),
					location.getLongitude(), isAdded() ? getResources()
							.getInteger(R.integer.parking_radius)
							: defaultRadius);
		else
			carparkingArea = new CircleArea(userLocation.getLatitude(),
					userLocation.getLongitude(), isAdded() ? getResources()
							.getInteger(R.integer.parking_radius)
							: defaultRadius);

		return carparkingArea;
	}

	/**
	 * Used only in list mode. It zooms the map so that visible car parks, the publisher's
	 * locations and the user centre all fit; LatLngBounds.Builder.build needs at least one
	 * included point.
	 */
	final void fitMapToBounds() {

		if (listMode && isAdded()) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			ArrayList<com.google.android.gms.maps.model.LatLng> latlongList = new ArrayList<com.google.android.gms.maps.model.LatLng>();

			for (CarparkInfo parkingPoint : visibleParkingSpots) {
				com.google.android.gms.maps.model.LatLng latlng = new com.google.android.gms.maps.model.LatLng(
						parkingPoint.getLocation().getLatitude(),
						parkingPoint.getLocation().getLongitude());
				latlongList.add(latlng);
				builder.include(latlng);
			}

			for (GeoPoint location : publisher.getLocations()) {

				com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(
						location.getLatitude(), location.getLongitude());

				builder.include(latLng);
			}

			if (center != null) {
				builder.include(center);
			}

			LatLngBounds bounds = builder.build();

			MapUtils.zoomToBounds(getSherlockActivity(), bounds, map);
		}
	}

	/**
	 * Only car parks whose provider equals the q_park_provider_name string get a marker here. It
	 * is added by ThumbnailImageListener after the red icon loads; other providers are passed
	 * over.
	 */
	protected void addParkingMarkers(List<CarparkInfo> carparkingOperators) {
		for (final CarparkInfo parkingLocation : carparkingOperators) {

			if (getSherlockActivity() == null || !isAdded())
				continue;

			// Create a dummy ImageView
			final ImageView imageView = new ImageView(getSherlockActivity());
			imageView.setVisibility(View.GONE);
			imageView.setAdjustViewBounds(true);

			// Fetch the logo url parameters
			String imageURL;

			if (!isAdded())
				return;

			if (parkingLocation.getProvider().equals(
					getString(R.string.q_park_provider_name))) {

				// Icon URL is the parking_marker_icon_url string, then "&mc=red", then the
				// thumbnail size parameters.
				imageURL = getString(R.string.parking_marker_icon_url)
						+ "&mc=red"
						+ AppUtils.getThumbnailSizeParams(getSherlockActivity());

				// Load the thumbnails and add to markers
				imageLoader.displayImage(imageURL, imageView,
						new ThumbnailImageListener(this, imageView, parkingLocation));
			}
		}
	}

	/**
	 * The icon is the loaded bitmap when given. Without a bitmap it is pin_qpark for the provider
	 * named by q_park_provider_name, compared with "QPark" when the fragment is detached, and
	 * pin_park for any other provider.
	 */
	void addParkingMarker(CarparkInfo parkingLocation, Bitmap image) {

		Marker marker = map
				.addMarker(new MarkerOptions()
						.title(""
								+ parkingLocation.getName())
						.position(
								new com.google.android.gms.maps.model.LatLng(
										parkingLocation.getLocation().getLatitude(),
										parkingLocation.getLocation().getLongitude()))
						.snippet(getString(R.string.navigate_txt))
						.icon(image != null ? BitmapDescriptorFactory
								.fromBitmap(image) : parkingLocation
								.getProvider()
								.equals(isAdded() ? getString(R.string.q_park_provider_name)
										: "QPark") ? BitmapDescriptorFactory
								.fromResource(R.drawable.pin_qpark)
								: BitmapDescriptorFactory
										.fromResource(R.drawable.pin_park)));

		// Lets info-window and click handlers find the car park behind a marker; the entry is
		// removed in refreshMapContent.
		markerParkingSpots.put(marker, parkingLocation);
	}

	/**
	 * The radius is the selected distance in km times 1000, e.g. 2.0 becomes 2000 m. Draws nothing
	 * while userLocation is null, as it stays without Play services, where setupMap does not run.
	 */
	@SuppressWarnings("deprecation")
	private void drawSearchCircle() {

		// The radius comes from the same stored distance index as the seek bar; the fill colour is
		// an integer resource used as a colour value.
		if (isAdded() && userLocation != null) {

			com.google.android.gms.maps.model.LatLng circleCenterLatLng = new com.google.android.gms.maps.model.LatLng(
					userLocation.getLatitude(), userLocation.getLongitude());

			// Instantiates a new CircleOptions object and defines the center
			// and radius
			CircleOptions circleOptions = new CircleOptions()
					.center(circleCenterLatLng)
					.radius(CurrencyFlags
							.distances[AppPreferences
									.getDistance(getSherlockActivity())] * 1000.0)
					.strokeColor(Color.RED)
					.fillColor(
							getResources()
									.getInteger(
											R.integer.map_view_circle_fillcolor));

			// Get back the mutable Circle
			Circle circle = map.addCircle(circleOptions);
			circle.setStrokeWidth(3);

			// Passes this fragment as the callback, so onFinish runs once the zoom to the circle
			// completes.
			MapUtils.zoomToCircle(map, getActivity(), center,
					CurrencyFlags
							.distances[AppPreferences.getDistance(getActivity())],
					this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.action_search_fragment_menu, menu);

		// Reads the listIcon attribute from AppTheme to set the switch item's icon; index 0 refers
		// to the only attribute requested.
		Theme theme = getActivity().getApplication().getTheme();
		TypedArray styledAttributes = theme.obtainStyledAttributes(
				R.style.AppTheme, new int[] { R.attr.listIcon });
		int listIconKey = 0;
		int listIcon = styledAttributes.getResourceId(listIconKey, 0);
		// The TypedArray must be recycled after use.
		styledAttributes.recycle();
		menu.findItem(R.id.action_switch).setIcon(listIcon);
		// The search item is hidden in list mode.
		menu.findItem(R.id.action_search).setVisible(!listMode);

		// searchView is set only in map mode, which is why the other methods check it for null.
		if (!listMode) {
			searchView = ((SearchView) menu.findItem(R.id.action_search)
					.getActionView());
			searchMenuItem = menu.findItem(R.id.action_search);
			setupSearchView();
		}
	}

	private void setupSearchView() {
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		((SearchAutoComplete) searchView
				.findViewById(R.id.abs__search_src_text))
				.setOnEditorActionListener(this);
		((SearchAutoComplete) searchView
				.findViewById(R.id.abs__search_src_text)).setThreshold(1);
		// Turns off the keyboard's own word suggestions so they do not compete with the
		// server-side suggestions.
		searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchView.setOnSearchClickListener(new MapSearchQueryClickListener(this));
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;

		// Accepts the search or done keyboard action, or an Enter key event; event is null for
		// plain keyboard actions, hence the check.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (actionId == EditorInfo.IME_ACTION_DONE)
				|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			AppUtils.hideKeyboard(getActivity());
			if (searchView != null) {
				searchQuery = searchView.getQuery().toString();
				applyTextFilter(searchQuery);
			}
			// Returns true for these actions so the editor does not also handle them.
			handled = true;
		}

		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		// Up navigation first clears an open text filter and refreshes, then pops the back stack
		// only when the map was opened from a list.
		case android.R.id.home:
			if (!isAdded())
				return false;
			if (searchView != null && !searchView.isIconified())
				clearTextFilter(true);
			if (getArguments().getBoolean("isFromList")) {
				getSherlockActivity().getSupportFragmentManager()
						.popBackStack();
			}
			break;

		case R.id.action_search:
			// With no query and no stored text filter there is nothing to restore. Otherwise the
			// first stored filter is put into the search box, and querySubmitted makes the next
			// text-change event be ignored.
			if (TextUtils.isEmpty(searchQuery)
					&& (searchProfile.getTextFilters() == null
							|| searchProfile.getTextFilters().size() <= 0 || TextUtils
								.isEmpty(searchProfile.getTextFilters().get(0)))) {
				break;
			} else {
				if (searchView != null) {
					String query = searchProfile.getTextFilters().get(0) + "";
					searchView.setQuery(query, false);
				}

				querySubmitted = true;
			}
			break;

		// Switching views collapses the search item before popping back to the list.
		case R.id.action_switch:
			if (searchMenuItem != null)
				searchMenuItem.collapseActionView();
			if (isAdded() && getSherlockActivity() != null)
				getSherlockActivity().getSupportFragmentManager()
						.popBackStack();
			break;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onMapClick(com.google.android.gms.maps.model.LatLng point) {
		// A tap counts as interaction, so the camera change that follows does not trigger the
		// first-fetch branch in onCameraChange.
		if (!mapInteracted)
			mapInteracted = true;

		if (refreshButton != null && !listMode)
			refreshButton.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {

		// Cancels the car park lookup only while it is still running, so no result is delivered
		// after detach.
		if (parkingTask != null
				&& parkingTask.getStatus() == AsyncTask.Status.RUNNING
				&& !parkingTask.isCancelled())
			parkingTask.cancel(true);

		// Failures while deleting the wall page are only printed; detaching continues.
		if (app != null && registeredWallPage != null) {
			try {
				app.getServices().getTracker().deleteWallPage(registeredWallPage);
			} catch (ServiceException exception) {
				exception.printStackTrace();
			}
		}

		super.onDetach();
	}

	/**
	 * On the first call it resolves wallPage from the arguments and fixes listMode, searchProfile
	 * and searchQuery. Later calls, when wallPage is already set, push it to the tracker instead.
	 */
	private void loadWallPage() {

		if (wallPage == null) {

			// With a "group_uuid" argument the page is taken from the matching group's pages by
			// "child_uuid"; otherwise it is loaded from the tracker by "uuid".
			if (getArguments().getSerializable("group_uuid") != null) {

				for (IAppPageGroup pageGroup : app.getServices().getApp()
						.getPageGroups()) {
					if (pageGroup.getUuid().equals(
							getArguments().getSerializable("group_uuid"))) {

						for (IAppPage appPage : pageGroup.getPages()) {

							if (appPage.getUuid().equals(
									getArguments().getSerializable(
											"child_uuid"))) {

								wallPage = (WallPage) appPage;
								break;
							}
						}
						break;
					}
				}
			} else {
				try {
					wallPage = app.getServices().getTracker()
							.loadWallPage((UUID) getArguments().getSerializable("uuid"));
				} catch (ServiceException exception) {
					exception.printStackTrace();
				}
			}

			// Fall back to an empty wall page
			if (wallPage == null)
				wallPage = new WallPage();

			// Publisher search mode is the mode that fetchPublishers and fetchNearbyPublishers
			// rely on.
			wallPage.setSearchMode(SearchMode.publishers);
		} else {
			try {
				app.getServices().getTracker().updateWallPage(wallPage);
			} catch (ServiceException exception) {
				exception.printStackTrace();
			}
		}

		// List mode is chosen when the first search profile exists and is not location based.
		if (wallPage != null
				&& wallPage.getSearchProfiles() != null
				&& wallPage.getSearchProfiles().get(0) != null
				&& !((ISearchProfile) wallPage.getSearchProfiles().get(0))
						.isLocationBasedDelivery()) {
			listMode = true;
		} else {
			listMode = false;
		}

		// Opening from a list forces list mode, whatever the profile says.
		if (getArguments().getBoolean("isFromList")) {
			listMode = true;
		}

		// Takes the first search profile; the filter methods later edit this same object inside
		// wallPage.
		searchProfile = (SearchProfile) new ArrayList<ISearchProfile>(
				wallPage.getSearchProfiles()).get(0);

		// Zoom level 6 toward the user centre; the target is null when no location is known.
		CameraPosition targetCameraPosition = center == null ? null : new CameraPosition.Builder()
				.target(center).zoom(6.0f).build();

		// Animating the camera with this fragment as the callback is what starts list-mode
		// loading: onFinish fetches publishers once the animation ends. Without Play services
		// setupMap did not run, so there is no map and no center, and nothing is animated.
		if (map != null && (listMode || getArguments().getBoolean("isFromList")))
			map.animateCamera(
					CameraUpdateFactory.newCameraPosition(targetCameraPosition),
					this);

		// Restores the first stored text filter into searchQuery, and into the search box when it
		// already exists.
		if (searchProfile.getTextFilters() != null
				&& searchProfile.getTextFilters().size() > 0
				&& !TextUtils.isEmpty(searchProfile.getTextFilters().get(0))) {
			if (searchView != null) {
				String query = searchProfile.getTextFilters().get(0) + "";
				searchView.setQuery(query, false);
			}

			searchQuery = searchProfile.getTextFilters().get(0);
		}
	}

	private void checkPlayServices() {
		if (isAdded()) {
			playServicesStatus = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(getSherlockActivity());

			// Any status other than SUCCESS shows Play services' error dialog
			// when one exists.
			if (playServicesStatus == ConnectionResult.SUCCESS) {
				// setupMap runs only on SUCCESS; otherwise map stays null and every map-dependent
				// path checks for that.
				setupMap();
			} else if (isAdded()) {
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
						playServicesStatus, getSherlockActivity(), 0);

				if (errorDialog != null) {
					// The Play services dialog is wrapped in a dialog fragment so the fragment
					// manager shows it.
					CustomDialogFragment errorFragment = new CustomDialogFragment();
					errorFragment.setDialog(errorDialog);
					errorFragment.show(getSherlockActivity()
							.getSupportFragmentManager(), "Bravivik");
				}
			}
		}
	}

	/**
	 * Converts the visible region into a BoundingBox given as south-west then north-east corners,
	 * that is minimum then maximum latitude and longitude. It requires map to be set.
	 */
	public BoundingBox getVisibleBoundingBox() {

		Projection projection = map.getProjection();
		LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
		com.google.android.gms.maps.model.LatLng bLLatLng = bounds.southwest;
		com.google.android.gms.maps.model.LatLng tRLatLng = bounds.northeast;

		Log.d("bLLatLng", bLLatLng + "");
		Log.d("tRLatLng", tRLatLng + "");
		BoundingBox boundingBox = new BoundingBox(bLLatLng.latitude,
				bLLatLng.longitude, tRLatLng.latitude, tRLatLng.longitude);

		return boundingBox;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The user's own marker is recognised by its title, and the address and icon rows of the
		// shared info view are hidden for it; any other marker shows the action, address and icon
		// rows.
		if (marker.getTitle().equals(
				getString(R.string.your_location_txt))
				&& markerInfoView != null) {

			((TextView) markerInfoView.findViewById(R.id.publisherAddress))
					.setVisibility(View.GONE);
			((ImageView) markerInfoView.findViewById(R.id.icon_imageview))
					.setVisibility(View.GONE);

		} else if (markerInfoView != null) {
			((TextView) markerInfoView.findViewById(R.id.action))
					.setVisibility(View.VISIBLE);
			((TextView) markerInfoView.findViewById(R.id.publisherAddress))
					.setVisibility(View.VISIBLE);
			((ImageView) markerInfoView.findViewById(R.id.icon_imageview))
					.setVisibility(View.VISIBLE);
		}

		// Returns false so the map still performs its default marker behaviour and opens the info
		// window.
		return false;
	}

	@Override
	public void onCameraChange(CameraPosition position) {

		// The first camera change after mapInteracted is reset fetches publishers in map mode,
		// both inside the search circle and inside the visible region.
		if (!mapInteracted) {
			mapInteracted = true;

			if (!listMode) {
				fetchNearbyPublishers();
				fetchVisiblePublishers();
			}

		} else {
			// On later changes the refresh button is shown in map mode; if wallPage is still
			// missing, it is loaded instead.
			if (wallPage != null) {
				if (refreshButton != null && !listMode
						&& refreshButton.getVisibility() != View.VISIBLE
						&& mapInteracted)
					refreshButton.setVisibility(View.VISIBLE);
			} else {
				if (wallPage == null)
					loadWallPage();
			}

			// Compares against the previous zoom; for example 12 followed by 13 sets zoomingIn,
			// while equal levels count as not zooming in.
			if (position.zoom > previousZoom)
				zoomingIn = true;
			else
				zoomingIn = false;

			Log.d("zoomIn", zoomingIn + "");
			Log.d("previousZoomLevel", previousZoom + "");
			Log.d("ZoomLevel", position.zoom + "");
			previousZoom = position.zoom;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.category_imageview:
			if (categoryPopupEnabled) {
				clickedView = view;
				if (categoryPopup != null) {
					if (selectedCategories != null
							&& categoryAdapter != null) {
						// An empty category filter set means all categories, so every adapter
						// category is preselected; otherwise only those whose UUID is in the
						// filter set are preselected.
						if (searchProfile.getCategoryFilters() != null
								&& searchProfile.getCategoryFilters()
										.isEmpty()) {
							selectedCategories.addAll(categoryAdapter
									.getCategories());
						} else {
							for (TempCategory category : categoryAdapter
									.getCategories()) {
								if (searchProfile.getCategoryFilters()
										.contains(
												category.getCategory()
														.getUuid()))
									selectedCategories.add(category);
							}
						}
					}
					// Shown whether or not the adapter is ready yet.
					categoryPopup.show(view);
				}
			} else
				return;
			break;

		case R.id.distance_imageview:
			if (distancePopup != null)
				distancePopup.show(view);
			break;

		// Recentres on the user's location without changing the zoom level.
		case R.id.location_imageview:
			if (map != null) {
				map.animateCamera(CameraUpdateFactory
						.newLatLng(new com.google.android.gms.maps.model.LatLng(
								userLocation.getLatitude(), userLocation
										.getLongitude())));
			}
			break;

		default:
			break;
		}

		// Each handled click takes a new wall page snapshot and restarts the auto-dismiss delay.
		resetDismissTimer();
	}

	private void resetDismissTimer() {
		// This snapshot is what onDistanceConfirmed compares against to detect a filter change.
		originalWallPage = WallPage.copy(wallPage);

		if (handler != null)
			handler.removeCallbacks(dismissRunnable);

		// Any pending dismiss on the old handler is removed first, so only one dismissRunnable is
		// queued at a time.
		handler = new Handler();

		if (handler != null && isAdded())
			handler.postDelayed(
					dismissRunnable,
					getResources().getInteger(R.integer.dialog_dismiss_time));
	}

	/**
	 * map.clear() in markUserLocation removes every marker, so the marker lookup maps are emptied
	 * first to keep them in step with the map. When needsRefetch is set, the fetch is left to
	 * onFinish, which runs after the circle zoom that drawSearchCircle starts with this fragment
	 * as callback.
	 */
	void refreshMapContent() {

		if (map != null) {
			if (markerParkingSpots != null)
				markerParkingSpots.clear();
			if (markerPublishers != null)
				markerPublishers.clear();
			if (markerPlacemarks != null)
				markerPlacemarks.clear();

			markUserLocation(userLocation);

			if (!listMode)
				drawSearchCircle();

			// In map mode, when needsRefetch is not set, the item lists are cleared and both
			// publisher fetches start immediately.
			if (!needsRefetch && !listMode) {
				if (wallItems != null)
					wallItems.clear();
				if (nearbyWallItems != null)
					nearbyWallItems.clear();
				fetchNearbyPublishers();
				fetchVisiblePublishers();
			}
		}
	}

	private void fetchCategories() {

		try {
			// Requests up to 100 categories for the current wall page. The result goes to
			// MapCategoriesCallback; on failure the exception is printed and no callback is set.
			categoryRequest = app.getDistributionSource().fetchCategories(wallPage,
					100);

		} catch (CarparkException exception) {
			exception.printStackTrace();
		}

		if (categoryRequest != null) {
			categoryRequest.setCallback(new MapCategoriesCallback(this));
		}
	}

	private void setupCategoryPopup() {

		// A fresh selection list for each popup built; onClick fills it and applyCategoryFilter
		// empties it.
		selectedCategories = new ArrayList<TempCategory>();
		categoryPopup.setDismissCallback(new CategoryPopupDismissListener(this));
		categoryPopup.setKeyListener(new CategoryPopupKeyListener(this));
		// Inflated without a parent; its touch listener and buttons are wired to this fragment
		// below.
		categoryChoiceView = getActivity().getLayoutInflater().inflate(
				R.layout.category_choice_layout, null);
		categoryChoiceView.setOnTouchListener(new MapListTouchListener(this));
		allButton = (Button) categoryChoiceView.findViewById(R.id.all_button);
		noneButton = (Button) categoryChoiceView.findViewById(R.id.none_button);
		allButton.setOnClickListener(new ApplyCategoriesClickListener(this));
		noneButton.setOnClickListener(new NoCategoriesClickListener(this));
		categoryList = (ListView) categoryChoiceView
				.findViewById(R.id.category_list);
		categoryList.setOnScrollListener(new MapListScrollListener(this));
		categoryList.setOnTouchListener(new ViewTouchListener(this));
		categoryList.setOnItemClickListener(new MapCategoryItemClickListener(this));

		// Fetch the categories
		fetchCategories();
	}

	protected void onCategoryChecked(TempCategory tempCategory) {

		// Keeps selectedCategories in step with the checked state; remove drops only the first
		// matching entry.
		if (tempCategory.isChecked())
			selectedCategories.add(tempCategory);
		else
			selectedCategories.remove(tempCategory);

		// Warns when the selection becomes empty while the profile already has category filters,
		// and restarts the dismiss delay.
		if (selectedCategories != null
				&& selectedCategories.isEmpty()
				&& searchProfile != null
				&& !searchProfile
						.getCategoryFilters().isEmpty()) {
			restartDismissTimer();
			AppUtils.showToast(
					getSherlockActivity(),
					getString(R.string.please_select_atleast_one_category));
		}
	}

	/**
	 * Only changes the checked flags and redraws the list; selectedCategories is not touched here.
	 */
	void setAllCategoriesChecked(boolean checked) {
		for (TempCategory tempCategory : categoryAdapter
				.getCategories()) {
			tempCategory.setChecked(checked);
		}
		categoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Hides the progress indicator. With no categories it shows the empty view and the empty-list
	 * message; otherwise it hides the empty view and sets the loading text.
	 */
	void updateEmptyState(boolean hasCategories) {
		if (categoryChoiceView != null) {
			categoryChoiceView.findViewById(R.id.campaign_list_empty_view)
					.setVisibility(hasCategories ? View.GONE : View.VISIBLE);
			categoryChoiceView.findViewById(R.id.progress).setVisibility(
					View.GONE);
			((TextView) categoryChoiceView.findViewById(R.id.status_textview))
					.setText(hasCategories ? getString(R.string.campaign_list_loading_txt)
							: getString(R.string.empty_list_message_txt));
		}
	}

	@Override
	public void onDismissed() {
		// Registered on the distance popup in setupDistancePopup, so closing that popup applies
		// the distance and filters.
		onDistanceConfirmed();
	}

	/**
	 * The snippet reads "navigate" only for publishers listed in the publisherfilters restriction
	 * set, otherwise "view campaigns". The anchor 0.5, 1.0 puts the pin tip on the location.
	 * Failures while adding are printed, and an out-of-memory error only requests a GC, so a
	 * marker can be missing.
	 */
	final void addPublisherMarker(Bitmap image, LatLng latLng,
			Publisher publisher, PublisherPlacemark location,
			boolean highlighted) {

		// A placemark already mapped to a marker is skipped, so repeated fetches do not stack
		// duplicate markers; containsValue scans every entry.
		if (markerPlacemarks != null && markerPlacemarks.containsValue(location))
			return;

		if (!isAdded())
			return;

		try {
			com.google.android.gms.maps.model.Marker publisherMarker = map
					.addMarker(new MarkerOptions()
							.position(latLng)
							.title(""
									+ publisher.getName())
							.icon(image != null ? BitmapDescriptorFactory
									.fromBitmap(image)
									: BitmapDescriptorFactory
											.fromResource(R.drawable.red_pin))
							.snippet(
									wallPage.getRestrictions().get(
											Restriction.publisherfilters) != null ? (((Set) wallPage
											.getRestrictions().get(
													Restriction.publisherfilters))
											.contains(publisher.getUuid()) ? getString(R.string.navigate_txt)
											: (getString(R.string.view_campaigns_txt)))
											: (getString(R.string.view_campaigns_txt)))
							.anchor(0.5f, 1.0f));

			// Map the marker to its publisher and placemark
			markerPublishers.put(publisherMarker, publisher);
			markerPlacemarks.put(publisherMarker, location);

			// When opened from a list, each new marker opens its info window; the map shows one
			// info window at a time, so the last marker added keeps it open.
			if (getArguments().getBoolean("isFromList"))
				publisherMarker.showInfoWindow();

		} catch (Exception exception) {
			exception.printStackTrace();
		} catch (OutOfMemoryError exception) {
			System.gc();
		}

	}

	final void restartDismissTimer() {
		// Unlike resetDismissTimer, it neither takes a new snapshot nor creates a handler; before
		// the first button click it does nothing.
		if (handler != null) {
			handler.removeCallbacks(dismissRunnable);
			if (handler != null && isAdded())
				handler.postDelayed(
						dismissRunnable,
						getResources().getInteger(
								R.integer.dialog_dismiss_time));
		}
	}

	final void hideKeyboard() {
		if (isAdded())
			AppUtils.hideKeyboard(getSherlockActivity());
	}

	final void cancelDismissTimer() {
		if (handler != null)
			handler.removeCallbacks(dismissRunnable);
	}

	/**
	 * Fetch the Publishers based on the text filter/categories filter
	 */
	final void fetchPublishers() {

		try {
			// Sends wallPage as it stands and asks for publisher_fetch_count results, or 10 when
			// detached. If the request throws, publisherRequest keeps its previous value.
			publisherRequest = app.getDistributionSource().fetchPublishers(
					wallPage,
					isAdded() ? getResources().getInteger(
							R.integer.publisher_fetch_count) : 10);

			publisherRequest.setCallback(new PublisherLoadCallback(this));

		} catch (CarparkException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Fetch the nearby Publishers of current location
	 */
	final void fetchNearbyPublishers() {

		// set the proximity based on location
		SearchProfile searchProfile = (SearchProfile) wallPage.getSearchProfiles().get(0);
		searchProfile.setLocationBasedDelivery(true);

		// Create the Area circle based on the user current location
		CircleArea circleArea = new CircleArea(userLocation.getLatitude(),
				userLocation.getLongitude(), Math.round(CurrencyFlags.distances[AppPreferences
						.getDistance(getSherlockActivity())]*1000.0));

		searchProfile.setAreaFilter(circleArea);
		wallPage.setSearchMode(SearchMode.publishers);

		try {
			nearbyRequest = app.getDistributionSource().fetchPublishers(
					wallPage,
					isAdded() ? getResources().getInteger(
							R.integer.publisher_fetch_count) : 10);

			nearbyRequest.setCallback(new NearbyPublishersCallback(this));

		} catch (CarparkException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Fetch the Visible Publishers of map
	 */
	final void fetchVisiblePublishers() {

		// Works on a copy so the visible-region box does not replace the circle filter stored on
		// wallPage.
		WallPage visibleWallPage = WallPage.copy(wallPage);
		visibleWallPage.setReverseDeliveryAreaRestrictions(true);
		SearchProfile visibleSearchProfile = (SearchProfile) visibleWallPage.getSearchProfiles()
				.get(0);
		visibleSearchProfile.setLocationBasedDelivery(true);
		visibleSearchProfile.setAreaFilter(getVisibleBoundingBox());
		visibleWallPage.setSearchMode(SearchMode.publishers);

		try {
			visibleRequest = app.getDistributionSource().fetchPublishers(
					visibleWallPage,
					isAdded() ? getResources().getInteger(
							R.integer.publisher_fetch_count) : 10);

			visibleRequest.setCallback(new VisiblePublishersCallback(this));

		} catch (CarparkException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		// A cancelled camera animation starts no fetch; only onFinish does.
		return;

	}

	@Override
	public void onFinish() {

		// In list mode, publishers are fetched once the camera settles. Unless the map was opened
		// from a list, car parks around the publisher's first location are loaded too.
		if (listMode) {
			fetchPublishers();

			if (!getArguments().getBoolean("isFromList")) {
				loadCarparksAround(publisher.getLocations().get(0));
			}
		} else if (needsRefetch && !listMode)
			fetchNearbyPublishers();
	}

	final boolean applyCategoryFilter() {

		// With no categories to choose from, the popup just closes and the call reports success.
		if (categoryAdapter != null && categoryAdapter.getCount() == 0) {
			if (categoryPopup != null && categoryPopup.isShowing())
				categoryPopup.dismiss();

			return true;
		}

		// Dismiss only when the category list is applied, not cancelled.
		if (categoryPopup != null && selectedCategories != null
				&& !selectedCategories.isEmpty()) {
			// A TreeSet keeps the UUIDs sorted and drops duplicates that the selection list may
			// hold.
			Set<UUID> categoryList = new TreeSet<UUID>();

			for (TempCategory tempCategory : selectedCategories) {
				categoryList.add(tempCategory.getCategory().getUuid());
			}

			// Emptied so the next opening of the popup preselects again from the stored filters.
			selectedCategories.clear();
			searchProfile.setCategoryFilters(categoryList);
			filterChanged = true;

			if (categoryPopup != null && categoryPopup.isShowing())
				categoryPopup.dismiss();

			return true;

		} else {
			// An empty selection is refused: the popup stays open with a warning, and false is
			// returned.
			if (categoryPopup != null) {
				restartDismissTimer();
				if (isAdded()) {
					AppUtils.showToast(
							getSherlockActivity(),
							getString(R.string.please_select_atleast_one_category));
				}
				return false;
			} else
				return true;
		}
	}

	/**
	 * Applies the distance popup. A filter change stores the seek bar distance and refreshes the
	 * map; when only the distance index differs, needsRefetch is set, the distance is stored and
	 * the map refreshed. When nothing changed, nothing is reloaded.
	 */
	final void onDistanceConfirmed() {

		if (refreshButton != null && !listMode)
			refreshButton.setVisibility(View.GONE);

		if (handler != null)
			handler.removeCallbacks(dismissRunnable);
		
		// Reset so the camera change caused by the refresh is handled as a first change.
		mapInteracted = false;

		// Compare the exisiting searchprofile with the previous one and reload
		// the publishers
		if (wallPage != null && originalWallPage != null) {

			if (!wallPage.equals(originalWallPage)) {
				AppPreferences.setDistance(getSherlockActivity(),
						distanceSeekBar.getProgress());
				refreshMapContent();
			} else {

				int distanceIdx = AppPreferences
						.getDistance(getSherlockActivity());

				if (distanceIdx != distanceSeekBar.getProgress()) {
					needsRefetch = true;
					AppPreferences.setDistance(getSherlockActivity(),
							distanceSeekBar.getProgress());
					refreshMapContent();
				}
			}
		}
		// Needs the snapshot from a bottom-menu click.
		originalWallPage.destroy();
	}

	/**
	 * Called when the query is submitted Search button pressed, enter key
	 * pressed
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {

		// Closes the suggestion dropdown and the keyboard, then applies the query as the text
		// filter.
		if (isAdded()) {
			// Hide the suggestion dropdonwn
			((SearchAutoComplete) searchView
					.findViewById(R.id.abs__search_src_text)).dismissDropDown();

			if (searchView != null) {
				InputMethodManager imm = (InputMethodManager) getSherlockActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			}
			searchQuery = query;
			applyTextFilter(query);
		}

		// Returns false, leaving the SearchView its default submit handling.
		return false;
	}

	/**
	 * Called when query string changes Triggers for every character typed
	 */
	@Override
	public boolean onQueryTextChange(String newText) {

		// A change event is ignored right after creation or after the action_search item restored
		// a query.
		if (!querySubmitted && !skipNextQueryChange) {
			handleQueryText(newText);
		} else {
			querySubmitted = false;
			skipNextQueryChange = false;
		}

		return false;
	}

	public boolean handleQueryText(String newText) {

		boolean handled = false;

		if (isAdded()) {

			// Non-empty text that differs from the current query fetches suggestions; empty text
			// removes the text filter and refreshes the map.
			if (!TextUtils.isEmpty(newText)) {
				if (!newText.equals(searchQuery)) {
					fetchSuggestions(newText);
				}
				handled = true;
			} else if (TextUtils.isEmpty(newText)) {
				clearTextFilter(true);
			} else if (suggestions != null && getSherlockActivity() != null) {
				suggestions.clear();
			}
		}
		return handled;
	}

	/**
	 * Called when a suggestion is selected.
	 */
	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

	/**
	 * Called when a suggestion is clicked.
	 */
	@Override
	public boolean onSuggestionClick(int position) {

		// The position indexes suggestions, which must line up with the dropdown rows.
		searchQuery = suggestions.get(position);
		applyTextFilter(searchQuery);

		return false;
	}

	public void fetchSuggestions(String query) {

		// Results go to MapSuggestionsCallback; no request is made before app is set.
		if (app != null)
			suggestionTask = app.getDistributionSource().fetchSuggestions(
					new MapSuggestionsCallback(this), wallPage, query);
	}

	private void applyTextFilter(String searchQuery) {

		// setQuery changes the text, which reaches onQueryTextChange. Callers store searchQuery
		// before calling, so handleQueryText sees equal text and fetches no suggestions.
		searchView.setQuery(searchQuery, false);

		((SearchAutoComplete) searchView
				.findViewById(R.id.abs__search_src_text)).dismissDropDown();

		if (searchProfile == null) {
			searchProfile = (SearchProfile) new ArrayList<ISearchProfile>(
					wallPage.getSearchProfiles()).get(0);
		}

		// Replaces any earlier text filters with the single query, then refreshes the map.
		Set<String> textFilters = new TreeSet<String>();
		textFilters.add(searchQuery);
		searchProfile.setTextFilters(textFilters);
		refreshMapContent();
	}

	/**
	 * Clear the text filter in the WallPage
	 */
	private void clearTextFilter(boolean applyImmediately) {

		// The profile is taken lazily from wallPage when it has not been set yet.
		if (searchProfile == null && wallPage != null) {
			searchProfile = (SearchProfile) new ArrayList<ISearchProfile>(
					wallPage.getSearchProfiles()).get(0);
		}
		// Removes only the current query from the profile's text filters, then forgets the query.
		if (searchQuery != null && searchProfile != null) {
			searchProfile.removeTextFilter(searchQuery);
			searchQuery = null;
		}
		// Callers pass true to redraw and refetch at once.
		if (applyImmediately) {
			refreshMapContent();
		}
	}

}
