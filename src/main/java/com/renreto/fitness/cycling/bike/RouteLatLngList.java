/*
 * Public Gson type token capturing ArrayList<LatLng> so a JSON array deserializes into map
 * coordinate objects.
 */
package com.renreto.fitness.cycling.bike;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class RouteLatLngList extends TypeToken<ArrayList<LatLng>> {
    public RouteLatLngList() {}
}
