package com.lanmedor.Helpers.MapUtils;

public class Polylineobj {

    /**
     * The step's path in Google's encoded polyline format.
     */
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

}
