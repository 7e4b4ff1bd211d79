/*
 * Shows the same player header and profile list as PlayerDetailActivity, but inside a Fragment.
 * newInstance stores the Player both in a field and in the arguments Bundle. onCreate reads it
 * back from the arguments and builds the adapter. onCreateView inflates the shared layout, injects
 * the fragment, sends a screen name, fills the header views, and attaches the header ads, the
 * footer and IMobileAdsController. This class has no swipe detector or key handling. Instances
 * need to come from newInstance, because onCreate reads getArguments() without a null check.
 */
package net.zenrabex.controller.player;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.model.Player;

@SuppressLint("NewApi")
public class PlayerDetailFragment extends Fragment {
	
	private static final int RESOURCE = R.layout.activity_player_detail;

	/**
	 * Key shared by newInstance and onCreate for storing and reading the Player.
	 */
	private static final String ARG_PLAYER = "player";
	
	private PlayerDetailAdapter adapter;
	
	private Player player;
	
	private IMobileAdsController adsController;
	
	/**
	 * The player also goes into the arguments Bundle, so a fragment that the system recreates
	 * gets it back in onCreate.
	 */
	public static PlayerDetailFragment newInstance(Player player) {
		PlayerDetailFragment fragmentFirst = new PlayerDetailFragment();
		fragmentFirst.player = player;
		Bundle args = new Bundle();
		args.putSerializable(ARG_PLAYER, player);
	    fragmentFirst.setArguments(args);
	    return fragmentFirst;
	  }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the field set in newInstance with the Bundle copy, which is the one still
		// available after the system recreates the fragment.
		player = (Player) getArguments().getSerializable(ARG_PLAYER);
		// Built once per fragment instance, so the same adapter is reused if onCreateView runs
		// again.
		adapter = new PlayerDetailAdapter(getActivity(), 0, player);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((ApplicationContext) getActivity().getApplicationContext()).inject(this);
		// attachToRoot is false because the FragmentManager adds the returned view to the
		// container itself.
		View view = inflater.inflate(RESOURCE, container, false);
		// Without a player, the bare layout is returned with no tracking, header text, ads or list
		// adapter.
		if (player == null) {
			return view;
		}
    	TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_player_detail_pager, player.getPlayerId()), (ApplicationContext)getActivity().getApplicationContext());
		
		// 共通のImageLoader（universal-imageloader）で選手画像を表示
		ImageView playerImageView = (ImageView)view.findViewById(R.id.playerImageView);
		ImageLoader.getInstance().displayImage(player.getImageUrl(), playerImageView);
		
		TextView nameTextView = (TextView)view.findViewById(R.id.nameTextView);
		nameTextView.setText(player.getName());

		TextView nameKanaTextView = (TextView)view.findViewById(R.id.nameKanaTextView);
		nameKanaTextView.setText(player.getNameKana());

		TextView orgTextView = (TextView)view.findViewById(R.id.orgTextView);
		if (player.isMasculine()) {
			orgTextView.setText(R.string.ranking_title_male);	
		} else {
			orgTextView.setText(R.string.ranking_title_female);			
		}
		
		StringBuilder sb = new StringBuilder();
		TextView rankingTextView = (TextView)view.findViewById(R.id.rankingTextView);
		// Same rule as the activity: rank 3 shows "3 位", while null or 0 leaves the view as laid
		// out.
		if (isDisplay(player.getRank())) {
			sb.append(Integer.toString(player.getRank()));
			sb.append(" 位");
			rankingTextView.setText(sb.toString());
		}		
		
		TextView pointTextView = (TextView)view.findViewById(R.id.pointTextView);
		if (isDisplay(player.getPoint())) {
			// Clears the rank text so the point string starts fresh.
			sb.setLength(0);	// clear
			pointTextView.setText(sb.append("(").append(player.getPoint()).append("pt )").toString());
		}		
		
		ImageView nationalImageView = (ImageView)view.findViewById(R.id.nationalImageView);
		nationalImageView.setImageBitmap(player.getCountryImage(getActivity()));

		ListView list = (ListView)view.findViewById(R.id.playerProfileListView);
		LinearLayout llHead = (LinearLayout) view.findViewById(R.id.llContentHeaderAds);
		AdmobUtils.addAdsToContent(getActivity(), llHead, AdmobUtils.ADS_TYPE.HEADER);

		// add a footer to the list view
		View footer = new View(getActivity());
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// The footer is added before setAdapter, which ListView requires on platform versions
		// before API 19.
		list.addFooterView(footer);

		list.setAdapter(adapter);
		
		// Gets this fragment's root view where the activity passes contentListDetail, along with
		// the list, the footer and the home button.
		adsController = new IMobileAdsController(getActivity(), view, list, footer, view.findViewById(R.id.btnHome));
    	return view;

	}

	
	/**
	 * True only for a non-null, non-zero value.
	 */
	private boolean isDisplay(Integer rank) {
		// nullの場合は表示しない
		if (rank == null) {
			return false;
		}		
		if (rank != 0) {
			return true;
		}
		return false;
	}
}
