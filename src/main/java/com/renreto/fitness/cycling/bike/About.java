/*
 * Shows the app's about screen: after fitting the layout to the window insets, it fills in a
 * title, a subtitle and a version label. It then hooks the back icon and each tappable row to an
 * AboutClickListener built with this activity and a different byte code, 0 through 7. The version
 * is read from the package manager when the screen is created, and the toolbar home item closes
 * the screen.
 */
package com.renreto.fitness.cycling.bike;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AboutClickListener;
import unnamed.BaseActivity;
import unnamed.WindowInsetsHelper;

public class About extends BaseActivity
{
    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_about );

        // Insets go to the root layAbout view; setupWindow then receives only the activity.
        WindowInsetsHelper.applyInsets( this, findViewById( R.id.layAbout ) );
        WindowInsetsHelper.setupWindow( this );

        RelativeLayout relLayBatterySett = (RelativeLayout) findViewById( R.id.relLayBatterySett );
        RelativeLayout relLayFeedback = (RelativeLayout) findViewById( R.id.relLayFeedback ); 
        RelativeLayout relLayMoreApps = (RelativeLayout) findViewById( R.id.relLayMoreApps );
        RelativeLayout relLaySupport = (RelativeLayout) findViewById( R.id.relLaySupport );
        RelativeLayout relLayPrivacyPolicy = (RelativeLayout) findViewById( R.id.relLayPrivacyPolicy );
        RelativeLayout relLayWebSite = (RelativeLayout) findViewById( R.id.relLayWebSite );
        RelativeLayout relLayShare = (RelativeLayout) findViewById( R.id.relLayShare );
        
        TextView tvAppVersion = (TextView) findViewById( R.id.tvAppVersion );
        TextView tvTitle = (TextView) findViewById( R.id.tvTitle );
        TextView tvSubTitle = (TextView) findViewById( R.id.tvSubTitle );
        ImageView ivBack = (ImageView) findViewById( R.id.ivBack );

        tvTitle.setText( getResources().getText( R.string.About ) );
        tvSubTitle.setText( getResources().getText( R.string.About_summ ) );
        // The back icon uses code 0, and codes 1 to 7 go to the rows below, one code per row.
        ivBack.setOnClickListener( new AboutClickListener( this, (byte) 0 ) );

        // Kept if the package lookup throws; because it already starts with a space, the label
        // then begins with two spaces after the concatenation below.
        String version = " 1.1.1";
        try
        {
            PackageManager packageManager = getPackageManager();
            // Flags of 0 request no extra package data, and only versionName is read.
            PackageInfo packageInfo = packageManager.getPackageInfo( getPackageName(), 0 );
            version = packageInfo.versionName;
        }
        catch ( Exception e ) { }

        tvAppVersion.setText( " " + version );

        relLayWebSite.setOnClickListener( new AboutClickListener( this, (byte) 1 ) );
        relLayPrivacyPolicy.setOnClickListener( new AboutClickListener( this, (byte) 2 ) );
        relLayShare.setOnClickListener( new AboutClickListener( this, (byte) 3 ) );
        relLayBatterySett.setOnClickListener( new AboutClickListener( this, (byte) 4 ) );
        relLaySupport.setOnClickListener( new AboutClickListener( this, (byte) 5 ) );
        relLayMoreApps.setOnClickListener( new AboutClickListener( this, (byte) 6 ) );
        relLayFeedback.setOnClickListener( new AboutClickListener( this, (byte) 7 ) );
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item )
    {
        // Only the home (up) item is handled, by finishing the activity; it is the last case, so
        // no break is needed, and super still runs for every item and supplies the returned
        // result.
        switch ( item.getItemId() )
        {
            case android.R.id.home:
            {
                finish();
            }
        }
        return super.onOptionsItemSelected( item );
    }
}
