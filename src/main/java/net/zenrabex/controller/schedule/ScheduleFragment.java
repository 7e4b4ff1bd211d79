/*
 * Shows the month list and opens TournamentActivity for a tapped month, passing the month number
 * as an intent extra. onCreateView injects the fragment and builds the list with an empty footer
 * view. It then hands the view, list and footer to an IMobileAdsController and adds header ads.
 * onStart sends the screen name to the tracker. Connectivity callbacks and onResumeFragment
 * forward to the ads controller. onResumeFragment has no null check, so it assumes onCreateView
 * has already run.
 */
package net.zenrabex.controller.schedule;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.tournament.TournamentActivity;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;

public class ScheduleFragment extends Fragment implements OnNetwordChanged, FragmentLifecycle {
	private static final int RESOURCE = R.layout.fragment_schedule;
	private ScheduleAdapter adapter;
	private IMobileAdsController adsController;

	/**
	 * The arguments bundle is empty, and nothing in this class reads it.
	 */
	public static ScheduleFragment newInstance() {
	    ScheduleFragment f = new ScheduleFragment();
	    Bundle args = new Bundle();
	    f.setArguments(args);
	    return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((ApplicationContext) getActivity().getApplicationContext()).getTracker();
		MLog.d("ScheduleDrawFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((ApplicationContext) getActivity().getApplicationContext()).inject(this);

		adapter = new ScheduleAdapter(getActivity());

		View view = inflater.inflate(RESOURCE, container, false);

		// The empty footer is given to the ads controller below as well as to the list.
		View footerView = new View(getActivity());
		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(footerParams);

		final ListView listView = (ListView) view.findViewById(R.id.scheduleListView);
		// The footer is added before setAdapter, which older Android versions of ListView require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// ヘッダ分オフセット
				position -= listView.getHeaderViewsCount();
				// ヘッダのクリックは処理しない
				if(position < 0) return;
				// Only Integer items, which are the months, start an activity.
				if(!(adapter.getItem(position) instanceof Integer))
					return;

				Integer month = (Integer)adapter.getItem(position);

				Intent intent = new Intent();
				intent.setClass(getActivity(), TournamentActivity.class);
				intent.putExtra(getResources().getString(R.string.intent_extra_key_month), month);
				startActivity(intent);
				// The slide-in-from-right animation is the reverse of the one the tournament and
				// ranking screens use on exit.
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		adsController = new IMobileAdsController(getActivity(), view, listView, footerView);
		LinearLayout header = (LinearLayout)view.findViewById(R.id.llContentHeaderAds);
		AdmobUtils.addAdsToContent(getActivity(), header, AdmobUtils.ADS_TYPE.HEADER);


		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_tournament_tab), (ApplicationContext) getActivity().getApplicationContext());
	}

	@Override
	public void onResumeFragment() {
		int nwConnectivity = NetworkUtil.getConnectivityStatusString(getActivity());
		// A status of 0 means no connection, and then the ads controller is left untouched.
		if(nwConnectivity != 0) {
			adsController.onConnect();
		}
	}

	@Override
	public void onPauseFragment() {
	}

	/**
	 * The null checks cover connectivity callbacks that arrive before onCreateView has created the
	 * controller.
	 */
	@Override
	public void onLostConnect() {
		if(adsController != null) adsController.onLostConnect();
	}

	@Override
	public void onConnect() {
		if(adsController != null) adsController.onConnect();
	}
}
