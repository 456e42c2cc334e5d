// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Marker), not served on Maven Central.
package com.google.android.gms.maps.model;

/**
 * A marker on a map. Equality is identity, so markers can key a HashMap. The map it belongs to
 * is told when its info window is asked for or when it is removed.
 */
public final class Marker {

    /** The owner of markers: shows info windows and forgets removed markers. */
    public interface Owner {
        void showInfoWindow(Marker marker);

        void remove(Marker marker);
    }

    private final Owner owner;
    private final MarkerOptions options;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void remove() {
        owner.remove(this);
    }
}
