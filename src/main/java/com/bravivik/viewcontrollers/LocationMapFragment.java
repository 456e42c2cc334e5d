/*
 * Shows a Google map with one user-position marker and a marker for each publisher location. The
 * user can set that position from location fixes, a long press or a place search. Setup starts in
 * onCreate and continues in onActivityCreated through initActionBar. That checks Play services and
 * only then starts the shared LocationTracker and builds the map. Every position change ends in
 * placeUserMarker, which also writes the position to AppPreferences and the client config. Typing
 * starts a PredictionFetchTask, and picking a prediction requests its details, which
 * PlaceDetailCallback turns into a marker move; the package-private fields are the state these
 * helper classes share.
 */
package com.bravivik.viewcontrollers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bravivik.BravivikApplication;
import com.bravivik.client.DefaultClientConfig;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.interfaces.IPublisher;
import com.bravivik.format.AppUtils;
import com.bravivik.format.MapUtils;
import com.bravivik.main.CustomDialogFragment;
import com.bravivik.models.GooglePlaceDetail;
import com.bravivik.models.GooglePlacesPredictionResult;
import com.bravivik.models.UserLocation;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.request.RequestLauncher;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.geo.GeoPoint;
import com.bravivik.utility.location.LocationCallback;
import com.bravivik.utility.location.LocationTracker;

import java.util.List;

public class LocationMapFragment extends SherlockFragment implements
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener,
		GoogleMap.OnMarkerClickListener, LocationCallback {

	private View rootView;
	
	private BravivikApplication app;
	private LocationTracker locationProvider;
	/**
	 * Package-private so MarkerInfoWindowClickListener can match marker titles against the
	 * publisher's name.
	 */
	IPublisher<IPlacemark, GeoPoint> publisher;

	/**
	 * The position behind the user marker, set by setupMap and by switching tracking on. onResult
	 * only updates it in place, so it stays null until one of those finds a location.
	 */
	private Location currentLocation;
	private int playServicesStatus;
	/**
	 * Null unless Play services were ready when the activity was created, since only setupMap
	 * assigns it.
	 */
	private GoogleMap map;
	/**
	 * Null until publisher markers are placed on the current map; setupMap resets it so a new map
	 * gets them again.
	 */
	private List<GeoPoint> locations;
 
	private MenuItem switchItem;
	private MenuItem searchItem;
	SearchView searchView;

	/**
	 * True: location fixes drive the marker and search is hidden. False: the user places the
	 * marker by long press or search. Loaded in onCreate, saved in onDestroy.
	 */
	private boolean locationEnabled;
	/**
	 * Static, so shared by every instance; PredictionFetchTask replaces both each time predictions
	 * arrive.
	 */
	static MatrixCursor suggestionCursor;
	static CursorAdapter suggestionAdapter;
	
	/**
	 * Last place-detail reply, written by PlaceDetailCallback.
	 */
	GooglePlaceDetail placeDetail;
	private RequestLauncher placeDetailFetcher;
	private View actionBarView;
	/**
	 * Last autocomplete result, set by PredictionFetchTask; suggestion row n is prediction n of
	 * its list, which selectSuggestion relies on.
	 */
	GooglePlacesPredictionResult predictions;
	/**
	 * The single user marker; placeUserMarker removes it before adding the next one.
	 */
	private Marker userMarker;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		// Puts the shared header layout in the action bar, showing its title text instead of the
		// publisher logo.
		getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSherlockActivity().getSupportActionBar().setCustomView(R.layout.header);
		getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.publisher_logo).setVisibility(View.GONE);
		getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.screen_title_textview).setVisibility(View.VISIBLE);
		app = (BravivikApplication) getSherlockActivity().getApplication();
		publisher = app.getServices().getApp().getPublisher();
		imageLoader = ImageLoader.getInstance();
		// The mode is restored here, before the title and menu items that depend on it are built.
		locationEnabled = AppPreferences
				.isLocationEnabled(getSherlockActivity());
		// Without this, onCreateOptionsMenu, which builds the search and switch items, is never
		// called.
		setHasOptionsMenu(true);
		
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// False because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.map_view_fragment_layout,
				container, false);
 
		return rootView;
 
	}
 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
 
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initActionBar();
	}

	private void initActionBar() {
		// Hides the host activity's bottom filter menu while the map is shown.
		if (getSherlockActivity() != null) 
			getSherlockActivity().findViewById(R.id.bottom_filter_menu_ll).setVisibility(View.GONE);
		// Built before checkPlayServices because setupMap goes on to addPublisherMarkers, which
		// loads every thumbnail with these options; RGB_565 uses two bytes per pixel and has no
		// alpha.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();	
		actionBarView = getSherlockActivity().getSupportActionBar().getCustomView();

		((TextView) actionBarView.findViewById(R.id.screen_title_textview))
					.setText(locationEnabled ? getString(R.string.location_on_txt)
									: getString(R.string.location_off_txt));
		// selectSuggestion sends its place-detail requests through this launcher.
		placeDetailFetcher = RequestLauncher.getInstance(getSherlockActivity());
		app = (BravivikApplication) getSherlockActivity().getApplication();
		// Runs last because it may build the map, which needs the options, publisher and header
		// set above.
		checkPlayServices();
	} 

	/**
	 * Initiates map when Google Play Services exists on the device.
	 */
	private void setupMap() {
		
		// Looked up by id through the activity's fragment manager, not this fragment's child
		// manager.
		SupportMapFragment mapFragment = (SupportMapFragment)
				 getSherlockActivity().getSupportFragmentManager().findFragmentById(R.id.map);
 
		map = mapFragment.getMap();
		// Forces showLocation to add the publisher markers to this new map.
		locations = null;
		
		// Not retained over configuration changes, so a recreated fragment runs this setup again
		// against a new map.
		setRetainInstance(false);
		
		ViewGroup viewGroup = (ViewGroup) mapFragment.getView();
		clearSurfaceBackgrounds(viewGroup);

		// The built-in location layer and its button stay off; the draggable pin_current marker
		// shows the position instead.
		map.setMyLocationEnabled(false);
		map.setOnMapClickListener(this);
		map.setOnMapLongClickListener(this);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		// Taps on a publisher marker's info window open navigation to it.
		map.setOnInfoWindowClickListener(new MarkerInfoWindowClickListener(this));
		
		// Stored as "lat,lng", the form placeUserMarker writes: "50.85,5.69" splits into 50.85 and
		// 5.69 and becomes a Location at that point.
		String currentLocation = AppPreferences.getLocation(getSherlockActivity());
		if (!TextUtils.isEmpty(currentLocation)) {
			String[] coord = currentLocation.split(",");
			LatLng latLng = new LatLng(Double.valueOf(coord[0]), Double.valueOf(coord[1]));
			this.currentLocation = new Location("GPS");
			this.currentLocation.setLatitude(latLng.latitude);
			this.currentLocation.setLongitude(latLng.longitude);
		} else {
			// With nothing stored, falls back to the current application location, then the
			// previous one, else null, which draws no user marker.
			UserLocation userLocationObject = UserLocation.getUserLocationObject();
			this.currentLocation = userLocationObject.getCurrentApplicationLocation() != null ? userLocationObject.getCurrentApplicationLocation() : (userLocationObject.getPreviousLocation() != null ? userLocationObject.getPreviousLocation() : null);
		}
		showLocation(this.currentLocation, true);
	}
	
	// Makes the map's SurfaceViews transparent
	private void clearSurfaceBackgrounds(ViewGroup viewGroup) {
	       // Recurses depth-first, so every SurfaceView anywhere under the map fragment's view is
	       // reached, not just direct children.
	       for (int i = 0; i < viewGroup.getChildCount(); i++) {
	               Object view = viewGroup.getChildAt(i);
	               if (view instanceof ViewGroup) {
	            	   clearSurfaceBackgrounds((ViewGroup) view);
	               }

	               if (view instanceof SurfaceView) {
	                       ((SurfaceView) view).setBackgroundColor(Color.TRANSPARENT);
	               }
	       }
	}

	/**
	 * show only decides whether placeUserMarker zooms; a null location skips the user marker, but
	 * publisher markers are still added.
	 */
	private void showLocation(Location currentLocation, boolean show) {
		
		if(currentLocation != null) {
			LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
			
			placeUserMarker(latLng, show);
			
		}
		// Publisher markers stay on the map, so they are added once per map.
		if (locations == null) addPublisherMarkers(publisher);
	}

	/**
	 * Common endpoint for setup, location fixes, long presses and place details.
	 */
	void placeUserMarker(LatLng latLng, boolean zoom) {

		if (userMarker != null) {
			// Removed first so at most one user marker exists.
			userMarker.remove();
		}
		// getString needs an attached fragment; when detached no marker is drawn, but the zoom and
		// the saves below still run.
		if ((getSherlockActivity() != null) && isAdded()) {
			userMarker = map.addMarker(
					new MarkerOptions().draggable(true)
							.position(latLng)
							.snippet("Lat:" + latLng.latitude + " Lng:" + latLng.longitude)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_current))
							.title(getString(R.string.your_location_txt))
							.anchor(0.5f, 0.5f));
		}

		// The framing is left to MapUtils, which gets this point and the publisher.
		if (zoom) {
			MapUtils.zoomToPublisher(getSherlockActivity(), latLng, publisher, map);
		}
		
		// The same "lat,lng" text that setupMap parses, e.g. 50.85 and 5.69 give "50.85,5.69".
		AppPreferences.setLocation(getSherlockActivity(), latLng.latitude + "," + latLng.longitude);
		if(app != null) {
			// The position is also written into the client config, which is then set back on the
			// services object.
			DefaultClientConfig clientSession = ((DefaultClientConfig) app.getServices().getClientConfig());
			clientSession.setLocation(new com.bravivik.entities.Location(latLng.latitude, latLng.longitude));		
			app.getServices().setClientConfig(clientSession);
		}
	}
 
	/**
	 * No marker is added here: each location starts an asynchronous thumbnail load, and
	 * ThumbnailLoadListener adds its marker when the load ends.
	 */
	private void addPublisherMarkers(IPublisher<IPlacemark, GeoPoint> publisher) {
		// Add marker for each location that the publisher has.
		
		locations = publisher.getLocations();
		
		// locations is set before this loop, which is what makes later showLocation calls skip
		// this method.
		for (GeoPoint location: locations){
			// Stops starting loads once the fragment is detached; loads already started still
			// report to their listeners, which check again.
			if (!isAdded()) break;
			// A hidden view, never attached to the layout, that only serves as the image loader's
			// target; the bitmap reaches the map through the listener.
			ImageView image = new ImageView(getSherlockActivity());
			image.setVisibility(View.GONE);
			image.setAdjustViewBounds(true);
			
			LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());
			
			// Every location loads the same first thumbnail URL with marker parameters appended,
			// so all publisher markers share one icon.
			imageLoader.displayImage(
					publisher.getThumbnailImageURLs().get(0).concat("?rm=mapmarker" + AppUtils.getThumbnailSizeParams(getSherlockActivity()) + "&mc=blue"),
					image,
					displayOptions,
					new ThumbnailLoadListener(this, image, coordinates)					
			);
		}
 
	}
 
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
 
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.action_search_fragment_menu, menu);
		// setupSearchView below depends on this field.
		searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
 
		searchItem = menu.findItem(R.id.action_search);
		switchItem = menu.findItem(R.id.action_switch);
 
		// The icon shows the current mode and is resolved as a theme attribute.
		int switchIcon = locationEnabled ? R.attr.switchOnIcon
				: R.attr.switchOffIcon;
		TypedArray a = getActivity() 
				.getApplication()
				.getTheme()
				.obtainStyledAttributes(R.style.Theme_AndroidDevelopers,
						new int[] { switchIcon });
		// Index 0 is the single attribute requested; the default 0 is returned if it doesn't
		// resolve.
		switchItem.setIcon(a.getResourceId(0, 0));
		// A TypedArray must be recycled after use.
		a.recycle();
		// Search is offered only in manual mode.
		searchItem.setVisible(!locationEnabled);
		setupSearchView();
	}
 
	@Override
 
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
 
		case R.id.action_switch:
			// Closes an open search before the item may be hidden.
			if(searchItem.isActionViewExpanded())
			{
				searchItem.collapseActionView();
			}
			
			// Uses the mode before the flip: leaving tracking mode (true) shows search, entering
			// it (false) hides it.
			searchItem.setVisible(locationEnabled);
			locationEnabled = !locationEnabled;
			int switchIcon = locationEnabled ? R.attr.switchOnIcon
					: R.attr.switchOffIcon;
			TypedArray a = getActivity() 
					.getApplication()
					.getTheme()
					.obtainStyledAttributes(R.style.AppTheme,
							new int[] { switchIcon });
			switchItem.setIcon(a.getResourceId(0, 0));
			a.recycle();
			/* Toggle Location */
			((TextView) actionBarView.findViewById(R.id.screen_title_textview))
					.setText(locationEnabled ? getString(R.string.location_on_txt)
									: getString(R.string.location_off_txt));
			// Turning location on resumes tracking and redraws from the tracker's last fix, on the
			// map if there is one (none without Play services). Turning it off stops tracking and
			// keeps the current marker.
			if (locationEnabled) {
				if(locationProvider != null) {
					locationProvider.resume();
				}
				UserLocation userLocationObject = UserLocation.getUserLocationObject();
				currentLocation = userLocationObject.getCurrentApplicationLocation() != null ? userLocationObject.getCurrentApplicationLocation() : (userLocationObject.getPreviousLocation() != null ? userLocationObject.getPreviousLocation() : null);
				if (map != null) showLocation(currentLocation, true);
			}else {
				if(locationProvider != null) {
					locationProvider.stop();
				}
			}
			break;
 
		default:
			break;
 
		}		
		// Every item, the switch included, also goes to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
 
	private void setupSearchView() {
 
		// This fragment gets the typing and suggestion events; every text change starts a fetch.
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		// Turns off the keyboard's own suggestions so only place predictions appear.
		searchView.setInputType(android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		((SearchView.SearchAutoComplete) searchView.findViewById(R.id.abs__search_src_text)).setOnEditorActionListener(new SearchEditorActionListener(this));

		((SearchView.SearchAutoComplete) searchView.findViewById(R.id.abs__search_src_text)).setThreshold(1);
	
	}

	/**
	 * position indexes the predictions list, which matches the order of the suggestion rows built
	 * by PredictionFetchTask.
	 */
	void selectSuggestion(int position){
		if (predictions!=null && predictions.getPredictionsList()!=null) {
			// Shows the chosen description in the field; false means the query isn't submitted.
			searchView.setQuery(predictions != null ? predictions.getPredictionsList() != null ? predictions.getPredictionsList().get(position) != null ? predictions.getPredictionsList().get(position).getDescription() : "" : "" : "", false);
			// Requests details by the prediction's reference; PlaceDetailCallback then moves the
			// user marker there and zooms.
			placeDetailFetcher.requestData(new PlaceDetailCallback(this), predictions.getPredictionsList().get(position).getReference(), true);
		}
	}
	
	@Override
	public void onMapClick(LatLng position) {
		
	}
 
	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}
 
	@Override
	public boolean onSuggestionClick(int position) {
		selectSuggestion(position);
		// False leaves the SearchView's own handling of the click in place as well.
		return false;
	}
 
	@Override
	public boolean onQueryTextSubmit(String query) {
		if (searchView != null) {
			// Hides the keyboard before any dialog can appear.
			InputMethodManager imm = (InputMethodManager) getSherlockActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}
		// Needs an exact match with a prediction description: typing "new york" when the
		// prediction reads "New York, NY, USA" shows the not-found dialog.
		if (predictions != null && predictions.getDescriptions().contains(query))
		{
			selectSuggestion(predictions.getDescriptions().indexOf(query));
		} else {
			showLocationNotFound();
		}
		return false;
	}
 
	@Override
	public boolean onQueryTextChange(String newText) {
		// Empty text starts no fetch and leaves the previous predictions in place.
		searchPlaces(newText);
		return false;	
	}
 
	@Override
	public void onMapLongClick(LatLng latLng) {
		// A long press moves the marker only in manual mode, without zooming; in tracking mode it
		// is ignored.
		if (!locationEnabled) {
			placeUserMarker(latLng, false);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
	
	public boolean searchPlaces(String text){
		PredictionFetchTask predictionsFetcher = null;
		boolean success = false;
		// Null or empty text starts no task and returns false.
		if (text != null && !text.isEmpty())
		{
			 predictionsFetcher = new PredictionFetchTask(this, text);
		     // From Honeycomb on, plain execute() runs tasks one at a time. The thread pool lets
		     // fetches for successive keystrokes run side by side and finish in any order.
		     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		     {
		        // The parameter array is empty; the task reads the query given to its constructor.
		        predictionsFetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		     }
		     else
		     {
		        predictionsFetcher.execute(new String[0]);
		     }
		     
	       success = true;
		}
		return success;
	}
	
	@Override
	public void onDetach() { 
	    super.onDetach();
	    
	}  
	
	private void checkPlayServices() {
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getSherlockActivity());
		// Tracking and the map are set up only when Play services are ready; otherwise map stays
		// null.
		if (playServicesStatus == ConnectionResult.SUCCESS) {
			initLocationProvider();
			setupMap();
		}
		else {
			// Request code 0. The dialog may be null when the library has none for this status,
			// and then nothing is shown.
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(playServicesStatus, getSherlockActivity(), 0);
			 
			if (errorDialog != null)
			{
			    // Wrapped in a dialog fragment so the fragment manager handles showing it.
			    CustomDialogFragment errorFragment = new CustomDialogFragment();
			 
			    errorFragment.setDialog(errorDialog);
			    errorFragment.show(getSherlockActivity().getSupportFragmentManager(), "Bravivik");
			}
		}
	}
	
	private void initLocationProvider() {		
		// The tracker is shared; starting it with this fragment sends its results to onResult
		// until onDestroyView hands it back to the Application.
		locationProvider = LocationTracker.getInstance();
		locationProvider.start(getSherlockActivity(), this);
	}

	@Override
	public void onResult(boolean result) {	
		try {
			if(locationProvider != null) {
			}
			if(result) {
				
				UserLocation locationObject = UserLocation.getUserLocationObject();
				// Every successful result refreshes UserLocation in either mode; the switch and
				// setupMap fall back on it.
				locationObject.setUserLocationToObtainedLocation(getSherlockActivity());
				// Only in tracking mode does a fix move the stored position, the marker and the
				// client config.
				if(locationEnabled){
					if(locationObject != null && locationObject.getCurrentApplicationLocation()!= null) {
						
						AppPreferences.setLocation(getSherlockActivity(), String.valueOf(locationObject.getCurrentApplicationLocation().getLatitude()+ ","+locationObject.getCurrentApplicationLocation().getLongitude()));
						// Only updated in place: if null, no marker is drawn here, though the
						// preference above and the config below are still updated.
						if (currentLocation != null){
							currentLocation.set(locationObject.getCurrentApplicationLocation());	
							showLocation(currentLocation, true);
						}
						if (app != null) {
							DefaultClientConfig clientSession = ((DefaultClientConfig) app.getServices().getClientConfig());
							clientSession.setLocation(new com.bravivik.entities.Location(locationObject.getCurrentApplicationLocation().getLatitude(), locationObject.getCurrentApplicationLocation().getLongitude()));		
							app.getServices().setClientConfig(clientSession);
						}
					}
				}			
			}
		} catch (Exception e) {
			// Any failure, a cast included, is logged and swallowed, leaving the screen as it was.
			e.printStackTrace();
		}		
	}
	
	
	
	final void showLocationNotFound() {
		// Also reached from PredictionFetchTask.onPostExecute, which can finish after the fragment
		// is detached, when getString would fail.
		if (isAdded()) {
			// Not cancelable: only OK, through DismissDialogListener, closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(getSherlockActivity())
			.setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.location_not_found_title_txt))
			.setMessage(getString(R.string.location_not_found_message_txt))
			.setPositiveButton(android.R.string.ok, new DismissDialogListener(this)).create();
			
			if ((alertDialog != null) && (!alertDialog.isShowing())) {
			     alertDialog.show();
			}	
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the screen hands the tracker back to the Application, with its callback from onCreate.
		// A tracker the Application released (the app quit) has no context and stays released.
		if (locationProvider != null && locationProvider.context != null) {
			locationProvider.stop();
			locationProvider.start(app, app);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saves the mode that onCreate reads the next time.
		AppPreferences.setLocationEnabled(getSherlockActivity(),locationEnabled);
	}
	
	/**
	 * Called by ThumbnailLoadListener once per publisher location: a loaded bitmap becomes the
	 * icon, and null gives the red default marker.
	 */
	void addPublisherMarker(Bitmap bitmap, LatLng latlng){
		
		if(bitmap != null) {
			// Anchored at bottom centre so the icon's lower edge sits on the point; the title must
			// equal the publisher name for an info-window tap to open navigation.
			map.addMarker(
					new MarkerOptions().position(latlng)
							.title(""+publisher.getName())
							.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
							.anchor(0.5f, 1));
			
		}else {
			
			map.addMarker(
					new MarkerOptions().position(latlng)
							.title(""+publisher.getName())
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
							.anchor(0.5f, 1));
		}
	}
	
}
