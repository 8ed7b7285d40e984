/*
 * Shows the vote layout and adds nothing to the base activity beyond that.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;

import unnamed.BaseActivity;

public class Vote extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
    }
}
