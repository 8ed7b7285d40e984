/*
 * Gson type token capturing ArrayList<Double> so a JSON array deserializes to Double values.
 */
package com.renreto.fitness.cycling.bike;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class DistanceDoubleList extends TypeToken<ArrayList<Double>> {
    public DistanceDoubleList() {}
}
