/*
 * Shows the detail screen for one campaign: an attachment pager on top, a bundled HTML page in a
 * WebView below, icons for contacts, sharing and a Facebook like, and a menu item that switches to
 * a map of the publisher's wall page. onCreate prepares the action bar, the saved favorites and
 * the Facebook permissions. onActivityCreated then runs setupViews, which fetches the campaign and
 * publisher, before setupContactsDialog, which needs them, and it also posts the pager wiring. The
 * listener and task classes beside this one keep a reference to the fragment and read or change
 * its package-private fields directly. A like passes from requestFacebookPermissions, which posts
 * at once or opens a session, to postLikeToFacebook and then FacebookLikeCallback.
 */
package com.bravivik.viewcontrollers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Request;
import com.facebook.FacebookException;
import com.facebook.internal.SessionAuthorizationType;
import com.facebook.internal.SessionTracker;
import com.facebook.HttpMethod;
import com.facebook.Session;
import com.facebook.Session.Builder;
import com.facebook.Session.OpenRequest;
import com.facebook.Session.StatusCallback;
import com.bravivik.BravivikApplication;
import com.bravivik.adapter.AttachmentPagerAdapter;
import com.bravivik.client.action.ActionFactory;
import com.bravivik.client.action.type.ActionType;
import com.bravivik.customwidget.ContactQuickView;
import com.bravivik.entities.Campaign;
import com.bravivik.entities.Publisher;
import com.bravivik.entities.SearchProfile;
import com.bravivik.entities.interfaces.IPlacemark;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.format.AppUtils;
import com.bravivik.format.MapUtils;
import com.bravivik.js.JsBridge;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.AppPreferences;
import com.bravivik.util.StringUtils;
import com.bravivik.util.exception.ServiceException;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WallPageController extends SherlockFragment {

    private static final Logger LOG = LoggerFactory.getLogger(WallPageController.class);
    /**
     * Set in onCreateView; the listeners and the like callback look up their views through it.
     */
    View rootView;
    ViewPager viewPager;
    com.viewpagerindicator.PageIndicator pageIndicator;
    Campaign campaign;
    Publisher publisher;
    WebView detailsWebView;
    private ArrayList<String> facebookPermissions;
    ContactQuickView contactsDialog;
    /**
     * Built only when the campaign has attachments; PagerSetupTask attaches it to the pager.
     */
    AttachmentPagerAdapter attachmentAdapter;
    private Runnable pagerSetupTask;
    BravivikApplication application;
    /**
     * UUIDs of campaigns liked through the app, loaded from preferences in onCreate and appended
     * by FacebookLikeCallback; the like icon and ActionClickListener check it.
     */
    ArrayList<UUID> favoriteIds;
    private RelativeLayout topLayout;
    /**
     * Created in setupViews; requestFacebookPermissions clears its session before it makes a
     * replacement session active.
     */
    SessionTracker facebookHelper;
    /**
     * Stays null until the first startDismissTimer, so resetDismissTimer does nothing before the
     * popup has been shown.
     */
    private Handler dismissHandler;
    /**
     * Also passed to every open request built in requestFacebookPermissions, so session state
     * changes from a login reach the same object.
     */
    private StatusCallback facebookSessionCallback = new LoginStatusListener(this);
    /**
     * Nearest placemark, picked in setupContactsDialog; it stays null when there is no address,
     * which keeps MapClickListener from navigating.
     */
    IPlacemark placemark = null;
    /**
     * Bound to the thread that creates the fragment; it runs the pager setup posted from
     * onActivityCreated.
     */
    private final Handler handler = new Handler();
    /**
     * False only until the first onActivityCreated finishes; on later calls schedulePagerSetup
     * posts the task itself.
     */
    private boolean pagerReady = false;
    /**
     * Supplies the audience, login behavior, publish type and error listener used by the Facebook
     * calls below.
     */
    FacebookLoginSettings facebookRequestConfig = new FacebookLoginSettings();
    /**
     * One shared listener serves the contacts, share and like icons and tells them apart by view
     * id.
     */
    View.OnClickListener clickListener = new ActionClickListener(this);

    /**
     * Kept as a single instance so that removeCallbacks in the timer methods can cancel the
     * pending dismiss.
     */
    Runnable dismissTask = new DismissDialogTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar shows the up arrow and the shared header layout, with the publisher logo
        // hidden on this screen.
        getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSherlockActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSherlockActivity().getSupportActionBar().setCustomView(R.layout.header);

        getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.publisher_logo).setVisibility(View.GONE);

        application = (BravivikApplication) getActivity().getApplication();
        // Read once here; the like icon colour set in setupViews depends on it.
        favoriteIds = AppPreferences.loadUuids(getSherlockActivity());

        setHasOptionsMenu(true);

        // Publish permissions requested when a session is opened for a like.
        facebookPermissions = new ArrayList<String>();
        facebookPermissions.add("publish_actions");
        facebookPermissions.add("publish_stream");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w("Campaign_Details_Page_Fragement", "onCreateView: " + this);
        rootView = inflater.inflate(R.layout.campaign_details_view, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: setupViews sets campaign and publisher, and setupContactsDialog reads
        // them for the address, email and phone lines.
        setupViews();
        setupContactsDialog();
        // Creates a fresh pager task; on the first pass pagerReady is still false, so nothing is
        // posted here.
        schedulePagerSetup();
        if (!pagerReady) {
            // Posting defers the adapter wiring until the main loop finishes its current message;
            // onPause removes a post that has not run yet. Once pagerReady is set,
            // schedulePagerSetup has posted it already.
            handler.post(pagerSetupTask);
        }
        pagerReady = true;

        logViewCampaignDetails(campaign);
    }

    /**
     * Logs VIEW_CAMPAIGN_DETAILS keyed by "campaign_uuid". When the application has no action log
     * it writes a debug line instead. Without a campaign nothing is logged.
     */
    private void logViewCampaignDetails(Campaign campaign) {
        BravivikApplication appbase = (BravivikApplication) getActivity().getApplication();
        if (appbase.getActionLog() == null) {
            // A missing action log is reported at warn level through the class logger.
            LOG.warn("logViewCampaignDetails: ACTIONLOG == NULL!");
        } else if (campaign != null) {
            // The first argument is passed as null; the action carries the campaign UUID as text.
            appbase.getActionLog().log(null,
                    ActionFactory.create(ActionType.VIEW_CAMPAIGN_DETAILS, "campaign_uuid", campaign.getUuid().toString()));
        }

    }

    @Override
    public void onStart() {
        super.onStart();


        // Paired with onStop: this adds the callback to the session and onStop removes the same
        // instance, so the field must not be replaced in between.
        if (Session.getActiveSession() != null && facebookSessionCallback != null) {
            Session.getActiveSession().addCallback(facebookSessionCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Session.getActiveSession() != null && facebookSessionCallback != null) {
            Session.getActiveSession().removeCallback(facebookSessionCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops a pager setup that has not run yet; only a later onActivityCreated schedules it
        // again.
        handler.removeCallbacks(pagerSetupTask);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login started by an OpenRequest built with this fragment reports back here, and the
        // active session needs the result to finish opening; the attach check guards getActivity.
        if (isAdded())
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the active session in the outgoing bundle.
        Session.saveSession(Session.getActiveSession(), outState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupViews() {
        topLayout = (RelativeLayout) rootView.findViewById(R.id.TopRL);

        // The top area spans the full width and takes the card height computed by AppUtils.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.getCardHeight(getActivity()));
        topLayout.setLayoutParams(params);

        // Reports session changes to SessionStatusListener and starts with no session of its own.
        facebookHelper = new SessionTracker(getActivity(), new SessionStatusListener(this), null, false);

        // Hides the activity's bottom filter menu while the details are shown.
        getSherlockActivity().findViewById(R.id.bottom_filter_menu_ll).setVisibility(View.GONE);

        // The campaign comes from the application's services rather than from fragment arguments,
        // and it may be null.
        campaign = (Campaign) application.getServices().getCampaign();

        // Green marks a campaign already in favoriteIds; a null list or a null campaign leaves the
        // white icon.
        if (favoriteIds != null && campaign != null && favoriteIds.contains(campaign.getUuid())) {
            ((ImageView) rootView.findViewById(R.id.campDetailsFBLikeIV)).setImageResource(R.drawable.like_green);
        } else {
            ((ImageView) rootView.findViewById(R.id.campDetailsFBLikeIV)).setImageResource(R.drawable.like_white);
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        detailsWebView = (WebView) rootView.findViewById(R.id.detailsWebview);
        // The view hierarchy does not save or restore the WebView state; the page is loaded anew
        // further down.
        detailsWebView.setSaveEnabled(false);

        JsBridge jsBridge = new JsBridge(getActivity());

        WebSettings settings = detailsWebView.getSettings();
        // JavaScript is needed for the bridge object and for the updateFbLike calls made after a
        // like.
        settings.setJavaScriptEnabled(true);

        settings.setDefaultTextEncodingName("utf-8");

        settings.setDomStorageEnabled(false);
        settings.setAppCacheEnabled(false);
        // Page scripts reach the JsBridge under the global name AndroidFunction.
        detailsWebView.addJavascriptInterface(jsBridge, "AndroidFunction");

        detailsWebView.setWebChromeClient(new ConsoleLogChromeClient(this));
        // DetailsWebViewClient handles links and page loads, and ConsoleLogChromeClient handles
        // console output.
        detailsWebView.setWebViewClient(new DetailsWebViewClient(this));

        ((ImageView) rootView.findViewById(R.id.campDetailsContactsIV)).setOnClickListener(clickListener);
        ((ImageView) rootView.findViewById(R.id.campDetailsShareIV)).setOnClickListener(clickListener);

        ((ImageView) rootView.findViewById(R.id.campDetailsFBLikeIV)).setOnClickListener(clickListener);

        // With no campaign, publisher stays null and neither the adapter nor the page is set up.
        if (campaign != null) {
            publisher = (Publisher) campaign.getPublisher();

            if (campaign.getAttachments() != null) {
                // The adapter is created here but attached later by PagerSetupTask, together with
                // the indicator found just below.
                attachmentAdapter = new AttachmentPagerAdapter(getSherlockActivity().getSupportFragmentManager(), campaign.getAttachments());

                pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
                attachmentAdapter.notifyDataSetChanged();
            }

            // Loads the bundled detail page; when it finishes, DetailsWebViewClient starts a
            // MetaDataTask.
            detailsWebView.loadUrl("file:///android_asset/campaign_detail_page.html");

            // Rebuilds the options menu now that the campaign is known.
            getSherlockActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Posts the like at once when the active session's state is opened. Otherwise, when there is no
     * current session or its state is closed, a replacement is built from the Facebook
     * application id and set as the active session. That session is then opened with the request
     * below unless it is already open.
     */
    final void requestFacebookPermissions() {
        Session session = Session.getActiveSession();
        // A session that is already open skips the login and posts straight away.
        boolean sessionOpened = session != null && session.getState().isOpened();
        if (sessionOpened) {
            postLikeToFacebook();
        } else {
            Session currentSession = Session.getActiveSession();
            if (currentSession == null || currentSession.getState().isClosed()) {
                // The tracker lets go of the old session before a replacement becomes active.
                facebookHelper.setSession(null);

                Builder sessionBuilder = new Builder(getActivity())
                        .setApplicationId(getActivity().getString(R.string.facebookApplicationId));

                currentSession = sessionBuilder.build();
                Session.setActiveSession(currentSession);
            }

            // A session that exists but is not open yet, such as a freshly built one, is opened
            // here.
            if (!currentSession.isOpened()) {
                // Building the request with this fragment routes the login result to
                // onActivityResult.
                OpenRequest openRequest = new OpenRequest(this);
                if (openRequest != null) {
                    openRequest.setDefaultAudience(facebookRequestConfig.audience);
                    // Asks for the publish permissions listed in onCreate.
                    openRequest.setPermissions(facebookPermissions);
                    openRequest.setLoginBehavior(facebookRequestConfig.loginBehavior);
                    openRequest.a(true);
                    // State changes of the opening session go to the same callback that onStart
                    // registers.
                    openRequest.setCallback(facebookSessionCallback);

                    // publishType chooses the opening call: PUBLISH opens for publishing, anything else
                    // for reading.
                    if (SessionAuthorizationType.PUBLISH.equals(facebookRequestConfig.publishType)) {
                        currentSession.openForPublish(openRequest);
                    } else {
                        currentSession.openForRead(openRequest);
                    }
                }
            }
        }
    }

    /**
     * Hands the error to the configured error listener, wrapping any exception that is not already
     * a FacebookException. Does nothing when no error listener is set.
     */
    void onFacebookError(Exception exception) {
        if (facebookRequestConfig.onErrorListener != null) {
            if (exception instanceof FacebookException) {
                facebookRequestConfig.onErrorListener.onError((FacebookException) exception);
            } else {
                // Any other exception, for example an IOException, is wrapped with the original as
                // its cause.
                facebookRequestConfig.onErrorListener.onError(new FacebookException(exception));
            }
        }
    }

    final void postLikeToFacebook() {
        // Runs only with an open active session, an attached fragment and a campaign with a UUID.
        // The waiting overlay shown here is hidden by FacebookLikeCallback on every response.
        if (Session.getActiveSession().isOpened() && isAdded() && campaign != null && campaign.getUuid() != null) {
            rootView.findViewById(R.id.fb_waiting_dialog).setVisibility(View.VISIBLE);
            Bundle postParams = new Bundle();
            // The liked object is the same link that the share action sends: host URL, campaign
            // path and UUID run together.
            postParams.putString("object", getString(R.string.share_host_url) + getString(R.string.share_campaign_url) + campaign.getUuid());
            // A POST to the me/og.likes Graph path on the active session.
            Request request = new Request(Session.getActiveSession(), "me/og.likes", postParams, HttpMethod.POST);
            request.setCallback(new FacebookLikeCallback(this));
            // Returns at once; FacebookLikeCallback runs when the request completes.
            request.executeAsync();
        }
    }

    protected void updateFbLikeInWebView() {
        if (detailsWebView != null) {
            // Calls the page's updateFbLike with the count as a quoted string, so a count of 12
            // becomes javascript:updateFbLike('12'); campaign must be set.
            detailsWebView.loadUrl("javascript:updateFbLike('" + campaign.getMetadata().getNrOfFacebookLikes() + "')");
        }
    }

    private void setupContactsDialog() {
        // A new popup is built on each onActivityCreated and replaces the previous one in
        // contactsDialog.
        contactsDialog = new ContactQuickView(getSherlockActivity());
        contactsDialog.setTracksLayout(R.layout.detaills_contacts_dialog_view);
        // Touching the popup restarts its dismiss countdown.
        contactsDialog.getContentView().setOnTouchListener(new DismissTouchListener(this));

        TextView locationView = (TextView) contactsDialog.getContentView().findViewById(R.id.contacts_locationTV);
        TextView mailView = (TextView) contactsDialog.getContentView().findViewById(R.id.contacts_mailTV);
        TextView phoneView = (TextView) contactsDialog.getContentView().findViewById(R.id.contacts_phoneTV);

        // Each line of the popup gets its own tap action: dial, navigate, or mail.
        phoneView.setOnClickListener(new PhoneClickListener(this, phoneView));
        locationView.setOnClickListener(new MapClickListener(this));
        mailView.setOnClickListener(new EmailClickListener(this, mailView));

        // Only the first placemark is checked for an address, but the nearest one is picked from
        // the full list.
        if (campaign != null && !campaign.getPlacemarks().isEmpty() && campaign.getPlacemarks().get(0).getData() != null && campaign.getPlacemarks().get(0).getData().get("address") != null) {
            placemark = MapUtils.findNearestPlacemark(getActivity().getBaseContext(), campaign.getPlacemarks());

            String address = "";
            if (placemark != null) {
                // A missing address on the nearest placemark becomes empty text.
                address = placemark.getData().get("address") != null ? placemark.getData().get("address").toString() : "";
            }

            SpannableString spanString = new SpannableString(address);
            // Underlines the whole address; for empty text the span covers nothing.
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            locationView.setText(spanString);
            // INVISIBLE rather than GONE keeps the line's space in the popup layout.
            locationView.setVisibility(placemark != null && placemark.getData().containsKey("address") ? View.VISIBLE : View.INVISIBLE);
        } else {
            locationView.setVisibility(View.INVISIBLE);
        }

        if (publisher != null && StringUtils.hasText(publisher.getContactDetails().get("primary_emailaddress"))) {
            // The two leading spaces are display padding only.
            mailView.setText("  " + publisher.getContactDetails().get("primary_emailaddress").trim());
            mailView.setVisibility(View.VISIBLE);
        } else {
            mailView.setVisibility(View.INVISIBLE);
        }

        if (publisher != null && StringUtils.hasText(publisher.getContactDetails().get("primary_phonenumber"))) {
            // As with the email, callPhone trims the padding before dialing.
            phoneView.setText("  " + publisher.getContactDetails().get("primary_phonenumber").trim());
            phoneView.setVisibility(View.VISIBLE);
        } else {
            phoneView.setVisibility(View.INVISIBLE);
        }
    }

    void sendEmail(String email) {
        // Sends an ACTION_SEND with one recipient and an empty subject and body; startActivity
        // throws ActivityNotFoundException when nothing handles it, and DetailsWebViewClient
        // catches that.
        Intent send = new Intent(Intent.ACTION_SEND);

        send.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        send.putExtra(Intent.EXTRA_SUBJECT, "");
        send.setType("plain/text");
        send.putExtra(Intent.EXTRA_TEXT, "");

        startActivity(send);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.action_search_fragment_menu, menu);

        // Resolves the mapIcon attribute of AppTheme to a drawable id, or 0 when the attribute is
        // not set.
        TypedArray a = getActivity().getApplication().getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.mapIcon});
        int attributeResourceId = a.getResourceId(0, 0);
        // The TypedArray is recycled once the id has been read.
        a.recycle();
        menu.findItem(R.id.action_switch).setIcon(attributeResourceId);
        // Search is hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                //  If we came from a mapList (which is a card) in an inner stack, we have to return back
                if (getArguments() != null && getArguments().getBoolean("isFromMapList")) {
                    getSherlockActivity().getSupportFragmentManager().popBackStack();
                    // Returning false here skips the superclass handler.
                    return false;
                } else {
                    // Otherwise the whole activity closes and the event still goes on to the
                    // superclass.
                    getSherlockActivity().finish();
                }

                break;

            case R.id.action_switch:
                switchToWallPage();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    final void startDismissTimer() {
        // Cancels a countdown pending on the old handler before replacing the handler, so only one
        // dismiss is queued at a time.
        if (dismissHandler != null) {
            dismissHandler.removeCallbacks(dismissTask);
        }

        dismissHandler = new Handler();
        // The delay in milliseconds comes from an integer resource.
        dismissHandler.postDelayed(dismissTask, getResources().getInteger(R.integer.dialog_dismiss_time));
    }

    final void callPhone(String phoneString) {
        try {
            // Trims the display padding, so "  123" becomes tel:123; ACTION_CALL places the call
            // without showing the dialer, and any failure, including a missing handler, is only
            // printed.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneString.trim()));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void schedulePagerSetup() {
        // Makes a new task on every call; onPause removes whichever task is current.
        pagerSetupTask = new PagerSetupTask(this);
        if (pagerReady) {
            handler.post(pagerSetupTask);
        }
    }

    private void switchToWallPage() {
        // Builds a throwaway wall page with a random UUID, limited to this campaign's publisher
        // and one empty search profile; it needs campaign to be set.
        WallPage wallPage = new WallPage();
        wallPage.setUuid(UUID.randomUUID());
        wallPage.addAllowedPublisher(campaign.getPublisher().getUuid());
        wallPage.addSearchProfile(new SearchProfile());

        try {
            if (application != null && wallPage != null) {
                // A failed updateWallPage is only printed; the map fragment is still shown.
                application.getServices().getTracker().updateWallPage(wallPage);
            }
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        // Removes any map fragment already present before the new one is added.
        Fragment mapFragment = getSherlockActivity().getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            FragmentTransaction ft = getSherlockActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(mapFragment);
            ft.commit();
        }

        // The new fragment receives the wall page UUID and the isFromList flag.
        MapFragmentFactory factory = new MapFragmentFactory(getSherlockActivity());
        Bundle bundle = new Bundle();
        bundle.putSerializable("uuid", wallPage.getUuid());
        bundle.putBoolean("isFromList", true);

        Fragment fragment = factory.createFragment();
        fragment.setArguments(bundle);

        // Replaces the page container under the tag WallPage and adds it to the back stack, so
        // back returns to these details.
        getSherlockActivity().getSupportFragmentManager()
                .beginTransaction()
                .setBreadCrumbTitle(campaign.getTitle())
                .replace(R.id.fragment_page_container, fragment, wallPage.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    final void resetDismissTimer() {
        // Needs a handler from startDismissTimer and an attached fragment, because getResources is
        // read; it restarts the full delay.
        if (dismissHandler != null && isAdded()) {
            dismissHandler.removeCallbacks(dismissTask);
            dismissHandler.postDelayed(dismissTask, getResources().getInteger(R.integer.dialog_dismiss_time));
        }
    }

    /**
     * Removes newlines and tabs, then backslash-escapes backslashes and both quote kinds so the
     * text fits inside either kind of JS string literal; for example it's becomes it\'s.
     */
    final String escapeForJs(String jsonData) {
        // Line breaks and tabs are dropped, not escaped, so a line break between a and b gives ab.
        String content = jsonData.replace("\n", "");
        content = content.replace("\t", "");
        //  Escape backslashes first, then quotes, for use inside a JS string literal
        content = content.replace("\\", "\\\\");
        // Doing backslashes first matters: otherwise the \" made for a quote would turn into \\",
        // whose backslash escapes itself and leaves the quote bare.
        content = content.replace("\"", "\\\"");
        content = content.replace("'", "\\'");
        return content;
    }
}
