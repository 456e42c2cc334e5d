/*
 * Android Application that builds the app's services at launch and starts or stops the
 * network-dependent ones as connectivity changes. onCreate sets up the location tracker,
 * connectivity receiver, image loader, client config, user tracker and both data sources, then
 * calls onConnectivityChanged itself. When online and not yet started, it builds the profile
 * server, action log and push state machine, then starts push. When offline, shutdown releases the
 * tracker, logs APP_QUIT and closes the action log database. Work queued while offline through
 * runWhenConnected runs once connectivity returns, and location fixes from the tracker update the
 * stored preference and the client config.
 */
package com.bravivik;

import android.accounts.NetworkErrorException;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.bravivik.client.DefaultClientConfig;
import com.bravivik.client.action.ActionConverter;
import com.bravivik.client.action.ActionFactory;
import com.bravivik.client.action.type.ActionType;
import com.bravivik.client.android.AppRepository;
import com.bravivik.client.android.ConnectivityListener;
import com.bravivik.client.android.DataSourceWallService;
import com.bravivik.client.android.DistributionDataSource;
import com.bravivik.client.android.HttpClientFactory;
import com.bravivik.client.android.NetworkConnectionIntentReceiver;
import com.bravivik.client.android.UserTracker;
import com.bravivik.client.android.actionlog.api.ActionLog;
import com.bravivik.client.android.actionlog.local.ActionLogDatabase;
import com.bravivik.client.android.actionlog.local.BufferedActionLog;
import com.bravivik.client.android.distribution.WallService;
import com.bravivik.client.android.profile.api.ProfileApi;
import com.bravivik.client.android.profile.impl.DeviceInfo;
import com.bravivik.client.android.profile.impl.ProfileStore;
import com.bravivik.client.android.profile.impl.RegistrationServer;
import com.bravivik.client.android.push.GCMStateMachine;
import com.bravivik.client.android.push.IGCMStateMachine;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.geo.GeoPoint;
import com.bravivik.entities.Location;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.carpark.service.CarparkService;
import com.bravivik.carpark.service.SolrCarparkService;
import com.bravivik.carpark.service.api.AsyncCarparkService;
import com.bravivik.models.UserLocation;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.utility.location.LocationCallback;
import com.bravivik.utility.location.LocationTracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main Applicaiton
 */
public class BravivikApplication extends Application implements ConnectivityListener, LocationCallback {
  private final static Logger log = LoggerFactory.getLogger(BravivikApplication.class);
  /**
   * One HttpClient per process, created when the class loads and shared by the distribution and
   * carpark data sources.
   */
  private final static HttpClient httpClient = HttpClientFactory.create();
  /**
   * Created in the constructor, so it is never null; its fields fill in as the init methods run.
   */
  private AppServices services;

  /**
   * Opened lazily by initActionLog and nulled by shutdown once its close is queued.
   */
  private ActionLogDatabase actionLogDatabase;

  private LocationTracker locationProvider;
  private NetworkConnectionIntentReceiver connectivityReceiver;
  private boolean configured;
  /**
   * Guards the online services so repeated connectivity calls do not rebuild them; only
   * onConnectivityChanged sets it true and only shutdown sets it false.
   */
  private boolean servicesStarted;
  /**
   * Actions queued while offline, run in insertion order by flushPendingActions.
   */
  private List<PendingAction> pendingActions;

  public BravivikApplication() {
    services = new AppServices();
    configured = false;
    servicesStarted = false;
    pendingActions = new ArrayList<>();
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
    log.info("onConfigurationChanged()");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    log.info("onCreate()...");
    long before = System.currentTimeMillis();
    // Must be set before initBravivikContext, because resolveLocation may call start on it.
    locationProvider = LocationTracker.getInstance();
    registerConnectivityReceiver();
    initImageLoader();

    // Must run before the data source inits, because they pass getClient() into their constructors
    // and would otherwise receive null.
    initBravivikContext();
    initUserService();

    initDistributionDataSource();

    initMobileDistributionDataSource();

    // Starts the online services now rather than waiting for a connectivity change;
    // servicesStarted stops a later call from building them twice.
    onConnectivityChanged(this);
    // Elapsed time of onCreate in milliseconds.
    long after = System.currentTimeMillis() - before;

    log.info(String.format("onCreate() DONE: %sms", after));

  }

  @Override
  public void onTerminate() {
    log.info("onTerminate()");

    super.onTerminate();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    log.info("onLowMemory()");
  }

  @Override
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  public void onTrimMemory(int level) {

    // onTrimMemory only exists from API 14, so the super call is skipped on older releases.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      super.onTrimMemory(level);
    }
    log.info("onTrimMemory(): level: " + level);
  }

  /**
   * Attempt to run PendingAction when online.  If we are not connected at the moment,
   * the action will be pending until we are online
   */
  public void runWhenConnected(PendingAction action) {
    // When online the action runs at once on the caller's thread; otherwise it waits and later
    // runs on whichever thread calls onConnectivityChanged.
    if (isOnline()) {
      action.run();
    } else {
      pendingActions.add(action);
    }

  }

  /**
   * Runs each queued action in order and then empties the queue, so no action runs twice.
   */
  private void flushPendingActions() {
    for (PendingAction action : pendingActions) {
      action.run();
    }
    if (pendingActions != null) {
      pendingActions.clear();
    }
  }

  @Override
  public void onConnectivityChanged(Context context) {
    // Going offline with nothing started does nothing; going offline with services up shuts them
    // down.
    if (!isOnline()) {
      if (servicesStarted) {
        shutdown();
      }
    } else {
      // shutdown resets servicesStarted, so a reconnect after going offline starts them again.
      if(!servicesStarted) {
        // The order matters: initActionLog reads the profile server, initPushService reads the
        // registration server that initProfileServer sets, and startPushService needs the state
        // machine.
        initProfileServer();
        initActionLog();
        initPushService();
        startPushService();
        // shutdown released the tracker; it starts again as onCreate starts it.
        if (locationProvider == null) {
          locationProvider = LocationTracker.getInstance();
          resolveLocation();
        }
        servicesStarted = true;

      }
      if(isOnline()) {
        flushPendingActions();
      }

    }

  }

  public IApp getApp() {
    // Reads the app from AppRepository, not from the app field in AppServices.
    return AppRepository.getInstance(this).getApp();
  }

  public AppServices getServices() {
    return services;
  }

  public ClientConfig getClient() {
    return getServices().getClientConfig();
  }

  public WallService getDistributionSource() {
    return getServices().getDistributionClient();
  }

  public AsyncCarparkService getMobilitySource() {
    return getServices().getMobilityDataSource();
  }

  public ActionLog getActionLog() {
    return getServices().getActionLog();
  }

  public IGCMStateMachine getPushStateMachine() {
    return getServices().getPushStateMachine();
  }

  /**
   * Offline, it reports NetworkErrorException("Offline") to onError synchronously and loads
   * nothing. Online, it loads through the distribution data source, and StartupCallback relays the
   * outcome.
   */
  public void loadWhenOnline(final LoadCallback callback){

    if (!isOnline()) {
      callback.onError(new NetworkErrorException("Offline"));
      return;

    } else {
      ((DataSourceWallService) getDistributionSource()).getDataSource().load(new StartupCallback(this, callback));
    }
  }
  /**
   * APP_QUIT goes through the action log before its database closes. The tracker and database are
   * nulled so initActionLog opens a fresh database when the services start again.
   */
  public void shutdown() {
    if (locationProvider != null) {
      locationProvider.release();
      locationProvider = null;
    }

    // The action log is null if shutdown runs before the device was ever online.
    if (getActionLog() != null) {
      getActionLog().log(null, ActionFactory.create(ActionType.APP_QUIT), true);
    }
    if (actionLogDatabase != null) {
      // Closed on the action log's serial executor, after the APP_QUIT send queued above.
      final ActionLogDatabase closing = actionLogDatabase;
      AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
        @Override
        public void run() {
          closing.close();
        }
      });
      actionLogDatabase = null;
    }
    // Clearing this lets the next online connectivity call rebuild the online services.
    servicesStarted = false;
  }


  private void initBravivikContext() {
    log.info("initBravivikContext...");
    // Builds the locale, app id, version, device id and language settings before the location is
    // added.
    BravivikClientConfig clientConfig = BravivikClientConfig.create(this);
    // May start locationProvider, which is why the tracker is assigned before this init runs.
    GeoPoint currentLocation = resolveLocation();
    clientConfig.setLocation(currentLocation);
    getServices().setClientConfig(clientConfig);
    log.info("initBravivikContext DONE!");
  }

  /**
   * Register for connectivity receiver
   */
  private void registerConnectivityReceiver() {
    connectivityReceiver = new NetworkConnectionIntentReceiver(this);
    registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * A saved preference is used only when it is non-empty and location is disabled. Otherwise the
   * tracker starts and its last known fix is used, or the resource coordinates if there is none.
   * The chosen point is written back as "lat,lon". For example, a saved "50.85,5.69" with location
   * disabled gives Location(50.85, 5.69). The else branch needs locationProvider to be non-null.
   */
  private GeoPoint resolveLocation() {
    GeoPoint currentApplicationLocation
      = null;

    String tempLoc = AppPreferences.getLocation(this);

    if (!TextUtils.isEmpty(tempLoc) && !AppPreferences.isLocationEnabled(this)) {
      // Expects the "lat,lon" form that the setLocation call below writes.
      String[] latlong = tempLoc.split(",");
      currentApplicationLocation = new Location(Double.valueOf(latlong[0]), Double.valueOf(latlong[1]));
    } else {
      locationProvider.start(this, this);
      android.location.Location lastKnownLocation = locationProvider.getLastKnownLocation();
      if (lastKnownLocation != null) {
        currentApplicationLocation = new Location(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
      } else {
        // fall back to the configured location
        currentApplicationLocation = new Location(Double.valueOf(getString(R.string.hardcoded_location_latitude)),
                Double.valueOf(getString(R.string.hardcoded_location_longitude)));
      }
    }

    if (currentApplicationLocation != null) {
      AppPreferences.setLocation(this, currentApplicationLocation.getLatitude() + "," + currentApplicationLocation.getLongitude());
    }

    return currentApplicationLocation;

  }

  private void initPushService() {
    log.info("initPushService...");

    // Takes the registration server from services, so initProfileServer must run first or this
    // receives null.
    GCMStateMachine pushStateMachine = new GCMStateMachine(getServices().getRegistrationServer(), getString(R.string.google_project_number));
    getServices().setPushStateMachine(pushStateMachine);
    log.info("initPushService DONE!");

  }


  /**
   * Prepare datasource for distribution content
   */
  private void initDistributionDataSource() {
    log.info("initDistributionDataSource...");
    // Reads getClient(), so the client config must already be set.
    DistributionDataSource dataStore = new DistributionDataSource(getClient(), getString(R.string.distribution_server), httpClient);
    dataStore.setCacheEnabled(true);
    DataSourceWallService wrapper = new DataSourceWallService(dataStore);
    getServices().setDistributionClient(wrapper);
    log.info("initDistributionDataSource DONE!");

  }


  private void initUserService() {
    // Uses the application context, so the tracker does not hold an Activity.
    services.setTracker(new UserTracker(getApplicationContext()));
  }


  /**
   * Prepare datasource for mobility content
   */
  private void initMobileDistributionDataSource() {
    log.info("initMobileDistributionDataSource...");
    // Gets the client config both in the constructor and through the setter on the next line.
    SolrCarparkService carparkService = new SolrCarparkService(getClient(), getString(R.string.mobility_distribution_server), httpClient);
    carparkService.setClientConfig(getClient());
    carparkService.setCacheEnabled(true);

    CarparkService client = new CarparkService(carparkService);
    getServices().setMobilityDataSource(client);
    log.info("initMobileDistributionDataSource DONE!");

  }

  private void initProfileServer() {
    log.info("initProfileServer...");
    // One RegistrationServer is stored as both the ProfileApi and the registration server.
    RegistrationServer profileService = new RegistrationServer(getClient(), getString(R.string.profile_server),
            new DeviceInfo(getApplicationContext()), new ProfileStore(getApplicationContext()));
    getServices().setProfileServer(profileService);
    getServices().setRegistrationServer(profileService);
    log.info("initProfileServer DONE!");

  }


  private void initActionLog() {
    log.info("initActionLog...");
    ProfileApi profileServer = getServices().getProfileServer();
    // Reuses a still-open database; after shutdown has nulled it, a fresh one is created and
    // opened.
    if(actionLogDatabase == null) {
      actionLogDatabase = new ActionLogDatabase(this);
      actionLogDatabase.open();
    }
    BufferedActionLog actionLog = new BufferedActionLog(profileServer, 10, actionLogDatabase, new ActionConverter());
    getServices().setActionLog(actionLog);
    // Logged on every start of the online services, so each reconnect after an APP_QUIT records a
    // new APP_START.
    actionLog.log(null, ActionFactory.create(ActionType.APP_START), true);
    log.info("initActionLog DONE!");

  }

  /**
   * Needs initPushService to have run first, because getPushStateMachine is null until then.
   */
  private void startPushService() {
    //Setup Push
    getPushStateMachine().handleStart(getApplicationContext());
  }

  /**
   * Online means there is an active network that is both available and connected; no active
   * network gives false.
   */
  public boolean isOnline() {
    ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
  }


  /**
   * Initialise UIL library
   */
  public void initImageLoader() {
    // One eighth of the maximum heap in bytes: a 64 MiB heap gives 67108864 / 8 = 8388608 bytes of
    // image cache.
    final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory()/8);

    // Use 1/8th of the available memory for this memory cache.

    final MemoryCache memCache = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ?
      new LruMemoryCache(memoryCacheSize) :
      new LRULimitedMemoryCache(memoryCacheSize);

    // Create global configuration and initialize ImageLoader with this config
    DisplayImageOptions options = new DisplayImageOptions.Builder()

      .showImageForEmptyUri(R.drawable.none)
      .cacheInMemory(true)
      .showImageOnFail(R.drawable.app_icon)
      .cacheOnDisk(true)
      .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
      .bitmapConfig(Bitmap.Config.RGB_565)
      .build();

    // Four loader threads take tasks first-in first-out. Only one decoded size per image is kept
    // in memory, and disk cache files are named by MD5. The default options decode with
    // IN_SAMPLE_INT and RGB_565, which uses 2 bytes per pixel.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
      .threadPoolSize(4).memoryCache(memCache)
      .denyCacheImageMultipleSizesInMemory()
      .diskCacheFileNameGenerator(new Md5FileNameGenerator())
      .tasksProcessingOrder(QueueProcessingType.FIFO)
      .defaultDisplayImageOptions(options)
      .build();
    // Sets up the process-wide ImageLoader singleton that the rest of the app uses.
    ImageLoader.getInstance().init(config);


  }

  /**
   * Acts only on a successful fix. When location is enabled, it stores the fix as "lat,lon" and
   * puts it into the client config, which is cast to DefaultClientConfig, the parent of
   * BravivikClientConfig. Any exception is printed and otherwise ignored.
   */
  @Override
  public void onResult(boolean success) {

    //Update the location to the locationObject
    if(success) {
      try {
        UserLocation mUserLocation = UserLocation.getUserLocationObject();
        mUserLocation.setUserLocationToObtainedLocation(this);

        if (AppPreferences.isLocationEnabled(this)) {
          if (mUserLocation != null && mUserLocation.getCurrentApplicationLocation() != null) {
            AppPreferences.setLocation(this, String.valueOf(mUserLocation.getCurrentApplicationLocation().getLatitude() + "," + mUserLocation.getCurrentApplicationLocation().getLongitude()));

            ((DefaultClientConfig) getServices().getClientConfig()).setLocation(new Location(mUserLocation.getCurrentApplicationLocation().getLatitude(), mUserLocation.getCurrentApplicationLocation().getLongitude()));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
