package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (the chart library is not served by any registry): the axis
 * along the entries' x, with its labels above or below the content.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
