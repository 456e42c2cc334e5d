/*
 * Shows the welcome page as eight picture tile views inside a pull-to-refresh scroll view.
 * onCreateView inflates the layout, gathers the tile views under one shared click listener and
 * hooks up the refresh listener. The first onResume after each view creation fills the tiles, and
 * a pull runs fetchApp, whose callback fills them again. The app, tiles and pullRefreshScrollView
 * fields are package-visible because the tile listener and load callback read them.
 */
package com.bravivik.viewcontrollers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ScrollView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bravivik.BravivikApplication;
import com.bravivik.customwidget.SmartImageView;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IAppPage;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.IStaticTile;
import com.bravivik.entities.subtypes.Picture;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.utility.navigationdrawer.DrawerBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WelcomePageFragment extends SherlockFragment {

	/**
	 * This is set in onCreateView only while the fragment is attached. fetchApp, showPages and
	 * openPage all read it.
	 */
	BravivikApplication app;

	private View rootView;

	/**
	 * Holds the tile views in layout order, tile1 to tile8, and view i shows tiles.get(i). It is
	 * cleared and refilled on every view creation, so it never holds views from an old layout.
	 */
	private final ArrayList<SmartImageView> tileViews = new ArrayList<SmartImageView>();
	List<IStaticTile> tiles;

	PullToRefreshScrollView pullRefreshScrollView;

	/**
	 * Becomes true once the current view has been filled. onDestroyView resets it, so a recreated
	 * view is filled again on its first resume.
	 */
	private boolean initialized = false;
	private OnRefreshListener<ScrollView> refreshListener = new WelcomeRefreshListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.w("Welcome_Page_Fragement", "onCreateView: " + this);
		if (isAdded()) {
			app = (BravivikApplication) this.getActivity().getApplication();

		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.tileview, container, false);

		// setupTiles looks views up in rootView, so it must run after the inflate.
		setupTiles();
		updateActionBar();

		return rootView;
	}

	private void setupTiles() {
		try {

			if (getSherlockActivity() != null) {
				// Hides the host activity's bottom filter menu while this page is shown.
				getSherlockActivity().findViewById(R.id.bottom_filter_menu_ll).setVisibility(View.GONE);
			}

			tileViews.clear();
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile1));
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile2));
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile3));
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile4));
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile5));
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile6));
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile7));
			tileViews.add((SmartImageView) rootView.findViewById(R.id.tile8));

			rootView.findViewById(R.id.tile1).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.tile2).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.tile3).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.tile4).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.tile5).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.tile6).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.tile7).setOnClickListener(tileClickListener);
			rootView.findViewById(R.id.tile8).setOnClickListener(tileClickListener);
			pullRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
			pullRefreshScrollView.setOnRefreshListener(refreshListener);

		} catch (Exception e) {
			// An exception here is only printed and the view is still returned, but the wiring
			// steps after the failing one are skipped.
			e.printStackTrace();
		}
	}

	private void updateActionBar() {
		if (isAdded()) {

			getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.publisher_logo)
					.setVisibility(View.VISIBLE);
			getSherlockActivity().getSupportActionBar().getCustomView().findViewById(R.id.screen_title_textview)
					.setVisibility(View.GONE);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps the soft keyboard hidden whenever this window gets input focus.
		getSherlockActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	final void fetchApp() {
		// The result arrives in AppLoadCallback, which stores the app and calls showPages.
		app.getDistributionSource().loadApp(new AppLoadCallback(this));
	}

	final void showPages() {
		// Prefers the app that the last load stored in the services. Otherwise it uses the
		// application's own app, which populateTiles accepts as null.
		if (app.getServices().getApp() != null)
			populateTiles(app.getServices().getApp());
		else
			populateTiles(app.getApp());
	}

	private void populateTiles(IApp app) {
		// Before the first load (an offline start) there is no app: the tiles stay empty until the
		// drawer's load refreshes this page.
		if (app == null) {
			return;
		}
		// By default the first page of the first group is used, and the cast requires that page to
		// be a StaticTilePage.
		StaticTilePage welcomePage = null;
		List<IAppPageGroup> pgs = app.getPageGroups();
		if (pgs != null) {
			IAppPageGroup firstGroup = pgs.get(0);
			welcomePage = (StaticTilePage) firstGroup.getPages().get(0);
		}

		// The group_uuid and child_uuid arguments can pick another page. For example, if a group
		// matches but none of its children does, the default page is kept. The fragment's
		// arguments must be set for this lookup.
		for (IAppPageGroup pg : pgs) {
			if (pg.getUuid().equals(getArguments().getSerializable("group_uuid"))) {
				for (IAppPage p : pg.getPages()) {
					if (p.getUuid().equals(getArguments().getSerializable("child_uuid"))) {
						welcomePage = (StaticTilePage) p;
						break;
					}
				}
				// Only the first group whose UUID matches is searched, whether or not a child
				// matched.
				break;
			}
		}
		if (isAdded()) {
			this.tiles = welcomePage.getTiles();
			// Tile i gets its first attachment, which must be a Picture, as its image and i as its
			// tag. For example, the third view carries tag 2 for TileClickListener.
			for (int i = 0; i < this.tiles.size(); i++) {
				Picture picture = (Picture) this.tiles.get(i).getAttachments().get(0);
				this.tileViews.get(i).setPicture(picture);
				this.tileViews.get(i).setTag(i);
			}
		}
	}

	private View.OnClickListener tileClickListener = new TileClickListener(this);

	/**
	 * Searches every group for the page with this UUID and records its name and its group's name
	 * in DrawerBaseActivity's static fields. While attached, it has the host switch to the page,
	 * using PAGE_WELCOME for tile pages and PAGE_CAMPAIGNS for wall pages. Other page types only
	 * update the names.
	 */
	void openPage(UUID pageUuid) {
		for (IAppPageGroup group : this.app.getServices().getApp().getPageGroups()) {
			for (IAppPage page : group.getPages()) {
				if (page.getUuid().equals(pageUuid)) {
					DrawerBaseActivity.selectedPageName = page.getName();
					DrawerBaseActivity.selectedGroupName = group.getName();
					if (page instanceof StaticTilePage) {
						if (isAdded()) {
							((DrawerBaseActivity) getActivity()).setCurrentPage(group.getUuid(), page.getUuid(),
									"PAGE_WELCOME");
							((DrawerBaseActivity) getActivity()).openPage(page, group);
						} else {
							// When detached it returns without opening anything, although the
							// static names are already set.
							return;
						}
					} else if (page instanceof WallPage) {
						if (isAdded()) {
							((DrawerBaseActivity) getActivity()).setCurrentPage(group.getUuid(), page.getUuid(),
									"PAGE_CAMPAIGNS");
							((DrawerBaseActivity) getActivity()).openPage(page, group);
						} else {
							return;
						}
					}
					// This only leaves the current group, so the outer loop still scans the
					// remaining groups.
					break;
				}
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tiles are filled on the first resume of each view. Later updates come through refresh or
		// AppLoadCallback.
		if (!initialized) {
			showPages();
			initialized = true;
		}
		Log.d("Welcome_Page_Fragement", "onResume()");
	}

	@Override
	public void onPause() {
		Log.d("Welcome_Page_Fragement", "onPause()");
		super.onPause();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		initialized = false;
		Log.w("Welcome_Page_Fragement", "onDestroyView: " + this);
	}

	/**
	 * Refills the tiles from the current app without starting a load, and leaves initialized
	 * unchanged.
	 */
	public void refresh() {
		showPages();
	}
}
