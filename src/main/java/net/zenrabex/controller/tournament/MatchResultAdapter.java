/*
 * Builds its whole row list once, in the constructor. After injection it sets up the inflater, an
 * even and an odd row colour and the gesture detector. It then adds the records that the
 * subclass's createMatchRecords returns. getView forwards every call to onGetView, so subclasses
 * draw each row themselves.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.EventType;
import net.zenrabex.model.MatchRecord;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.Tournament;

/**
 * 歴代優勝者(年度別)アダプタの基底クラス
 * <p/>
 * 行の作成はサブクラスのcreateMatchRecordsに、行の表示はonGetViewに任せる。
 */
public abstract class MatchResultAdapter extends ArrayAdapter<MatchRecord> {

	/** 選手リポジトリ */
	@Inject
	PlayerRepository playerRepository;

	/** インフレータ */
	protected LayoutInflater layoutInflater;

	/** 行色 */
	protected int[] rowColors;

	/** ジェスチャー検出 */
	protected GestureDetector gestureDetector;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 * @param resource
	 *            列レイアウト
	 * @param tournament
	 *            トーナメント
	 * @param eventType
	 *            イベントタイプ
	 * @param gestureDetector
	 *            ジェスチャー検出
	 */
	public MatchResultAdapter(Context context, int resource, Tournament tournament, EventType eventType,
			GestureDetector gestureDetector) {
		// The resource id goes to ArrayAdapter, but ArrayAdapter's own getView is never reached
		// because getView is overridden below.
		super(context, resource);
		// Injected before createMatchRecords, which looks the players up in the repository.
		((ApplicationContext) context.getApplicationContext()).inject(this);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Index 0 holds list_even and index 1 holds list_odd.
		rowColors = new int[] { context.getResources().getColor(R.color.list_even),
				context.getResources().getColor(R.color.list_odd) };
		// Any field that createMatchRecords uses must be set by here. It runs next, inside this
		// constructor, before the subclass's own field initialisers and constructor body have run.
		this.gestureDetector = gestureDetector;

		// 行の作成
		addAll(createMatchRecords(tournament, eventType));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter's own inflation is bypassed, so the subclass must reuse convertView itself.
		return onGetView(position, convertView, parent);
	}

	/** 行の表示 */
	protected abstract View onGetView(int position, View convertView, ViewGroup parent);

	/** 大会の各開催期間から、指定イベントの年度別記録を作成する */
	protected abstract List<MatchRecord> createMatchRecords(Tournament tournament, EventType eventType);
}
