/*
 * Shows the favorite history screen by hosting a HistoryFavoriteFragment in the
 * activity_history_favorite container. onCreate inflates the layout and sets up the navigation bar
 * so that its left button finishes the activity. It sets up the powered image to open
 * Constant.LINK_BY as an ACTION_VIEW intent, and then commits a transaction that replaces the
 * container's fragment with a new one. Setup time is logged from a finally block, so a failing
 * onCreate still logs its duration.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;

public class HistoryFavoriteActivity extends Activity implements INavigationQAOnClick , View.OnClickListener {

    private CustomQANavigationBar navigationBar;
    private ImageView ivPower;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs how long onCreate takes
        long startTime = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_history_favorite);
            navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_history_favorite);
            ivPower = (ImageView) findViewById(R.id.iv_powered);
            // The activity handles the click in onClick, which checks the view id.
            ivPower.setOnClickListener(this);
            navigationBar.setShowLeft();
            navigationBar.setINavigationOnClick(this);
            // The action bar is absent under themes without one, so it is checked for null before
            // use.
            if (getActionBar() != null) {
                getActionBar().setDisplayShowHomeEnabled(false);
                getActionBar().setDisplayHomeAsUpEnabled(true);
            }
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragTransactions = fragmentManager.beginTransaction();

            HistoryFavoriteFragment fragment = new HistoryFavoriteFragment();
            fragTransactions.replace(R.id.activity_history_favorite, fragment);
            // commit schedules the transaction, so the fragment is attached after onCreate returns
            // rather than during this call.
            fragTransactions.commit();
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }
    }

    /**
     * The right button does nothing here.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        // Closing the activity returns to whatever screen started it.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_powered) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.LINK_BY)));
        }
    }
}
