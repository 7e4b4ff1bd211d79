/*
 * Opens the app's SQLite file at schema version 5 and creates the tables whose SQL Player and
 * Headline define. When the stored version is lower, it drops both tables and rebuilds them, which
 * discards all saved rows.
 */
package net.zenrabex.framework.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.zenrabex.model.Headline;
import net.zenrabex.model.Player;

/**
 * DB作成クラス
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String FILE_NAME = "tennis365.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases the next
	 * time they open.
	 */
	private static final int VERSION = 5;

	public DatabaseManager(Context context) {
		super(context, FILE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Player.CREATE_TABLE_PLAYER);
		db.execSQL(Headline.CREATE_TABLE_BOOKMARK);

	}

	// バージョンを変更(upgrade(oldVersion→newVersion))をしたときのみ呼ばれる
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE " + Player.TABLE_NAME + ";");
		db.execSQL("DROP TABLE IF EXISTS " + Headline.TABLE_NAME + ";");
		// Reuses onCreate so that upgrade and first install end with the same schema.
		onCreate(db);
	}

}
