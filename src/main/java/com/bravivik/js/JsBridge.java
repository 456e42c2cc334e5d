/*
 * Keeps only the Context passed to its constructor and offers no methods to the page's script.
 */
package com.bravivik.js;

import android.content.Context;

/**
 * Object exposed to the campaign page's script as "AndroidFunction". The page calls nothing on it
 * yet.
 */
public class JsBridge {

	private final Context context;

	public JsBridge(Context context) {
		this.context = context;
	}
}
