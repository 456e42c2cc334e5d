package com.bravivik.viewcontrollers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;

import com.bravivik.client.android.pages.DashboardPage;
import com.bravivik.main.BaseActivity;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.HashMap;

public class DetailsActivity extends BaseActivity implements OnBackStackChangedListener {
	
	
	public final HashMap<String, DashboardPage> pages = new HashMap<String, DashboardPage>();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Call the base implementation.
		super.onCreate(savedInstanceState);
		
		// Select the default content view for this Activity.
		setContentView(R.layout.dashboard_layout);
		
		// Configure all content views (one per page)
		pages.put("PAGE_MAP_VIEW", new MapFragmentFactory(this));
		pages.put("PAGE_CAMPAIGNS", new PageFragmentFactory(
				this));
		pages.put("PAGE_CAMPAIGNS_LIST", new WallFragmentProvider(this));
		
		
		// Requires a page_key extra naming one of the pages above; getExtras() is dereferenced
		// without a null check. A recreated activity gets its page back from the fragment manager.
		if (savedInstanceState == null)
			this.showPage(this.pages.get(this.getIntent().getExtras().getString("page_key")));
		this.getSupportFragmentManager().addOnBackStackChangedListener(this);
		
	}

	
	
	private void showPage(DashboardPage page) {
		
		
		Bundle bundle = new Bundle();
		
		// The arguments come from the intent's "bundle" extra and replace the empty bundle, so the
		// fragment gets whatever was passed, possibly null.
		bundle =  getIntent().getExtras().getBundle("bundle");

		Fragment fragment = page.createFragment();
		fragment.setArguments(bundle);

		// Added to the back stack, so Back pops this page instead of closing the activity right
		// away.
		getSupportFragmentManager()
        .beginTransaction()
        .setBreadCrumbTitle(page.getClass().getSimpleName())
        .replace(R.id.fragment_page_container, fragment,page.getClass().getSimpleName())
        .addToBackStack(null)
        .commit();
	}

	@Override
	public void onBackStackChanged() {
		
	}

	@Override
    public void onBackPressed() {
		// Removes any map fragment before the back stack is popped.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map);
		
		if(fragment!=null){
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(fragment);
			ft.commit();
		}
		super.onBackPressed();
		
		// Popping the first page leaves an empty container, so the activity is finished once no
		// entries remain.
		if(getSupportFragmentManager().getBackStackEntryCount()==0){
			
			finish();
		}
		
		
	}

}
