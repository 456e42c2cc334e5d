/*
 * Test screen for the distribution client. onCreate disables the fetch and tile buttons, starts
 * the application's online load, registers an AppLoadCallback on the distribution source, and
 * gives each button its own listener class. Those listeners call back into the package-private
 * members here: showTiles fills the eight tile views, setScrollListener swaps the wall list's
 * scroll listener, watchSearchInput attaches a search watcher, and loadCategories requests
 * categories. The application is shut down when the activity is destroyed.
 */
package com.bravivik.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravivik.BravivikApplication;
import com.bravivik.client.android.CategoryResult;
import com.bravivik.client.android.distribution.WallService;
import com.bravivik.customwidget.SmartImageView;
import com.bravivik.entities.interfaces.IApp;
import com.bravivik.entities.interfaces.IAppPageGroup;
import com.bravivik.entities.interfaces.ICategory;
import com.bravivik.entities.interfaces.IStaticTile;
import com.bravivik.entities.subtypes.Picture;
import com.bravivik.entities.subtypes.StaticTilePage;
import com.bravivik.entities.subtypes.WallPage;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;
import com.bravivik.util.exception.CarparkException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestActivity extends Activity {

	/**
	 * Shared logger for the package; CategoryCallback, NetworkTestListener and SuggestionCallback
	 * write to it.
	 */
	static final Logger LOG = LoggerFactory.getLogger(TestActivity.class);

	Button fetchV1Button;
	Button fetchV2Button1;
	Button fetchV2Button2;
	private Button clearButton;
	private Button loadPlaceHolderButton;
	Button loadTilesButton;
	private Button clearTilesButton;

	/**
	 * Eight tile slots that showTiles fills in order; the first page must hold exactly this many
	 * tiles.
	 */
	SmartImageView[] tileViews;

	Button fetchCategoriesButton;
	TextView categoriesStatusLabel;

	private ListView campaignList;
	ArrayAdapter<String> listAdapter;

	private AutoCompleteTextView searchField;
	ArrayAdapter<String> suggestionAdapter;

	boolean loading;

	private WallItemsScrollListener scrollListener;

	BravivikApplication app;

	/**
	 * Backing list of listAdapter. clearSuggestions empties it in place, so the adapter must keep
	 * this same list instance.
	 */
	private List<String> suggestions = new ArrayList<String>();

	@Override
	protected void onDestroy() {
		// Shuts the application object down before the activity's own teardown runs.
		app.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (BravivikApplication) getApplication();

		setContentView(R.layout.activity_test);

		fetchV1Button = (Button) findViewById(R.id.fetchV1);
		fetchV2Button1 = (Button) findViewById(R.id.fetchV2_1);
		fetchV2Button2 = (Button) findViewById(R.id.fetchV2_2);
		clearButton = (Button) findViewById(R.id.clear);
		campaignList = (ListView) findViewById(R.id.campaignList);

		loadPlaceHolderButton = (Button) findViewById(R.id.loadTilesFromAppPlaceHolder);
		loadTilesButton = (Button) findViewById(R.id.loadTilesFromApp);
		clearTilesButton = (Button) findViewById(R.id.clearTiles);

		tileViews = new SmartImageView[] {
				(SmartImageView) findViewById(R.id.testTile1),
				(SmartImageView) findViewById(R.id.testTile2),
				(SmartImageView) findViewById(R.id.testTile3),
				(SmartImageView) findViewById(R.id.testTile4),
				(SmartImageView) findViewById(R.id.testTile5),
				(SmartImageView) findViewById(R.id.testTile6),
				(SmartImageView) findViewById(R.id.testTile7),
				(SmartImageView) findViewById(R.id.testTile8) };

		fetchCategoriesButton = (Button) findViewById(R.id.fetchCategories);
		categoriesStatusLabel = (TextView) findViewById(R.id.categoriesStatusLabel);

		searchField = ((AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1));
		suggestionAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		searchField.setAdapter(suggestionAdapter);

		fetchV1Button.setEnabled(false);
		fetchV2Button1.setEnabled(false);
		fetchV2Button2.setEnabled(false);
		loadTilesButton.setEnabled(false);
		fetchCategoriesButton.setEnabled(false);

		// Starts the online load; NetworkTestListener reports success, errors and the done signal
		// as toasts or log entries.
		app.loadWhenOnline(new NetworkTestListener(this));

		app.getDistributionSource().addListener(new AppLoadCallback(this));

		listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, suggestions);
		campaignList.setAdapter(listAdapter);

		fetchV1Button.setOnClickListener(new WallLoadClickListener(this));

		WallSelectClickListener l = new WallSelectClickListener(this);
		fetchV2Button1.setOnClickListener(l);
		fetchV2Button2.setOnClickListener(l);

		clearButton.setOnClickListener(new ClearSuggestionsClickListener(this));

		fetchCategoriesButton
				.setOnClickListener(new LoadCategoriesClickListener(this));

		loadPlaceHolderButton.setOnClickListener(new CurrentAppClickListener(
				this));
		loadTilesButton
				.setOnClickListener(new ProfileAppClickListener(this));
		clearTilesButton.setOnClickListener(new ResetImagesClickListener(this));
	}

	void showTiles(IApp app) {
		// Only the first page of the first page group is read, and the cast throws
		// ClassCastException if that page is not a StaticTilePage.
		IAppPageGroup pageGroup = app.getPageGroups().get(0);
		StaticTilePage appPage = (StaticTilePage) pageGroup.getPages().get(0);
		List<IStaticTile> tiles = appPage.getTiles();
		// The assert is checked only when assertions are enabled. Either way, the loop below
		// indexes tileViews by tile position.
		assert tiles.size() == tileViews.length;

		for (int i = 0; i < tiles.size(); i++) {
			// The first attachment of each tile is cast to Picture and handed to the matching view
			// together with R.drawable.none.
			Picture picture = (Picture) tiles.get(i).getAttachments().get(0);
			tileViews[i].setPicture(picture, R.drawable.none);
		}
	}

	void setScrollListener(WallItemsScrollListener listener) {
		campaignList.setOnScrollListener(listener);
		// The old listener is cleared only after the list has switched to the new one; on the
		// first call there is none to clear.
		if (scrollListener != null)
			scrollListener.clear();
		scrollListener = listener;
	}

	/**
	 * Each call adds one more watcher to the field, and earlier watchers stay attached.
	 */
	final void watchSearchInput(final WallService service, final WallPage page) {
		searchField.addTextChangedListener(new SearchTextWatcher(this, service,
				page));
	}

	final void clearSuggestions() {
		suggestions.clear();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows Fetching..., then asks the service for the page's categories. A CarparkException is
	 * only printed and leaves the label at Fetching..., and CategoryCallback is attached only when
	 * a result came back.
	 */
	final void loadCategories(final WallService service, final WallPage page) {
		categoriesStatusLabel.setText("Fetching...");
		CategoryResult<ICategory> result = null;
		try {
			result = service.fetchCategories(page, 20);
		} catch (CarparkException e) {
			e.printStackTrace();
		}
		if (result != null)
			result.setCallback(new CategoryCallback(this));
	}

}
