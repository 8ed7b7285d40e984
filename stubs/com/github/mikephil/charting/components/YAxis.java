package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (the chart library is not served by any registry): a value
 * axis on the left or right side. A range taken from the data gets spaceBottom and spaceTop, in
 * percent of the data's range, added below and above.
 */
public class YAxis extends AxisBase {
    /** The side whose axis scales a series. */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    /** Takes the range from the data's bounds with the spaces in percent added. */
    public void calculate(float dataMin, float dataMax) {
        float range = dataMin > dataMax ? 0f : dataMax - dataMin;
        calculate(dataMin, dataMax, range * spaceBottom / 100f, range * spaceTop / 100f);
    }
}
