package com.bravivik.viewcontrollers;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bravivik.BravivikApplication;
import com.bravivik.client.DefaultClientConfig;
import com.bravivik.client.android.pages.DashboardPage;
import com.bravivik.entities.Location;
import com.bravivik.models.UserLocation;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.AppPreferences;
import com.bravivik.utility.location.LocationCallback;
import com.bravivik.utility.location.LocationTracker;
import com.bravivik.utility.navigationdrawer.DrawerBaseActivity;

import java.util.HashMap;
import java.util.UUID;

/**
 * DashboardScreen hosts the main menu. Depending
 * on start-up conditions, it determines which page to
 * load initially.
 */
public class DashboardScreen extends DrawerBaseActivity implements LocationCallback {
	
	private UUID groupUuid;
	private UUID childUuid;

	private BravivikApplication application;

	public final HashMap<String, DashboardPage> pages = new HashMap<String, DashboardPage>();
	public String currentPageKey = "";

	LocationTracker locationTracker;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Call the base implementation.
		super.onCreate(savedInstanceState);
		// A new start shows its first page with no page chosen yet; a restored activity keeps its own.
		if (savedInstanceState == null) {
			selectedGroupName = "";
			selectedPageName = "";
		}
		// Set before initViews so the base class already sees this activity while building the
		// drawer.
		currentActivity = this;
		// Select the default content view for this Activity.
		initViews();
		
		// Starts the services again when the app is reopened in the same process after a shutdown.
		application.onConnectivityChanged(this);

		// Only shows a dialog; start-up carries on without a connection.
		checkInternetConnection();
		
		// Configure all content views (one per page)
		pages.put("PAGE_WELCOME", new WelcomePageFactory(this));
		pages.put("PAGE_CAMPAIGNS", new WallFragmentProvider(this));
		
		// Display the initial page.
		String pageToLoad = null;
		// A page_key extra must be one of the keys registered above, because showPage calls a
		// method on the page it looks up.
		if(getIntent()!=null && getIntent().getExtras()!=null && getIntent().getExtras().getString("page_key")!=null)
		{
			pageToLoad = getIntent().getExtras().getString("page_key");
		}
		if(pageToLoad!=null)
		{
			// The UUIDs are read only when a page key is given. Otherwise they stay null, and null
			// values go into the fragment arguments.
			groupUuid = (UUID) getIntent().getExtras().getSerializable("group_uuid");
			childUuid = (UUID) getIntent().getExtras().getSerializable("child_uuid");
			showPage(this.pages.get(pageToLoad));
		}
		else{
			this.showPage(this.pages.get("PAGE_WELCOME"));
		}
		
		
		// Checked after the first page is shown, so the dialog appears over it.
		if (!AppPreferences.isLocationEnabled(this)) {
		
			showLocationDialog();
			
		}

	}
	
	private void checkInternetConnection() {
		
		if(!((BravivikApplication)this.getApplication()).isOnline()){
			
			this.showNoInternetDialog();
			
		}
		
	}


	
	/**
	 * Replaces the current fragment without adding to the back stack, so Back does not return to
	 * the previous page. The tag is the page class name.
	 */
	private void showPage(DashboardPage page) {
		
		
		Bundle bundle = new Bundle();
		
		// Reads the fields, so callers must set groupUuid and childUuid before calling this.
		bundle.putSerializable("group_uuid", groupUuid);
		bundle.putSerializable("child_uuid", childUuid);

		Fragment fragment = page.createFragment();
		fragment.setArguments(bundle);
		
		getSupportFragmentManager()
        .beginTransaction()
        .setBreadCrumbTitle(page.getClass().getSimpleName())
        .replace(R.id.fragment_page_container, fragment,page.getClass().getSimpleName())
        .commit();

	}
	
	
	/**
	 * Initialize the views.
	 */
	private void initViews() {
		
		application = (BravivikApplication)getApplication();
		
		
		menuDrawer.setContentView(R.layout.dashboard_layout);
		slideMenuButton = (ImageView) findViewById(R.id.button_slideMenu);
		slideMenuButton.setOnClickListener(new DashboardClickListener(this));
		setUpDrawer();
		setUpMenu();
		

	}

	@Override
	protected void setUpDrawer() {
		super.setUpDrawer();
	}

	@Override
	protected void onResume() {
		
		super.onResume();

	}

	@Override
	protected void onPause() {
			
		super.onPause();
		
	}

	/**
	 * Transition to the specified page.
	 * 
	 * @param pageKey
	 *            The page to transition to.
	 */
	public void navigateToPage(UUID groupUuid, UUID childUuid, final String pageKey) {
		
		
		// Assigned before showPage, which copies these fields into the new fragment's arguments.
		this.groupUuid = groupUuid;
		this.childUuid = childUuid;
		this.showPage(this.pages.get(pageKey));
		
		
		
	}

	/**
	 * Shows the alert dialog about automatic location.
	 */
	private void showLocationDialog() {

		// The dialog can't be cancelled, so the user has to pick yes or no; no only dismisses it.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.closing_app_txt))
				.setMessage(
						getString(R.string.auto_location_dialog_message_txt))
				.setPositiveButton(android.R.string.yes,
						new DialogConfirmClickListener(this))
				.setNegativeButton(android.R.string.no, null).create();

		if (dialog != null && !dialog.isShowing()) {

			dialog.show();
		}

	}
	
	
	/**
	 * Shows the alert dialog for Internet Connection
	 */
	private void showNoInternetDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.closing_app_txt))
				.setMessage(
						getString(R.string.no_internect_connection_txt))
				.setPositiveButton(android.R.string.ok,null).create();

			dialog.show();
		

	}

	// / <summary>
	// / Location callback
	// /
	// /
	// / <param name="status">true if location has been found</param>
	// / </summary>
	@Override
	public void onResult(boolean status) {

		try {
			// onResult runs only on location updates; status false leaves the stored location as
			// it was.
			if (locationTracker != null) {
			}

			if (status) {
				// set user location from received location
				UserLocation userLocation = UserLocation.getUserLocationObject();
				userLocation.setUserLocationToObtainedLocation(this);

				if (AppPreferences.isLocationEnabled(this)
						&& userLocation != null
						&& userLocation.getCurrentApplicationLocation() != null) {
					// Stored as "latitude,longitude" text.
					String loc = String.valueOf(userLocation
							.getCurrentApplicationLocation().getLatitude())
							+ "," + String.valueOf(userLocation.getCurrentApplicationLocation().getLongitude());
					
					AppPreferences.setLocation(this,loc);
					
					if(application!=null){
					
						final DefaultClientConfig clientSession = (DefaultClientConfig) application.getServices().getClientConfig();
						
						 clientSession.setLocation(new Location(userLocation.getCurrentApplicationLocation().getLatitude(),userLocation.getCurrentApplicationLocation().getLongitude()));
						 
						 // The updated session is written back to the services after its location
						 // changes.
						 application.getServices().setClientConfig(clientSession);
							
							
						}
				}
				
				

			}

		} catch (Exception e) {
			// Any failure while applying the location is caught here, so this callback never
			// throws.
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		if(application!=null && isFinishing()){
			
			// Leaving the app shuts down its services; a configuration change keeps them.
			application.shutdown();
		}
		super.onDestroy();
	}

}
