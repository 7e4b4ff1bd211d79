/*
 * Lists search players, each row showing a flag and a short name on alternating background colors.
 * The constructor injects PlayerRepository through ApplicationContext, then refreshPlayers loads
 * getSearchPlayers into the ArrayAdapter. getFilter returns the Filter supplied by the caller
 * instead of ArrayAdapter's own filter.
 */
package net.zenrabex.controller.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;

public class PlayerSearchAdapter extends ArrayAdapter<Player> {
	
	private static final int RESOURCE = R.layout.player_item;
	
	private Object mutex = new Object();
	
    // レイアウトインフレーター
    private LayoutInflater layoutInflater;
    
    // 選手レコード
    private List<Player> players;
    
    @Inject
    PlayerRepository playerRepository;

	private Context context;

	private int[] rowColors;

	private Filter filter;
    
	public PlayerSearchAdapter(Context context, Filter filter) {
		// Starts with an empty list; the rows arrive in refreshPlayers.
		super(context, RESOURCE, new ArrayList<Player>());
		
		((ApplicationContext) context.getApplicationContext()).inject(this);
		
        this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // 色を交互に設定
        rowColors = new int[2];
        rowColors[0] = context.getResources().getColor(R.color.list_even);
        rowColors[1] = context.getResources().getColor(R.color.list_odd);

        this.filter = filter;
        
        refreshPlayers();

	}
	
	@Override
	public Filter getFilter() {
		// The ListView or search widget gets the caller's Filter, so filtering follows whatever
		// that Filter does.
		return filter;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RankingViewHolder holder;
        if (v == null) {
            v = layoutInflater.inflate(RESOURCE, null);
            holder = new RankingViewHolder(v);
            v.setTag(holder);
        } else {
        	holder = (RankingViewHolder) v.getTag();
        }
        // Even positions get list_even and odd positions get list_odd, the same striping as the
        // detail table.
        holder.playerItem.setBackgroundColor(rowColors[position%rowColors.length]);
        Player rank = getItem(position);        
        // With a local bitmap the flag is set directly. Otherwise a placeholder is shown and
        // ImageLoader loads the image from getCountryImageUrl into the same view.
        if (rank.getCountryImage(context) != null) {
            holder.nationalImageView.setImageBitmap(rank.getCountryImage(context));               	
        } else {
        	holder.nationalImageView.setImageDrawable(context.getDrawable(R.drawable.img_nophoto));
    		ImageLoader.getInstance().displayImage(rank.getCountryImageUrl(context), holder.nationalImageView);
        }

        holder.playerNameView.setText(rank.getNameShort());
        return v;
	}

	private void refreshPlayers() {
		// players is null when called from the constructor, so nothing is removed the first time;
		// later calls remove the earlier rows before reloading.
		if (players != null) {
	    	synchronized(mutex) {
	    		for (Player player : players) {
	    			this.remove(player);			
	    		}            	
	        }
		}
    	
        // The adapter's rows are replaced with the repository's current search list.
        players = playerRepository.getSearchPlayers();
    	this.addAll(players);
	}
	
	private static class RankingViewHolder {
		
		LinearLayout playerItem;
	
		ImageView nationalImageView;
		
		TextView playerNameView;
				
		
		RankingViewHolder(View v) {
			playerItem = (LinearLayout)v.findViewById(R.id.player_item);
			nationalImageView = (ImageView)v.findViewById(R.id.nationalImageView);
			playerNameView = (TextView)v.findViewById(R.id.playerNameView);
		}
		
	}
}
