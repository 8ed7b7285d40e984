package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description (the chart library is not served by any registry).
 * Every chart of the app switches it off, so this stand-in keeps the switch and draws no text.
 */
public class Description extends ComponentBase {
}
