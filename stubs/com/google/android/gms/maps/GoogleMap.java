// Stand-in for Google Play services maps (com.google.android.gms.maps.GoogleMap), not served on Maven Central.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

/**
 * The map: camera moves are applied on the main thread, then the callback is told they finished.
 */
public final class GoogleMap {

    private CameraUpdate camera;

    GoogleMap() {
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public final void animateCamera(final CameraUpdate update, final CancelableCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                camera = update;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
