/*
 * Walks the routes, then legs, then steps of a directions response, decoding each step's encoded
 * polyline and appending its points, so each route becomes one flat list of points in travel
 * order.
 */
package com.lanmedor.Helpers;

import com.lanmedor.Helpers.MapUtils.Polylineobj;
import com.lanmedor.Helpers.MapUtils.Steps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a directions answer into its routes, each the list of points of all its steps' polylines,
 * every point a map of "lat" and "lng" as strings.
 */
public class PathJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                List<HashMap<String, String>> path = new ArrayList<>();
                JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        Polylineobj polyline = new Polylineobj();
                        polyline.setPoints(jSteps.getJSONObject(k).getJSONObject("polyline").getString("points"));
                        Steps step = new Steps();
                        step.setPolyline(polyline);
                        path.addAll(decodePoly(step.getPolyline().getPoints()));
                    }
                }
                // A route is added only after all its steps have decoded. A JSONException stops
                // the walk and returns the routes finished so far, and a missing routes key gives
                // an empty list.
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    /** Google's encoded polyline format: zig-zag signed deltas of 1e-5 degrees in 5-bit chunks. */
    private List<HashMap<String, String>> decodePoly(String encoded) {
        List<HashMap<String, String>> poly = new ArrayList<>();
        // lat and lng are running sums of the deltas, in units of 1e-5 degrees, starting from zero
        // for each polyline.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 holds 5 data bits, lowest bits first, and bit 0x20
                    // says another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // An odd result is negative. For "A@", 'A' gives 2 and a delta of +1, and '@'
                // gives 1 and a delta of -1, so the point is lat "1.0E-5", lng "-1.0E-5".
                delta[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            HashMap<String, String> point = new HashMap<>();
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            poly.add(point);
        }
        return poly;
    }
}
