/*
 * Holds a single route polyline object for a step, exposed through a plain getter and setter.
 */
package com.lanmedor.Helpers.MapUtils;

public class Steps {

    private Polylineobj polyline;

    public Polylineobj getPolyline() {
        return polyline;
    }

    public void setPolyline(Polylineobj polyline) {
        this.polyline = polyline;
    }

}
