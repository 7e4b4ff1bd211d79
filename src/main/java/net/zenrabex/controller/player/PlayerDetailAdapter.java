/*
 * Builds the rows of a player's profile table for a ListView. The constructor stores the Player,
 * loads two alternating row colors and calls createRecord. createRecord removes any earlier rows,
 * then builds fixed label/value PlayerProfile entries from the player's fields, with two result
 * rows flagged as record rows at the end. It adds all of them to the ArrayAdapter. getItemViewType
 * and getView choose between a profile layout and a record layout from each entry's flags, and
 * reuse view holders kept in the view tags.
 */
package net.zenrabex.controller.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerProfile;

public class PlayerDetailAdapter extends ArrayAdapter<PlayerProfile> {
	
	private static final int RESOURCE_PLAYER_PROFILE = R.layout.player_profile_item;
	private static final int RESOURCE_PLAYER_RECORD = R.layout.player_record_item;

	/**
	 * Lock held while the previous rows are removed in createRecord.
	 */
	private Object mutex = new Object();

	// レイアウトインフレーター
	private LayoutInflater layoutInflater;
	
	// 選手レコード
	private Player player;
	
	// 記録配列
	private List<PlayerProfile> profiles;
	
	// 交互の色設定用
	private int [] rowColors;
	
	private Context context;
	
	public PlayerDetailAdapter(Context context, int textViewResourceId, Player player) {
        // The resource id only reaches ArrayAdapter; getView below inflates its own two layouts
        // instead.
        super(context, textViewResourceId);
        this.player = player;

        // 色を交互に設定
        rowColors = new int[2];
        rowColors[0] = context.getResources().getColor(R.color.list_even);
        rowColors[1] = context.getResources().getColor(R.color.list_odd);
        
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must be assigned before createRecord runs, because createRecord adds to it directly.
        this.profiles = new ArrayList<PlayerProfile>();
        this.context = context;
        
        // リスト作成
        createRecord();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Profile rows map to 1 and record rows to 2, and an entry with neither flag falls back to
		// 1. Because ListView recycles a convertView only within the same type, each row gets back
		// a view whose tag holds the matching holder class.
		PlayerProfile playerRecord = getItem(position);
		if (playerRecord.isProfileRow()) {
			return 1;
		} else if (playerRecord.isRecordRow()) {
			return 2;
		}
		return 1;
	}
	
	@Override
	public int getViewTypeCount() {
		// Covers types 0 to 2; getItemViewType returns only 1 or 2, so type 0 is never used.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PlayerProfile playerRecord = getItem(position);
		if (playerRecord.isProfileRow()) {
			PlayerProfileViewHolder holder;
			if (convertView == null) {
				view = layoutInflater.inflate(RESOURCE_PLAYER_PROFILE, null);
				holder = new PlayerProfileViewHolder(view);
				view.setTag(holder);
			} else {
				// The view is recycled within the same view type, so its tag is a
				// PlayerProfileViewHolder set when that view was first inflated.
				holder = (PlayerProfileViewHolder) convertView.getTag();
			}
			holder.titleTextView.setText(playerRecord.getTitle());
			holder.contentTextView.setText(playerRecord.getContent());
			// Colors alternate by list position, not by row kind, so profile and record rows share
			// one striping sequence.
			holder.layout.setBackgroundColor(rowColors[position%rowColors.length]);
		} else if (playerRecord.isRecordRow()) {
			PlayerRecordViewHolder holder;
			if (convertView == null) {
				view = layoutInflater.inflate(RESOURCE_PLAYER_RECORD, null);
				holder = new PlayerRecordViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (PlayerRecordViewHolder) convertView.getTag();
			}
			holder.titleTextView.setText(playerRecord.getTitle());
			holder.contentTextView.setText(playerRecord.getContent());
			holder.layout.setBackgroundColor(rowColors[position%rowColors.length]);
		}
		return view;
	}
	
	/*
	 * 0の場合は表示しない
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
	
	/*
	 * レコードを生成する
	 */
	private void createRecord() {
		// On the first call profiles is the empty list from the constructor, so nothing is
		// removed; on later calls the previously added rows are taken out of the adapter one by
		// one.
		if (profiles != null) {
			
	    	synchronized(mutex) {
				for (PlayerProfile record : profiles) {
					this.remove(record);			
				}            	
            }
    	}
    	
		if (profiles != null) {
			profiles.clear();
		}

		// A null player leaves the adapter empty after the clear above.
		if (player == null) {
			return;
		}

		// 個人記録テーブル
		//			Row: 出身
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_national), player.getNationalKana(), false));
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_origin), player.getOrigin(), false));
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_home), player.getHome(), false));
		
		StringBuilder sb = new StringBuilder("");
		// A null or zero age gives an empty string, so the age row is still listed with a blank
		// value; age 27 gives "27".
		if (isDisplay(this.player.getAge())) {
			sb.setLength(0);	// clear
			sb.append(player.getAge());			
		}
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_age), sb.toString(), false));
		// 生年月日
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_birth), DateUtils.format(player.getBirth(), "yyyy/MM/dd"), false));
		
		//			Row: 質量
		sb.setLength(0);	// clear
		// Height 180 becomes "180 cm"; a null or 0 height leaves the value empty.
		if (isDisplay(player.getTall())) {
			sb.append(player.getTall());
			sb.append(" cm");
		} else {
			sb.append("");
		}
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_tall), sb.toString(), false));
		
		sb.setLength(0);	// clear
		if (isDisplay(player.getWeight())) {
			sb.append(player.getWeight());
			sb.append(" kg");
		} else {
			sb.append("");
		}
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_weight), sb.toString(), false));
		
		//			Row: プレースタイル
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_style), player.getStyle(), false));
		
		//			Row: プロ転向年
		sb.setLength(0);	// clear
		// Year 2010 becomes "2010年"; a null or 0 year leaves the row blank.
		if (isDisplay(player.getProTurnYear())) {
			sb.append(player.getProTurnYear());
			sb.append("年");
		} else {
			sb.append("");
		}
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_pro_turn_year), sb.toString(), false));
		
		//			Row: 昨年末順位
		sb.setLength(0);	// clear
		if (isDisplay(player.getLastYearRank())) {
			sb.append(player.getLastYearRank());
			sb.append("位");
		} else {
			sb.append("");
		}
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_last_year_rank), sb.toString(), false));
		//			RowRec: 四大大会戦績
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_result_gs), player.getResultGrandsSlam(), true));
		//			RowRec: 四大大会戦績以外
		profiles.add(new PlayerProfile(getContext().getResources().getString(R.string.table_column_player_result_other), player.getResultOther(), true));
		
		// The rows are added in one batch, then listeners are told the data changed so the
		// ListView redraws.
		addAll(profiles);
		notifyDataSetChanged();
	}
	
	private static class PlayerProfileViewHolder {
	
		LinearLayout layout;
		
		TextView titleTextView;
		
		TextView contentTextView;
				
		
		PlayerProfileViewHolder(View v) {
			this.layout = (LinearLayout)v.findViewById(R.id.profileLayout);
			this.titleTextView = (TextView)v.findViewById(R.id.profileTitleTextView);
			this.contentTextView = (TextView)v.findViewById(R.id.profileContentTextView);
		}
		
	}
	
	private static class PlayerRecordViewHolder {
	
		LinearLayout layout;
		
		TextView titleTextView;
		
		TextView contentTextView;
				
		
		PlayerRecordViewHolder(View v) {
			this.layout = (LinearLayout)v.findViewById(R.id.recordLayout);
			this.titleTextView = (TextView)v.findViewById(R.id.recordTitleTextView);
			this.contentTextView = (TextView)v.findViewById(R.id.recordContentTextView);
		}
	}
}
