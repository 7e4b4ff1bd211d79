/*
 * Shows a searchable list of players. When the view is created, the fragment injects itself
 * through the application, takes the repository's search list and wires a text field so each edit
 * runs PlayerFilter over that list; the filter's results replace the adapter's contents. Tapping a
 * row opens PlayerDetailActivity with that player as an extra. Network and tab lifecycle callbacks
 * are forwarded to an ads controller, which exists only after onCreateView, hence the null checks.
 */
package net.zenrabex.controller.player;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

public class PlayerSearchFragment extends Fragment implements OnNetwordChanged, FragmentLifecycle {
    private static final int RESOURCE = R.layout.fragment_player_search;
    /**
     * Filled by app.inject in onCreateView; it is null before the view is created.
     */
    @Inject PlayerRepository playerRepository;
    /**
     * The unfiltered source list, which PlayerFilter reads on its filtering thread.
     */
    private List<Player> searchPlayers;
    private PlayerSearchAdapter adapter;
    private IMobileAdsController adsController;

    public static PlayerSearchFragment newInstance() {
        PlayerSearchFragment fragment = new PlayerSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d("PlayerSearchFragment");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection happens here rather than in onCreate, so playerRepository becomes usable only
        // once the view is being built.
        ApplicationContext app = (ApplicationContext) getActivity().getApplicationContext();
        app.inject(this);

        // Held as returned and read again on each filter pass, so the filter reads this list
        // object on every pass rather than a snapshot taken here.
        searchPlayers = playerRepository.getSearchPlayers();

        PlayerFilter filter = new PlayerFilter();
        adapter = new PlayerSearchAdapter(getActivity(), filter);

        View v = inflater.inflate(RESOURCE, container, false);

        final TextView editTextFilter = (TextView) v.findViewById(R.id.filterTextView);
        editTextFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both this callback and afterTextChanged request a pass; a newer filter request
                // cancels pending unprocessed ones. The text is lowercased to match the lowercased
                // player names in performFiltering.
                adapter.getFilter().filter(s.toString().toLowerCase());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString().toLowerCase());
            }
        });
        final ListView listView = (ListView) v.findViewById(R.id.playerNameListView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The invisible footer adds one row after the adapter's items, so tapping it gives
                // position == getCount(); the guard keeps getItem in range.
                if (position >= adapter.getCount()) return;
                Player item = (Player) adapter.getItem(position);

                Intent i = new Intent();
                i.setClass(getActivity(), PlayerDetailActivity.class);
                i.putExtra(getActivity().getString(R.string.intent_extra_key_player), item);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // An invisible placeholder footer that is later handed to the ads controller; footer
        // dividers are turned off so no line shows above it.
        View footerView = new View(getActivity());
        final AbsListView.LayoutParams footerLps = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(footerLps);
        footerView.setVisibility(View.INVISIBLE);
        listView.setFooterDividersEnabled(false);
        // Added before setAdapter, which older Android versions require for footer views.
        listView.addFooterView(footerView);

        listView.setAdapter(adapter);


        adsController = new IMobileAdsController(getActivity(), v, listView, footerView);

        AdmobUtils.addAdsToContent(getActivity(), (LinearLayout) v.findViewById(R.id.llContentHeaderAds), AdmobUtils.ADS_TYPE.HEADER);
        return v;
    }

    @Override
    public void onLostConnect() {
        if (adsController != null) adsController.onLostConnect();
    }

    @Override
    public void onConnect() {
        if (adsController != null) adsController.onConnect();
    }

    @Override
    public void onResumeFragment() {
        if (adsController != null)
        {
            // The check time from the repository is pushed first, then ads reconnect only when the
            // connectivity status is not 0.
            adsController.setCheckedAt(playerRepository.getCheckAt());
            if (NetworkUtil.getConnectivityStatusString(getActivity()) != 0)
            {
                adsController.onConnect();
            }
        }

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onSendScreenName() {
        // Reports this tab's screen name to the tracker using the application context.
        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_player_search_tab), (ApplicationContext) getActivity().getApplicationContext());
    }

    /**
     * performFiltering runs on a worker thread, and publishResults runs on the UI thread with its
     * result.
     */
    private class PlayerFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();
            // An empty query skips matching and returns the whole list.
            if (StringUtils.isNotEmpty(constraint)) {

                List<Player> players = new ArrayList<Player>();

                for (Player player : searchPlayers) {
                    // Example: the query "tan" becomes the regex .*\Qtan\E.*, which matches any
                    // lowercased name containing "tan". Pattern.quote makes characters such as "."
                    // or "(" in the query literal.
                    if (player.getName().toLowerCase().matches(".*" + Pattern.quote(constraint.toString()) + ".*")) {
                        players.add(player);
                    } else if (StringUtils.toHiraganaCase(player.getNameKana()).matches(".*" + Pattern.quote(StringUtils.toHiraganaCase(constraint.toString())) + ".*")) {
                        players.add(player);
                    }
                }

                result.count = players.size();
                result.values = players;
            } else {
                // add all list items
                synchronized (this) {
                    result.count = searchPlayers.size();
                    // The source list object itself is returned, not a copy.
                    result.values = searchPlayers;
                }
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Player> players = (List<Player>) results.values; // has the filtered values
            // The list is cleared and refilled, and the view is told to redraw once after all
            // items are added.
            adapter.clear();

            // repopulate the listview with the filtered values.
            for (Player p : players) {
                adapter.add(p);
            }
            adapter.notifyDataSetChanged(); // update the adapter
        }
    }
}
