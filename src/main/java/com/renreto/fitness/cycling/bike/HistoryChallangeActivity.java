/*
 * Shows ride history with challenge results, refreshed every time the screen resumes. onCreate
 * must run first, because it sets up the preferences, the list view and the pace formatter that
 * onResume uses. onResume reads rides and challenge records from HistoryDatabase and pairs each
 * ride with a challenge whose rideId matches its id. It then works out a pace string in the chosen
 * units and binds one HistoryRow per ride through HistoryRowAdapter.
 */
package com.renreto.fitness.cycling.bike;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class HistoryChallangeActivity extends g.h {
    public SharedPreferences prefs;
    public o5.f_2 paceFormatter;


    public String units;
    public ListView historyList;
    public ArrayList historyRows;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history_challange_act);
        s3.i.h(this, findViewById(R.id.layHistoryChall));
        s3.i.o(this);

        prefs = getSharedPreferences("qA1sa2", Context.MODE_PRIVATE);
        historyList = findViewById(R.id.history_list);
        paceFormatter = new o5.f_2(8);
        historyList.setOnItemClickListener(new HistoryItemClickListener(3, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Units are read here rather than in onCreate, so a change made elsewhere shows when the
        // screen comes back.
        units = prefs.getString("units", "Metric");
        HistoryDatabase db = new HistoryDatabase(this);
        ArrayList rides = db.getRides();
        ArrayList challenges = db.getChallenges();
        db.close();
        // The rows are rebuilt from scratch on each resume, so the list matches the current
        // database contents.
        historyRows = new ArrayList();
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);


        for (int i = 0; i < rides.size(); i++) {
            // Calendar months are zero-based, so a stored month of 3 becomes index 2 (March).
            cal.set(((RideSession) rides.get(i)).year, ((RideSession) rides.get(i)).month - 1, ((RideSession) rides.get(i)).day);
            String rideDate = dateFormat.format(cal.getTime());
            int completed = 0;
            int total =0;
            String chalName= "";
            // When there are no challenge records at all, the ride gets the NoTitle label here; an
            // unmatched ride keeps an empty name until the check below.
            if(challenges.size() > 0){
                // Each challenge record belongs to one ride; once matched it is consumed
                for(int j=0; j < challenges.size(); j++){

                    if(((ChallengeRecord)challenges.get(j)).rideId == ((RideSession) rides.get(i)).id){

                        chalName = ((ChallengeRecord)challenges.get(j)).name;
                        completed = ((ChallengeRecord)challenges.get(j)).completed;
                        total= ((ChallengeRecord)challenges.get(j)).total;
                        // Removing the matched record shortens the scans for later rides, and a
                        // second ride with the same id cannot reuse it.
                        challenges.remove(j);
                        break;
                    }
                }
            }
            else{
                chalName = this.getResources().getString(R.string.NoTitle);
            }

            if (chalName.equalsIgnoreCase("")) {
                chalName = this.getResources().getString(R.string.NoTitle);
            }
            String paceValue;
            // This gives seconds per km; for example, 1,800,000 ms over 10 km gives 180 s/km.
            double paceSeconds = ((RideSession) rides.get(i)).durationMillis / 1000.0 / ((RideSession) rides.get(i)).distanceKm;
            // Any units value other than "Metric" (case ignored) is treated as miles.
            if (units.equalsIgnoreCase("Metric")) {
                paceValue = this.getResources().getString(R.string.min) + " / " + this.getResources().getString(R.string.km);
            } else {
                paceValue = this.getResources().getString(R.string.min) + " / " + this.getResources().getString(R.string.mi);
                // Dividing by miles-per-km turns seconds per km into seconds per mile; for
                // example, 180 s/km becomes about 289.7 s/mi.
                paceSeconds /= 0.621371;
            }
            paceValue = paceFormatter.g(paceSeconds) + " " + paceValue;
            historyRows.add(new HistoryRow(((RideSession) rides.get(i)).id, ((RideSession) rides.get(i)).distanceKm, rideDate, ((RideSession) rides.get(i)).durationMillis, paceValue, units, chalName, completed, total));
        }
        HistoryRowAdapter adapter = new HistoryRowAdapter(this, historyRows);
        historyList.setAdapter(adapter);

    }
}
