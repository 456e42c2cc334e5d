/*
 * Holds the app's shared services so that BravivikApplication can build them and hand them out
 * through its getters. onCreate fills the client config, user tracker, distribution client and
 * carpark source. The profile server, registration server, action log and push state machine are
 * set only once the device is online and the online services start. Those online services are
 * rebuilt after each reconnect, and shutdown does not clear any field. So callers must expect
 * stale references while offline, as well as null before the first start.
 */
package com.bravivik;

import com.bravivik.client.android.actionlog.api.ActionLog;
import com.bravivik.client.android.distribution.WallService;
import com.bravivik.client.android.profile.api.ProfileApi;
import com.bravivik.client.android.push.IGCMRegistrationServer;
import com.bravivik.client.android.push.IGCMStateMachine;
import com.bravivik.client.config.ClientConfig;
import com.bravivik.client.api.WallPageStore;
import com.bravivik.util.geo.GeoPoint;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IAttachment;
import com.bravivik.entities.interfaces.ICampaign;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.interfaces.IPublisher;
import com.bravivik.entities.interfaces.ISchedule;
import com.bravivik.carpark.service.api.AsyncCarparkService;

/**
 * Collection of services to be used in the app
 */
public class AppServices {


  /**
   * Plain holder filled by BravivikApplication. Every field stays null until its setter runs, so
   * getters may return null.
   */
  private ClientConfig clientConfig;
  /**
   * Holds the same RegistrationServer instance as profileServer, since initProfileServer passes
   * one object to both setters.
   */
  private IGCMRegistrationServer registrationServer;
  /**
   * A GCMStateMachine built from the registration server, so it can only be set after that server
   * exists.
   */
  private IGCMStateMachine pushStateMachine;
  /**
   * A new BufferedActionLog replaces this on every restart of the online services. shutdown leaves
   * the old one in place, so it stays reachable while offline.
   */
  private ActionLog actionLog;

  private IApp app;
  /**
   * Holds a DataSourceWallService. BravivikApplication.loadWhenOnline casts it back to that class,
   * so storing any other WallService breaks that cast.
   */
  private WallService distributionClient;
  private ProfileApi profileServer;
  /**
   * Filled with a UserTracker during onCreate.
   */
  private WallPageStore tracker;
  private ICampaign<ISchedule, GeoPoint, ICategory, IAttachment, IPublisher<IPlacemark, GeoPoint>> campaign;
  /**
   * A CarparkService that wraps a SolrCarparkService, set during onCreate.
   */
  private AsyncCarparkService mobilityDataSource;

  public AppServices() {

  }

  /**
   * Get application wide client config service
   */
  public ClientConfig getClientConfig() {
    return clientConfig;
  }

  public void setClientConfig(ClientConfig clientConfig) {
    this.clientConfig = clientConfig;
  }

  public void setPushStateMachine(IGCMStateMachine pushStateMachine) {
    this.pushStateMachine = pushStateMachine;
  }

  public IGCMStateMachine getPushStateMachine() {
    return pushStateMachine;
  }

  public void setProfileServer(ProfileApi profileServer) {
    this.profileServer = profileServer;
  }

  public ICampaign<ISchedule, GeoPoint, ICategory, IAttachment, IPublisher<IPlacemark, GeoPoint>> getCampaign() {
    return campaign;
  }

  public void setCampaign(ICampaign<ISchedule, GeoPoint, ICategory, IAttachment, IPublisher<IPlacemark, GeoPoint>> campaign) {
    this.campaign = campaign;
  }

  public IApp getApp() {
    return app;
  }

  public void setApp(IApp app) {
    this.app = app;
  }

  public WallService getDistributionClient() {
    return distributionClient;
  }

  public void setDistributionClient(WallService distributionClient) {
    this.distributionClient = distributionClient;
  }

  public ProfileApi getProfileServer() {
    return profileServer;
  }

  public WallPageStore getTracker() {
    return tracker;
  }

  public void setTracker(WallPageStore tracker) {
    this.tracker = tracker;
  }

  public AsyncCarparkService getMobilityDataSource() {
    return mobilityDataSource;
  }

  public void setMobilityDataSource(AsyncCarparkService mobilityDataSource) {
    this.mobilityDataSource = mobilityDataSource;
  }

  public IGCMRegistrationServer getRegistrationServer() {
    return registrationServer;
  }

  public void setRegistrationServer(IGCMRegistrationServer registrationServer) {
    this.registrationServer = registrationServer;
  }

  public ActionLog getActionLog() {
    return actionLog;
  }

  public void setActionLog(ActionLog actionLog) {
    this.actionLog = actionLog;
  }
}
