// Stand-in for Google Play services maps (com.google.android.gms.maps.SupportMapFragment), not served on Maven Central.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A support-library fragment holding one map. Its view is an empty frame: no tiles are drawn.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        getMap().view = view;
        return view;
    }

    /** The same map on every call. */
    public final GoogleMap getMap() {
        // Created on demand before any view; Play services returns null until the map is ready.
        if (map == null) {
            map = new GoogleMap();
        }
        if (getActivity() != null) {
            map.metrics = getActivity().getResources().getDisplayMetrics();
        }
        return map;
    }
}
