/*
 * Lists six other apps as tappable rows. Each row, plus the back and close buttons, gets a
 * QuizAppClickListener with a distinct code from 0 to 7, and openLink opens a link with a
 * fallback.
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
import unnamed.QuizAppClickListener;
import unnamed.WindowInsetsHelper;

public class MoreQuizApps extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_quiz_apps);
        View root = findViewById(R.id.layMoreQuizApps);
        WindowInsetsHelper.applyInsets(MoreQuizApps.this,root);
        WindowInsetsHelper.setupWindow(MoreQuizApps.this);

        LinearLayout footballLay1 = findViewById(R.id.footballLay1);
        LinearLayout footballLay2 = findViewById(R.id.footballLay2);
        LinearLayout carLay3 = findViewById(R.id.carLay3);
        LinearLayout countryLay1 = findViewById(R.id.countryLay1);
        LinearLayout countryLay2 = findViewById(R.id.countryLay2);
        LinearLayout logoLay3 = findViewById(R.id.logoLay3);
        Button btnClose = findViewById(R.id.btnClose);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView btnBack = findViewById(R.id.ivBack);
        ImageView ivShare = findViewById(R.id.ivShare);
        tvTitle.setText(getResources().getText(R.string.getMoreQuizApps));
        // INVISIBLE rather than GONE, so the share icon keeps its space in the header.
        ivShare.setVisibility(View.INVISIBLE);

        btnBack.setOnClickListener(new QuizAppClickListener(this, (byte) 0));
        btnClose.setOnClickListener(new QuizAppClickListener(this, (byte) 1));
        footballLay1.setOnClickListener(new QuizAppClickListener(this, (byte) 2));
        footballLay2.setOnClickListener(new QuizAppClickListener(this, (byte) 3));
        carLay3.setOnClickListener(new QuizAppClickListener(this, (byte) 4));
        countryLay1.setOnClickListener(new QuizAppClickListener(this, (byte) 5));
        countryLay2.setOnClickListener(new QuizAppClickListener(this, (byte) 6));
        logoLay3.setOnClickListener(new QuizAppClickListener(this, (byte) 7));
    }

    /**
     * link1 is tried first, and link2 is opened only when startActivity throws
     * ActivityNotFoundException because no installed activity handles link1. Any other exception
     * from the first attempt propagates, and link2 is not tried.
     */
    public final void openLink(String link1,String link2){
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link1));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link2));
            startActivity(intent);
        }
    }

}
