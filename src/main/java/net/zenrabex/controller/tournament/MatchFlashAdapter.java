package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.model.Match;
import net.zenrabex.model.MatchRepository;
import net.zenrabex.model.PlayerRepository;

/**
 * 試合速報アダプタの基底クラス
 * <p/>
 * 1ラウンドの試合をMatchRepositoryから取り、行の表示はサブクラスのonGetViewに任せる。
 */
public abstract class MatchFlashAdapter extends ArrayAdapter<Match> {

	/** 同期オブジェクト */
	private final Object mutex = new Object();

	/** 試合リポジトリ */
	@Inject
	MatchRepository matchRepository;

	/** 選手リポジトリ */
	@Inject
	PlayerRepository playerRepository;

	/** インフレータ */
	protected LayoutInflater layoutInflater;

	/** 大会名(各行に表示) */
	protected String matchName;

	/** ジェスチャー検出 */
	protected GestureDetector gestureDetector;

	/** ラウンドID */
	private int roundId;

	/** 試合リスト */
	private List<Match> matches = new ArrayList<Match>();

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @param roundId
	 *            ラウンドID
	 * @param matchName
	 *            大会名
	 * @param gestureDetector
	 *            ジェスチャー検出
	 */
	public MatchFlashAdapter(Context context, int roundId, String matchName, GestureDetector gestureDetector) {
		// Passes no layout id because the subclasses inflate their own rows.
		super(context, 0);
		((ApplicationContext) context.getApplicationContext()).inject(this);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.roundId = roundId;
		this.matchName = matchName;
		this.gestureDetector = gestureDetector;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return onGetView(position, convertView, parent);
	}

	/** 行の表示 */
	protected abstract View onGetView(int position, View convertView, ViewGroup parent);

	/** 試合情報をリフレッシュする */
	public void refreshMatches() {
		// Removes the previously held matches, so the adapter holds only the latest ones, once
		// each.
		synchronized (mutex) {
			for (Match match : matches) {
				remove(match);
			}
		}

		this.matches = matchRepository.getMatches(roundId);
		Collections.sort(matches);
		addAll(matches);
		notifyDataSetChanged();
	}
}
