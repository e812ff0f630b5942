// Stand-in for the AMap map SDK (not served): a marker on the map, with the object the app attaches.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> markers;
    private LatLng position;
    private Object object;

    /** markers: the map's list, which holds this marker until destroy. */
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void hideInfoWindow() {
    }

    public void destroy() {
        markers.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", object=" + object + "}";
    }
}
