/*
 * Lists tennis players for one RankingType, loaded from PlayerRepository and sorted by rank with
 * unranked players last. Each row shows an alternating background colour, the rank, the previous
 * rank, a movement arrow, a flag, the short name and the points. The constructor asks the
 * application to inject playerRepository, which must happen before any load. setRankingType stores
 * the type and delegates to refreshRanking. refreshRanking removes the previously loaded players,
 * fetches the list for the type, adds and sorts it, and notifies the list.
 */
package net.zenrabex.controller.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RankingType;

/**
 * A controller for ATP and WTA rankings report.
 */
public class RankingAdapter extends ArrayAdapter<Player> {

	private RankingType rankingType;
	private PlayerRankingComparator comparator;
	/**
	 * The list last added from the repository, kept so those players can be removed before the
	 * next load.
	 */
	private List<Player> rankings;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Held while the previously loaded players are removed.
	 */
	private final Object mutex = new Object();
	/**
	 * Two colours, even first then odd, picked by position % 2, so row 0 gets the even colour and
	 * row 3 the odd one.
	 */
	private int[] rowColors;

	@Inject PlayerRepository playerRepository;

	/**
	 * holdクラス
	 */
	private static class RankingViewHolder {
		
		private LinearLayout rankingItem;
		private TextView rankView;
		private TextView preRankView;
		private ImageView arrowImageView;
		private ImageView nationalImageView;
		private TextView playerNameView;
		private TextView pointView;

		private RankingViewHolder(View view) {
			
			rankingItem = (LinearLayout) view.findViewById(R.id.ranking_item);
			rankView = (TextView) view.findViewById(R.id.rankView);
			preRankView = (TextView) view.findViewById(R.id.preRankView);
			arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);
			nationalImageView = (ImageView) view.findViewById(R.id.nationalImageView);
			playerNameView = (TextView) view.findViewById(R.id.playerNameView);
			pointView = (TextView) view.findViewById(R.id.pointView);
		}
	}

	private static final int RESOURCE = R.layout.ranking_item;

	public RankingAdapter(Context context) {
		super(context, RESOURCE, new ArrayList<Player>());
		((ApplicationContext) context.getApplicationContext()).inject(this);
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.comparator = new PlayerRankingComparator();
		rowColors = new int[]{ context.getResources().getColor(R.color.list_even),
							   context.getResources().getColor(R.color.list_odd) };

	}

	public RankingType getRankingType() {
		return rankingType;
	}

	public void setRankingType(RankingType rankingType) {

		// On the first call rankings is still null, so there is nothing to remove.
		if (rankings != null) {
            synchronized (mutex) {
                for (Player p : rankings) {
                    remove(p);
                }
            }
		}

		this.rankingType = rankingType;
		refreshRanking();
	}

	public void refreshRanking() {

		if (rankings != null) {
            synchronized (mutex) {
                for (Player p : rankings) {
                    remove(p);
                }
            }
		}

		// setRankingType must have been called first, since switching on a null enum throws
		// NullPointerException.
		switch (rankingType) {
            case ATP:     rankings = playerRepository.getAtpRankings(); break;
            case WTA:     rankings = playerRepository.getWtaRankings(); break;
            case JPN_ATP: rankings = playerRepository.getJpnAtpRankings(); break;
		    case JPN_WTA: rankings = playerRepository.getJpnWtaRankings(); break;
            default:
                // The message is the localized error text followed by the type name.
                throw new IllegalArgumentException(getContext().getResources()
				.getString(R.string.error_ranking_type) + rankingType);
		}

		// Adds the fetched players, then sorts the adapter's own item list with the rank
		// comparator.
		addAll(rankings);
		sort(comparator);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		RankingViewHolder holder;

		// Inflates a row only when none is recycled and keeps its views in a holder stored in the
		// tag.
		if (view == null) {

			view = layoutInflater.inflate(RESOURCE, null);
			holder = new RankingViewHolder(view);
			view.setTag(holder);
			
		} else {

			holder = (RankingViewHolder) view.getTag();
		}

		holder.rankingItem.setBackgroundColor(rowColors[position % rowColors.length]);
		
		Player player = getItem(position);
		holder.rankView.setText(Integer.toString(player.getRank()));

		// A missing previous rank shows the no-rank text inside the same pre-rank format.
		if (player.getPreRank() == null) {

			holder.preRankView.setText(context.getString(R.string.ranking_pre_rank, context.getString(R.string.ranking_no_rank)));

		} else {

			holder.preRankView.setText(context.getString(R.string.ranking_pre_rank, Integer.toString(player.getPreRank())));
		}
		
		holder.arrowImageView.setImageBitmap(player.getRankArrowImage(getContext()));
		holder.nationalImageView.setImageBitmap(player.getCountryImage(getContext()));
		holder.playerNameView.setText(player.getNameShort());

		// A missing point total shows the no-point string instead of a number.
		if (player.getPoint() == null) {

			holder.pointView.setText(context.getString(R.string.ranking_no_point));

		} else {

			holder.pointView.setText(Integer.toString(player.getPoint()));
		}

		return view;
	}


	/**
	 * Compares the ranking of two players.
	 */
	private static class PlayerRankingComparator implements Comparator<Player> {
		@Override
		public int compare(Player lhs, Player rhs) {

			// Orders players with a rank ahead of those without one, and treats two unranked
			// players as equal.
			if (lhs.getRank() == null && rhs.getRank() == null) {
				return 0;
			}
			if (lhs.getRank() == null) {
				return 1;
			}
			if (rhs.getRank() == null) {
				return -1;
			}

			// Ascending by rank: ranks 3 and 7 give -4, so the player ranked 3 comes first.
			return lhs.getRank() - rhs.getRank();
		}
	}
}
