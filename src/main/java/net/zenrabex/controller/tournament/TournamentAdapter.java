/*
 * Binds Tournament rows for a ListView. Each row shows the first term after sorting, with its
 * country image, dates, grade and gender image, on alternating row colours. refreshMonth and
 * refreshLiveScore pull a list from the injected repository and pass it to refresh, which removes
 * the previously held tournaments, swaps in the new list, re-adds it and notifies the view.
 * getView recycles row views through a view holder stored as the view's tag.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;
import net.zenrabex.model.TournamentTerm;

public class TournamentAdapter extends ArrayAdapter<Tournament> {
	private final static int RESOURCE = R.layout.tournament_item;
	private LayoutInflater layoutInflater;
	/**
	 * Indexed by position % 2: row 0 gets list_even and row 3 gets list_odd.
	 */
	private int[] rowColors;

	@Inject
	TournamentRepository tournamentRepository;

	/**
	 * The last list given to refresh; getTournaments returns this same list object.
	 */
	private List<Tournament> tournaments = new ArrayList<Tournament>();
	/**
	 * Held only while the old rows are removed in refresh.
	 */
	private final Object mutex = new Object();

	public TournamentAdapter(Context context) {
		super(context, RESOURCE);
		((ApplicationContext) context.getApplicationContext()).inject(this);
		// Injection on the previous line must come first, since the refresh methods use
		// tournamentRepository.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rowColors = new int[] { context.getResources().getColor(R.color.list_even),
				context.getResources().getColor(R.color.list_odd) };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tournament tournament = getItem(position);
		// A tournament with no term cannot be drawn, so binding it throws with the localized term
		// error.
		if (tournament.hasNotTournament()) {
			throw new IllegalArgumentException(getContext().getResources().getString(R.string.error_tournament_term));
		}
		
		if(tournament.getTournamentId() == 161) {
			Log.d("tournament", position + " - " + tournament.getTournamentName());
		}
		
		LiveScoreViewHolder holder = null;
		// A new row view gets a holder stored as its tag, and a recycled view reuses that holder,
		// which skips the findViewById lookups.
		if (convertView == null) {
			convertView = layoutInflater.inflate(RESOURCE, null);
			holder = new LiveScoreViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LiveScoreViewHolder) convertView.getTag();
		}

		// Set background row
		holder.scoreTabItem.setBackgroundColor(rowColors[position % rowColors.length]);

		// Sorts the model's own term list in place on every bind, using the terms' natural order,
		// then shows the first term; an empty list makes get(0) throw.
		Collections.sort(tournament.getTournamentTerms());
		TournamentTerm tournamentTerm = tournament.getTournamentTerms().get(0);

		holder.hostImageView.setImageBitmap(tournamentTerm.getCountryImage(getContext()));
		holder.tourNameTextView.setText(tournament.getTournamentName());

		holder.tourTermTextView.setText(StringUtils.parseTermDate(tournamentTerm.getStartDate(), tournamentTerm.getEndDate()));
		holder.gradeTypeTextView.setText(tournamentTerm.getTourGradeType().getValue());

		holder.genderImageView.setImageBitmap(tournamentTerm.getTourGradeType().getGenderImage(getContext()));
		return convertView;
	}

	public void refreshLiveScore() {
		this.refresh(tournamentRepository.getLiveTournaments());
	}

	public List<Tournament> getTournaments() {
		return tournaments;
	}
	
	public void refreshMonth(Integer month) {
		this.refresh(tournamentRepository.getTournaments(month));
	}

	private void refresh(List<Tournament> tournaments) {
		// Removes each earlier tournament one at a time before the new ones are added.
		if (this.tournaments != null) {
			synchronized (mutex) {
				for (Tournament tournament : this.tournaments) {
					this.remove(tournament);
				}
			}
		}
		// A null list keeps the previous one, so the old tournaments are removed and then added
		// back unchanged.
		if (tournaments != null) {
			this.tournaments = tournaments;
		}
		this.addAll(this.tournaments);
		this.notifyDataSetChanged();
	}

	private static class LiveScoreViewHolder {
		LinearLayout scoreTabItem;
		ImageView hostImageView;
		TextView tourNameTextView;
		TextView tourTermTextView;
		TextView gradeTypeTextView;
		ImageView genderImageView;

		LiveScoreViewHolder(View v) {
			scoreTabItem = (LinearLayout) v.findViewById(R.id.scoreTabItemLayout);
			hostImageView = (ImageView) v.findViewById(R.id.hostImageView);
			tourNameTextView = (TextView) v.findViewById(R.id.tourNameTextView);
			tourTermTextView = (TextView) v.findViewById(R.id.tourTermTextView);
			gradeTypeTextView = (TextView) v.findViewById(R.id.gradeTypeTextView);
			genderImageView = (ImageView) v.findViewById(R.id.genderImageView);
		}
	}

	/**
	 * Every row reports type 1, the detail type, so recycled views all come from one pool.
	 */
	@Override
	public int getItemViewType(int position) {
		// type 0: header, type 1: detail
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
