/*
 * Public Gson type token capturing ArrayList<LatLng>, letting Gson rebuild a JSON array as a list
 * of map coordinates.
 */
package com.renreto.fitness.cycling.bike;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

/**
 * LatLng List
 */
public class PointLatLngList extends TypeToken<ArrayList<LatLng>> {
    public PointLatLngList() {}
}
