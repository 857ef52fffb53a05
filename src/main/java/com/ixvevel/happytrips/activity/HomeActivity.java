/*
 * Builds the home screen. It reads three parallel month resource arrays into TemperatureRange
 * entries, keeps the lowest minimum and the highest maximum, and hands the list and both bounds to
 * the graph view. The base onCreate runs first, so the activity is counted before the layout is
 * set.
 */
package com.ixvevel.happytrips.activity;

import android.content.res.Resources;
import android.os.Bundle;

import com.ixvevel.happytrips.models.TemperatureRange;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.OkHttpAsyncTask;
import com.ixvevel.happytrips.views.GraphBackgroundView;
import com.ixvevel.hiroshima_guide.R;

import java.util.ArrayList;

/**
 * Home screen: Hiroshima's monthly temperatures and the login footer. Sends the welcome mail
 * until it has gone out once.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Resources res = getResources();
        String[] names = res.getStringArray(R.array.month_names);
        int[] minTemps = res.getIntArray(R.array.month_min_temps);
        int[] maxTemps = res.getIntArray(R.array.month_max_temps);
        ArrayList<TemperatureRange> months = new ArrayList<>();
        // The bounds start at the opposite extremes so that the first month sets both. For
        // example, lows 2, 5 and highs 10, 30 give min 2 and max 30.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        // The loop follows names.length, so each temperature array must be at least that long.
        for (int i = 0; i < names.length; i++) {
            months.add(new TemperatureRange(names[i], minTemps[i], maxTemps[i]));
            min = Math.min(min, minTemps[i]);
            max = Math.max(max, maxTemps[i]);
        }
        GraphBackgroundView graph = (GraphBackgroundView) findViewById(R.id.graph);
        graph.setTempList(months);
        graph.setMin(min);
        graph.setMax(max);

        // The stored switch is off by default, so each creation starts the mail task until a
        // successful send turns it on.
        if (!ConstantFunction.getSwitchStatus(this, "welcome_mailer")) {
            new OkHttpAsyncTask(this, null, null).execute();
        }
    }
}
