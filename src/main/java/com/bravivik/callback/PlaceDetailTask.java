/*
 * Runs a PlaceRequest off the main thread: doInBackground wraps this task in a MainThreadCallback,
 * attaches it to the request, then calls doRequest. The Handler is made when the task is built, so
 * construction needs a thread with a Looper.
 */
package com.bravivik.callback;

import android.os.AsyncTask;
import android.os.Handler;

public class PlaceDetailTask extends AsyncTask<Void, Void, Void> {

    static final String TAG = PlaceDetailTask.class.getSimpleName();
    PlaceListener listener;
    Handler handler = new Handler();
    private PlaceRequest request;
  
    @Override
    protected Void doInBackground(Void... params) {
    	

    	 MainThreadCallback callback = new MainThreadCallback(this);
         request.setCallback(callback);
         request.doRequest();
         
        return null;
    }
    public PlaceDetailTask(PlaceRequest request , PlaceListener listener) {
    	this.request  = request;
    	this.listener = listener;
    }

}
