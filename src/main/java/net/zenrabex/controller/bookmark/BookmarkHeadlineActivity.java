/*
 * Shows the bookmarked headlines in a vertical list. onCreate binds the RecyclerView, injects the
 * repository through the application object, attaches a BookmarkHeadlineAdapter and loads the
 * bookmarks. onResume loads them again, so the first start fetches the list twice and each later
 * return refreshes it. Both the home button and the back key finish the activity.
 */
package net.zenrabex.controller.bookmark;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;

public class BookmarkHeadlineActivity extends Activity {

    BookmarkHeadlineAdapter adapter;

    /**
     * Replaced by each repository load; it starts empty so it is never null.
     */
    private List<Headline> headlines = new ArrayList<Headline>();

    @BindView(R.id.rv_bookmark)
    RecyclerView rvBookmark;

    @Inject
    HeadlineRepository headlineRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The try/finally logs the elapsed time even when setup throws.
        long startMillis = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.layout_bookmark_headline);

            // Binding and injection must come before rvBookmark and headlineRepository are used
            // below; if injection leaves the repository null, the list stays empty.
            ButterKnife.bind(this);
            ((ApplicationContext)getApplicationContext()).inject(this);

            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);

            adapter = new BookmarkHeadlineAdapter();
            rvBookmark.setLayoutManager(new LinearLayoutManager(this));
            rvBookmark.setAdapter(adapter);

            if (headlineRepository != null) {
                headlines = headlineRepository.getHeadlinesBookmark();
                adapter.setHeadlines(headlines);
            }
        } finally {
            // 処理時間をログに出力
            long elapsed = System.currentTimeMillis() - startMillis;
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }

    }

    @Override
    protected void onResume() {
        long startMillis = System.currentTimeMillis();
        try {
            super.onResume();

            // Reloading here picks up bookmark changes made while the activity was in the
            // background.
            if (headlineRepository != null) {
                headlines = headlineRepository.getHeadlinesBookmark();
                adapter.setHeadlines(headlines);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - startMillis;
            Log.i(getClass().getSimpleName(), "onResume: " + elapsed + "ms");
        }

    }

    //ActionBarのホームボタン押下時に画面を閉じる
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // After finish the superclass still receives the item.
                finish();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both branches call the superclass; the back key also finishes first.
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true still lets the menu be shown.
        return true;
    }

}
