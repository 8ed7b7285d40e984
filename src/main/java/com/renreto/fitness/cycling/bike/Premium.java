/*
 * Shows the subscription screen: sets its layout, applies window insets and window setup, then
 * passes taps on the subscribe button to a ClickDispatcher with code 22.
 */
package com.renreto.fitness.cycling.bike;

import android.os.Bundle;
import android.widget.Button;

import unnamed.BaseActivity;
import unnamed.ClickDispatcher;
import unnamed.WindowInsetsHelper;

public class Premium extends BaseActivity {

	@Override public final void onCreate(Bundle seb) {
		super.onCreate(seb);
		setContentView(R.layout.activity_premium);
	WindowInsetsHelper.applyInsets(this, findViewById(R.id.layPremium));
	WindowInsetsHelper.setupWindow(this);
		Button subscribeButton = findViewById(R.id.btnSubscribe);
		subscribeButton.setOnClickListener(new ClickDispatcher(this, (byte)22));
	}
}
