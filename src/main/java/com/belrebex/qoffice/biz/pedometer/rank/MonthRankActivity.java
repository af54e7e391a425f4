/*
 * Hosts the month variant of the pedometer ranking screen: start launches this activity, and
 * onCreate inflates its layout and places a PedometerRankFragment built with TYPE_MONTH into the
 * id_content container.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.belrebex.uban.R;

public class MonthRankActivity extends AppCompatActivity {

    private PedometerRankFragment rankFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, MonthRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rank);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // TYPE_MONTH makes the fragment hide its month button, show the month title and finish
        // this activity from its back button.
        rankFragment = PedometerRankFragment.newInstance(PedometerRankFragment.TYPE_MONTH);
        transaction.replace(R.id.id_content, rankFragment);
        transaction.commit();
    }
}
