// Stand-in for the AMap map SDK (not served): a marker image. The stand-in map draws no markers.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
