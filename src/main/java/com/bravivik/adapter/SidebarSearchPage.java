/*
 * Plain AppPage that filter fills with a copied page's UUID, name and icon URL.
 */
package com.bravivik.adapter;

import com.bravivik.entities.AppPage;

class SidebarSearchPage extends AppPage {
	
	final SidebarAdapter adapter;
	
	SidebarSearchPage(SidebarAdapter adapter){
		super();
		this.adapter = adapter;
	}
}
