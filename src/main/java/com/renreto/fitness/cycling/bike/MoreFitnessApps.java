/*
 * Shows a single-app promotion screen. The back icon, close button, app row and download button
 * each get a MoreAppsClickListener with its own code from 0 to 3, and openStorePage opens that
 * app's store listing.
 */
package com.renreto.fitness.cycling.bike;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.MoreAppsClickListener;
import unnamed.WindowInsetsHelper;

public class MoreFitnessApps extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_fitness_apps);
        View root = findViewById(R.id.layMoreFitnessApps);
        WindowInsetsHelper.applyInsets(MoreFitnessApps.this,root);
        WindowInsetsHelper.setupWindow(MoreFitnessApps.this);
        LinearLayout fitLay1 = findViewById(R.id.idApp);
        Button fitDown = findViewById(R.id.btnDownload);
        Button btnClose = findViewById(R.id.btnClose);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.homeWorkout));
        // INVISIBLE rather than GONE, so the share icon still takes up its space in the header
        // layout.
        ivShare.setVisibility(View.INVISIBLE);

        btnBack.setOnClickListener(new MoreAppsClickListener(MoreFitnessApps.this, (byte) 0));
        btnClose.setOnClickListener(new MoreAppsClickListener(MoreFitnessApps.this, (byte) 1));
        fitLay1.setOnClickListener(new MoreAppsClickListener(MoreFitnessApps.this, (byte) 2));
        fitDown.setOnClickListener(new MoreAppsClickListener(MoreFitnessApps.this, (byte) 3));
    }

    /**
     * Tries the market: link first. If no activity can handle it, startActivity throws
     * ActivityNotFoundException and the same listing opens as an https web page instead.
     */
    public final void openStorePage(){
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.buildmuscle.loseweight.homeworkout"));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.buildmuscle.loseweight.homeworkout"));
            startActivity(intent);
        }
    }
}
