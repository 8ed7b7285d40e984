package com.renreto.fitness.cycling.bike;

import java.util.ArrayList;

import unnamed.TypeToken;

/**
 * The subclass keeps ArrayList<Float> as a type argument readable at runtime.
 */
class AltitudeFloatList extends TypeToken<ArrayList<Float>> {
    public AltitudeFloatList() {}
}
