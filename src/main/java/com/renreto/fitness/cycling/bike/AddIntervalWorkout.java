/*
 * Builds a screen for creating a custom interval workout, along with the dialog for adding one
 * interval to it. onCreate reads the customID extra and the units preference, creates the helpers
 * and two empty interval lists, and draws a one-item placeholder chart. It wires the back icon,
 * warm-up row, cool-down row, add-interval text and save button to AddIntervalClickListener with
 * byte codes 0 to 4. showAddIntervalDialog builds a fresh dialog on each call, resets the selected
 * pace and type, and hands the pickers to SaveIntervalListener, keeping the dialog in
 * intervalDialog. State lives in public fields, and every listener is built with this activity.
 */
package com.renreto.fitness.cycling.bike;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import java.util.ArrayList;

import unnamed.AddIntervalClickListener;
import unnamed.AlertDialogWrapper;
import unnamed.BaseActivity;
import unnamed.ChartHelper;
import unnamed.DialogBuilder;
import unnamed.DialogParams;
import unnamed.DurationFormatter;
import unnamed.IntervalItem;
import unnamed.PaceSelectedListener;
import unnamed.SaveIntervalListener;
import unnamed.TypeSelectedListener;
import unnamed.WindowInsetsHelper;

public class AddIntervalWorkout extends BaseActivity
{
    /**
     * Starting value for both number pickers in the add-interval dialog.
     */
    public static final int defaultValue = 0;
    public String title = "";
    public EditText workoutName;
    public TextView intervalListText;
    public TextView warmUpText;
    public TextView coolDownText;
    public SharedPreferences prefs;
    public HorizontalBarChart stackedChart;
    public ChartHelper chartHelper;
    public byte dialogPace = 0, dialogType = 0;
    public AlertDialogWrapper intervalDialog;
    /**
     * Raw lists, created empty in onCreate, so their element types are not checked at compile
     * time.
     */
    public ArrayList intervals;
    public ArrayList tempIntervals;
    /**
     * Still 0 when onCreate builds the placeholder interval from it.
     */
    public double distance = 0;
    public double speed = 0;
    public String units;
    public long totalDuration = 0;
    public long elapsedTime = 0;
    /**
     * Reset to 0 on every showAddIntervalDialog call, before the spinners get their adapters and
     * listeners.
     */
    public byte selectedPace = 0, selectedType = 0;
    public int customId;
    public DurationFormatter intervalStore;

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_add_interval_workout );
    
        // Defaults to 0 when the launching intent carries no customID extra.
        customId = getIntent().getIntExtra( "customID", 0 );

        WindowInsetsHelper.applyInsets( this, findViewById( R.id.layAddInterval ) );
        WindowInsetsHelper.setupWindow( this );
        // Private preferences file; units falls back to Metric when no units value is stored.
        prefs = getSharedPreferences( "qA1sa2", MODE_PRIVATE );
        units = prefs.getString("units", "Metric");

        TextView tvTitle = (TextView) findViewById( R.id.tvTitle );
        ImageView ivBack = (ImageView) findViewById( R.id.ivBack );
        ImageView ivShare = (ImageView) findViewById( R.id.ivShare );
       
        tvTitle.setText( getResources().getText( R.string.AddNewWorkout ) );
        ivShare.setVisibility( View.GONE );
        
        ivBack.setOnClickListener( new AddIntervalClickListener( this, (byte) 0 ) );

        intervalStore = new DurationFormatter();

        chartHelper = new ChartHelper( this );

        LinearLayout layWarmUp = (LinearLayout) findViewById( R.id.layWarmUp );
        LinearLayout layCoolDown = (LinearLayout) findViewById( R.id.layCoolDown );
        workoutName = (EditText) findViewById( R.id.etWorkoutName );
        intervalListText = (TextView) findViewById( R.id.tvIntervalList );
        TextView addInterval = (TextView) findViewById( R.id.tvAddInterval );
        Button saveWorkout = (Button) findViewById( R.id.btnSaveWorkout );
        stackedChart = (HorizontalBarChart) findViewById( R.id.horizontalStackedChart );
        warmUpText = (TextView) findViewById( R.id.tvWarmUp );
        coolDownText = (TextView) findViewById( R.id.tvCoolDown );
      
        intervals = new ArrayList<>();
        tempIntervals = new ArrayList<>();
      
        // The chart is set up with one item titled with the warm-up string, built from the values
        // 1, 60, the current distance (0 here) and 4, while the real intervals list is still
        // empty.
        ArrayList<IntervalItem> mockIntervals = new ArrayList<>();
        
        mockIntervals.add( new IntervalItem( 1, 60L, distance, 4, getResources().getString( R.string.interval_warm_up ) ) );
        
        chartHelper.setupChart( stackedChart, mockIntervals );
        // Codes used: 1 for the warm-up row, 2 for the cool-down row, 3 for the add-interval text
        // and 4 for the save button; 0 went to the back icon, and the dialog's cancel button uses
        // 5.
        layWarmUp.setOnClickListener( new AddIntervalClickListener( this, (byte) 1 ) );
        layCoolDown.setOnClickListener( new AddIntervalClickListener( this, (byte) 2 ) );
        addInterval.setOnClickListener( new AddIntervalClickListener( this, (byte) 3 ) );
        saveWorkout.setOnClickListener( new AddIntervalClickListener( this, (byte) 4 ) );
    }

    /**
     * An intervalType of 1 or 2 picks the warm-up or cool-down title and hides the pace label and
     * spinner; any other value shows pace and the generic title. The same value is passed on to
     * SaveIntervalListener.
     */
    public final void showAddIntervalDialog( int intervalType )
    {
        // Takes focus away from the workout name field before the dialog opens; the field is set
        // only in onCreate, hence the null check.
        if ( workoutName != null ) workoutName.clearFocus();
        DialogBuilder builder = new DialogBuilder( this );
        // Inflated with a null parent, so the layout's root parameters are not resolved against a
        // container; the view becomes the dialog's content.
        View view = getLayoutInflater().inflate( R.layout.add_new_interval, null );
        // Use the inflated layout as the dialog's content view
        ((DialogParams) builder.params).view = view;


        Spinner spPaceInterval = (Spinner) view.findViewById( R.id.spPace );
        Spinner spTypeInterval = (Spinner) view.findViewById( R.id.spType );
        NumberPicker npFirst = (NumberPicker) view.findViewById( R.id.npFirst );
        NumberPicker npSecond = (NumberPicker) view.findViewById( R.id.npSecond );
        TextView tvSeparator = (TextView) view.findViewById( R.id.tvSeparator );
        TextView tvUnits = (TextView) view.findViewById( R.id.tvUnits );
        TextView tvTitle = (TextView) view.findViewById( R.id.tvTitle );
        TextView tvDialogPace = (TextView) view.findViewById( R.id.tvPace );
        Button btnSave = (Button) view.findViewById( R.id.btnSave );
        Button btnCancel = (Button) view.findViewById( R.id.btnCancel );


        tvSeparator.setText( ":" );
        tvUnits.setText( getResources().getString( R.string.hhmmss ) );
        
        if ( intervalType == 1 || intervalType == 2 )
        {
            tvDialogPace.setVisibility( View.GONE );
            spPaceInterval.setVisibility( View.GONE );
        }
        
        // Both pickers run from 0 to 59 and start at defaultValue, which is 0.
        npFirst.setMinValue( 0 );
        npFirst.setMaxValue( 59 );
        npFirst.setValue( AddIntervalWorkout.defaultValue );

        npSecond.setMinValue( 0 );
        npSecond.setMaxValue( 59 );
        npSecond.setValue( AddIntervalWorkout.defaultValue );
        
        if ( intervalType == 1 )
        {
            tvTitle.setText( getResources().getString( R.string.interval_warm_up ) );
        }
        else if ( intervalType == 2 )
        {
            tvTitle.setText( getResources().getString( R.string.interval_cool_down ) );
        }
        else
        {
            tvTitle.setText( getResources().getString( R.string.chooseInterval ) );
        }

        // Reset so that a choice made in a previous dialog does not carry over into this one.
        selectedPace = 0;
        selectedType = 0;

        ArrayAdapter<CharSequence> paceAdapter = ArrayAdapter.createFromResource( this, R.array.intervalPace, android.R.layout.simple_spinner_item );
        paceAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        spPaceInterval.setAdapter( paceAdapter );
        spPaceInterval.setOnItemSelectedListener( new PaceSelectedListener( this, (byte) 0 ) );

        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource( this, R.array.DisDur, android.R.layout.simple_spinner_item );
        typeAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        spTypeInterval.setAdapter( typeAdapter );
        // The type listener receives the separator, the units label and both pickers;
        // setSelection(1) then starts the spinner on its second entry rather than its first.
        spTypeInterval.setOnItemSelectedListener( new TypeSelectedListener(this, tvSeparator, tvUnits, npFirst, npSecond ) );
        spTypeInterval.setSelection(1);

        btnCancel.setOnClickListener( new AddIntervalClickListener( this, (byte) 5 ) );
        // Save receives the interval type and the two pickers, so the type chosen by the caller
        // travels with the saved values.
        btnSave.setOnClickListener( new SaveIntervalListener( this, intervalType, npFirst, npSecond ) );

        // The dialog is stored in the intervalDialog field before it is shown; getWindow can
        // return null, hence the check before its background is made transparent.
        intervalDialog = builder.create();
        if (intervalDialog.getWindow() != null) intervalDialog.getWindow().setBackgroundDrawable( new ColorDrawable( android.graphics.Color.TRANSPARENT ) );
        intervalDialog.show();
    }

  }
