/*
 * Shows one round of a schedule. newInstance packs the page position, a single-or-double flag, the
 * round's RoundMatchDraw and three strings into the arguments. onCreate unpacks them, and
 * onCreateView inflates and binds the layout. onViewCreated then fills the title, date and
 * time-difference labels and attaches a list adapter chosen by the flag. The fragment must be
 * built through newInstance, because onViewCreated uses model without a null check.
 */
package net.zenrabex.controller.drawsystem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.RoundMatchDraw;

public class ScheduleDrawFragment extends Fragment {
	public static final String ARG_POSITION = "position";
	public static final String ARG_IS_SINGLE = "isSingle";
	/**
	 * newInstance stores the RoundMatchDraw under this key as a Parcelable.
	 */
	public static final String ARG_DATA = "json";
	public static final String ARG_ROUND_INFO = "roundInfo";
	public static final String ARG_STADIUM_NAME = "stadiumName";
	public static final String ARG_DATE = "date";
	@BindView(R.id.rv_schedule) RecyclerView rvSchedules;
	@BindView(R.id.tv_schedule_title) TextView tvTitle;
	@BindView(R.id.tv_schedule_date) TextView tvDate;
	@BindView(R.id.tv_time_plus) TextView tvTimePlus;
	
	private int position;
	private boolean isSingle;
	private String data;
	private String roundInfo;
	private String stadiumName;
	private String date;

	/**
	 * Restored from the arguments in onCreate. It must be non-null by the time onViewCreated runs.
	 */
	RoundMatchDraw model;

	/**
	 * Values go into the arguments bundle rather than fields, so the system can rebuild the
	 * fragment with the same data.
	 */
	public static ScheduleDrawFragment newInstance(int position, boolean isSingle, RoundMatchDraw data, String roundInfo, String stadiumName, String date) {
		ScheduleDrawFragment fragment = new ScheduleDrawFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		args.putBoolean(ARG_IS_SINGLE, isSingle);
		args.putParcelable(ARG_DATA, data);
		args.putString(ARG_ROUND_INFO, roundInfo);
		args.putString(ARG_STADIUM_NAME, stadiumName);
		args.putString(ARG_DATE, date);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments every field keeps its default and model stays null.
		if (getArguments() != null) {
			position = getArguments().getInt(ARG_POSITION);
			isSingle  = getArguments().getBoolean(ARG_IS_SINGLE);
			model = getArguments().getParcelable(ARG_DATA);
			roundInfo = getArguments().getString(ARG_ROUND_INFO);
			stadiumName = getArguments().getString(ARG_STADIUM_NAME);
			date = getArguments().getString(ARG_DATE);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schedule_draw, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tvTitle.setText(stadiumName);
		tvDate.setText(DateUtils.toDate(date));

		// The time difference is taken only from the first match, and only when the list is
		// non-empty. Otherwise tvTimePlus keeps the layout's text.
		if (model.getMatches() != null && model.getMatches().size() > 0) {
			// Removes the 以降 marker and appends seconds. A time such as "11:00以降" becomes "11:00",
			// then "11:00:00", after the date and a space.
			String startTimeUtc = model.getMatches().get(0).getMatchDateString() + " " + model.getMatches().get(0).getMatchTimeString().replace("以降", "").trim() + ":00";
			String startTimeLocal = model.getMatches().get(0).getMatchDayStringLocal() + " " + model.getMatches().get(0).getMatchTimeStringLocal().replace("以降", "").trim() + ":00";
			// The local-variant string is passed first and the other second. The result is shown
			// between the label prefix and the hours suffix.
			String plusTime = DateUtils.getPlusTime(startTimeLocal, startTimeUtc);
			tvTimePlus.setText("時差: " + plusTime + "時間");
		}

		// The flag alone picks the adapter class. Both adapters receive the same match list and
		// roundInfo.
		if (isSingle) {
			SingleScheduleAdapter adapter = new SingleScheduleAdapter(getActivity(), model.getMatches(), roundInfo);
			rvSchedules.setLayoutManager(new LinearLayoutManager(getActivity().getApplication()));
			rvSchedules.setAdapter(adapter);
		} else {
			DoubleScheduleAdapter adapter = new DoubleScheduleAdapter(getActivity(), model.getMatches(), roundInfo);
			rvSchedules.setLayoutManager(new LinearLayoutManager(getActivity().getApplication()));
			rvSchedules.setAdapter(adapter);
		}

		bindData(position);
	}

	/**
	 * Returns null for a null or empty string. It returns an empty list when Gson yields null,
	 * which happens for input such as the JSON literal null.
	 */
	public <T> List<T> getList(Gson gson, String json, Class<T> clazz) {
		if( json == null || json.equals("") ) {
			return null;
		}

		// For clazz Foo.class, the type passed to Gson describes ArrayList<Foo>, so the elements
		// are built as Foo rather than as generic maps.
		List<T> list = gson.fromJson(json, new ListParameterizedType(clazz));
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	/**
	 * A Class object alone cannot express a generic list type. This class describes ArrayList with
	 * one type argument, so Gson knows both the container and the element class.
	 */
	private static class ListParameterizedType implements ParameterizedType {
		private Type type;

		private ListParameterizedType(Type type) {
			this.type = type;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return new Type[] {type};
		}

		@Override
		public Type getRawType() {
			return ArrayList.class;
		}

		@Override
		public Type getOwnerType() {
			// ArrayList is a top-level class, so it has no owner type.
			return null;
		}
	}

	private void bindData(int position) {
	}

}
