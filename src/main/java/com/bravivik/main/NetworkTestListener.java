/*
 * Reports the outcome of the online load that TestActivity starts. Completion shows a short
 * success toast, an error is printed and logged as a warning, and onDone shows a long failure
 * toast.
 */
package com.bravivik.main;

import android.widget.Toast;

import com.bravivik.LoadCallback;

class NetworkTestListener implements LoadCallback {
	final TestActivity activity;

	NetworkTestListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		Toast.makeText(this.activity, "Networktests succeeded",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Throwable t) {
		t.printStackTrace();
		TestActivity.LOG.warn(t.getLocalizedMessage());
	}

	@Override
	public void onDone() {

		Toast.makeText(this.activity, "Networktest failed: DistributionServerUnreachable",
				Toast.LENGTH_LONG).show();

	}
}
