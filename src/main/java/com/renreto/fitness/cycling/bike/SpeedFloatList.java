/*
 * Gson type token that captures ArrayList<Float> for reading a JSON array of floats.
 */
package com.renreto.fitness.cycling.bike;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public class SpeedFloatList extends TypeToken<ArrayList<Float>> {
    public SpeedFloatList() {}
}
