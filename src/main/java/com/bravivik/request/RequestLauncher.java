/*
 * Keeps one shared launcher that stores the Context it was first created with and turns place
 * references into PlaceDetailTask runs. Later getInstance calls return that same launcher and
 * ignore the Context they pass, so every request is built with the first one.
 */
package com.bravivik.request;

import android.content.Context;
import android.util.Log;

import com.bravivik.callback.PlaceDetailRequest;
import com.bravivik.callback.PlaceDetailTask;
import com.bravivik.callback.PlaceListener;

public class RequestLauncher {
    
    private static final String tag = RequestLauncher.class.getSimpleName();
    private static RequestLauncher instance = null;
    /**
     * Context captured by the first getInstance call and used to build every request.
     */
    private Context context;

    private RequestLauncher(Context context) {
        this.setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public static RequestLauncher getInstance(Context context) {
        if (RequestLauncher.instance == null) {
            Log.d(RequestLauncher.tag, "Get New Instance");
            RequestLauncher.instance = new RequestLauncher(context);
        }
        return RequestLauncher.instance;
    }

    /**
     * Each call builds a fresh request for the reference and starts a new task, which is handed the
     * listener.
     */
    public void requestData(PlaceListener listener, String reference, boolean sensor) {
        final PlaceDetailRequest request = PlaceDetailRequest.create(
                this.context, reference, sensor);
        final PlaceDetailTask requestTask = new PlaceDetailTask(request, listener);
        
        requestTask.execute();
    }
}
