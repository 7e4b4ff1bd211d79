/*
 * Shows the draw for a single round. newInstance packs the round's matches, the singles flag and
 * the zero-based position into the fragment arguments, and onCreate reads them back. onViewCreated
 * wraps the list in a one-entry map keyed by position and has ScheduleView draw round position +
 * 1.
 */
package net.zenrabex.controller.drawsystem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.model.MatchDrawBase;

public class DrawFragment extends Fragment {
    public static final String DATA = "data";
    public static final String IS_SINGLE = "isSingle";
    public static final String POSITION = "position";
    @BindView(R.id.schedule_view)
    ScheduleView scheduleView;
    private boolean isSingle;
    private int position;
    private List<MatchDrawBase> data;

    /**
     * Kept empty because the framework recreates fragments through it; the state comes from the
     * arguments instead.
     */
    public DrawFragment() {
    }

    /**
     * Storing the values in arguments rather than fields lets them survive recreation of the
     * fragment.
     */
    public static DrawFragment newInstance(int position, boolean isSingle, ArrayList<MatchDrawBase> datas) {
        DrawFragment fragment = new DrawFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DATA, datas);
        args.putBoolean(IS_SINGLE, isSingle);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep false, 0 and null.
        if (getArguments() != null) {
            isSingle = getArguments().getBoolean(IS_SINGLE);
            position = getArguments().getInt(POSITION);
            data = getArguments().getParcelableArrayList(DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HashMap<Integer, List<MatchDrawBase>> map = new HashMap<>();
        // Keyed by position so the adapter and drawByRound agree: position 2 gives {2: matches}
        // and draws round 3.
        map.put(position, data);
        ScheduleViewAdapter adapter = new ScheduleViewAdapter(getActivity().getApplicationContext(), map);
        scheduleView.setAdapter(adapter);
        scheduleView.drawByRound(isSingle, position + 1);
    }
}
