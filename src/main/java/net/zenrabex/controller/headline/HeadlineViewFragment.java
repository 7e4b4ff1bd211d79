/*
 * Fragment that lists headlines from the injected repository and refreshes them on swipe, with an
 * ad banner placed over a list footer. onCreate makes the list adapter, and onCreateView injects
 * the repository, binds the views and sets up the ads controller. onViewCreated then registers
 * this fragment as a repository listener and starts a refresh. The repository reports back through
 * modelChanged or errorOccurred, and both hide the progress bar and stop the swipe spinner.
 * Network and tab callbacks go to the ads controller, and several callbacks log how long they
 * took.
 */
package net.zenrabex.controller.headline;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.main.MainActivity;
import net.zenrabex.model.Headline;
import net.zenrabex.model.HeadlineRepository;

public class HeadlineViewFragment extends Fragment implements ModelChangeListener<Headline>,
        SwipeRefreshLayout.OnRefreshListener, OnNetwordChanged, FragmentLifecycle {

    private final static int RESOURCE = R.layout.fragment_headline_view;

    /**
     * Made once per fragment in onCreate, so it survives view recreation and is reattached to each
     * new ListView.
     */
    private HeadlineViewAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set only by the inject call in onCreateView, so it is null before the first view is built.
     */
    @Inject
    HeadlineRepository headlineRepository;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Null until onCreateView runs, hence the null checks in onResume, onConnect and
     * onLostConnect.
     */
    private IMobileAdsController adsController;

    public static HeadlineViewFragment newInstance() {
        HeadlineViewFragment fragment = new HeadlineViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new HeadlineViewAdapter(getActivity(), 0);
    }

    /**
     * Injection happens here rather than in onCreate, so onViewCreated and every later callback
     * can use headlineRepository.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ApplicationContext) getActivity()
                .getApplicationContext()).inject(this);

        View rootView = inflater.inflate(RESOURCE, container, false);
        // Fills progressBar from the inflated view; onViewCreated and the repository callbacks
        // depend on it.
        ButterKnife.bind(this, rootView);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1,
                R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);

        final ListView listView = (ListView) rootView.findViewById(R.id.headlineListView);

        // set dummy footer for the ads banner
        View dummyFooter = new View(getActivity());
        dummyFooter
                .setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // The footer is added before setAdapter because older platform versions only accept
        // footers on a ListView before an adapter is set.
        listView.addFooterView(dummyFooter);

        // Assign adapter to ListView
        listView.setAdapter(adapter);

        // ads controller setting
        adsController =
                new IMobileAdsController(getActivity(), rootView, listView, dummyFooter,
                        AdmobUtils.ADS_TYPE.HEADLINE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the refresh below so its result reaches modelChanged. It is removed
        // again in onDestroyView.
        headlineRepository.addModelChangedListener(this);
        // On the first run it refreshes with true, clears the flag and shows the progress bar.
        // Later views refresh with false and show no progress bar. The bar is hidden again in
        // modelChanged or errorOccurred.
        if (((MainActivity) getActivity()).isFirstRun()) {
            headlineRepository.refreshHeadlines(true);
            ((MainActivity) getActivity()).setFirstRun(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            headlineRepository.refreshHeadlines(false);
        }
    }

    @Override
    public void onResume() {
        // The timing sits in try/finally, so a duration is logged even if the body throws.
        long startMillis = System.currentTimeMillis();
        try {
            super.onResume();
            // Both may still be null if the fragment resumes before its view was ever created.
            if (adsController != null && headlineRepository != null) {
                adsController.setCheckedAt(headlineRepository.getCheckedAt());
            }
        } finally {
            logExecutionTime("onResume", startMillis);
        }
    }

    @Override
    public void onRefresh() {
        long startMillis = System.currentTimeMillis();
        try {
            headlineRepository.refreshHeadlines(false);
            // The spinner stops as soon as the refresh is requested. modelChanged and
            // errorOccurred also stop it when the result arrives.
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            logExecutionTime("onRefresh", startMillis);
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent<Headline> event) {
        long startMillis = System.currentTimeMillis();
        try {
            progressBar.setVisibility(View.GONE);
            // Only a non-empty target list reloads the adapter and updates the ads' checked time.
            // A null or empty event still hides the progress bar and stops the spinner.
            if (event != null && event.getTargets() != null && event.getTargets().size() != 0) {
                adapter.refreshHeadline();
                adsController.setCheckedAt(headlineRepository.getCheckedAt());
            }
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            logExecutionTime("modelChanged", startMillis);
        }
    }

    @Override
    public void onPause() {
        long startMillis = System.currentTimeMillis();
        try {
            super.onPause();
        } finally {
            logExecutionTime("onPause", startMillis);
        }
    }

    // Logs how long a lifecycle/callback method took, tagged with the class name
    private void logExecutionTime(String methodName, long startMillis) {
        // For example, a start of 1000 and a current time of 1035 log "onResume: 35ms" under the
        // class's simple name.
        long elapsed = System.currentTimeMillis() - startMillis;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }

    @Override
    public void errorOccurred(ApplicationException exception) {
        progressBar.setVisibility(View.GONE);

        // The dialog is shown only while the fragment is visible; otherwise the error just hides
        // the progress bar and stops the spinner.
        if (isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(exception.getMessage())
                    .setTitle(getString(R.string.error_dialog_title))
                    .setPositiveButton(getString(R.string.button_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSendScreenName() {
        // Sends the headline tab's screen-name string to the tracker, using the application
        // context.
        TrackerUtils.sendScreenName(
                getResources().getString(R.string.ga_screen_name_headline_tab),
                (ApplicationContext) getActivity().getApplicationContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener registered in onViewCreated, so repository events no longer reach a
        // fragment whose views are gone.
        headlineRepository.removeModelChangedListener(this);
    }

    @Override
    public void onLostConnect() {
        // Connection changes are passed on only once the ads controller exists.
        if (adsController != null) {
            adsController.onLostConnect();
        }
    }

    @Override
    public void onConnect() {
        if (adsController != null) {
            adsController.onConnect();
        }

    }

    /**
     * Nothing is done when the fragment is paused as a tab.
     */
    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
        // Any status other than 0 is treated as connected, and the ads controller is told so.
        if (NetworkUtil.getConnectivityStatusString(getActivity()) != 0) {
            adsController.onConnect();
        }
    }
}
