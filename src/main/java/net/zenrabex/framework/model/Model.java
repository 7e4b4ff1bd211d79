/*
 * A base class for serializable records stored in SQLite. Subclasses supply the table name, the
 * primary key name and value, and fill ContentValues; the defaults throw IllegalArgumentException.
 * save(db) runs an AsyncTask that updates the row when exactly one row has the key and inserts
 * otherwise; delete removes rows by key synchronously.
 */
package net.zenrabex.framework.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.Serializable;

/**
 * モデルクラスが実装すべきクラス
 */
public abstract class Model implements Serializable {

	protected String getTableName(){
		throw new IllegalArgumentException();
	}
	
	protected String getPrimaryKeyValue() {
		throw new IllegalArgumentException();
	}
	
	protected String getPrimaryKeyName() {
		throw new IllegalArgumentException();
	}
	
	protected void save(ContentValues cv) {
		throw new IllegalArgumentException();
	}
	
	protected boolean existRecord(SQLiteDatabase db) {
		String query = "SELECT COUNT(*) FROM " + getTableName() 
				+ " WHERE " + getPrimaryKeyName() + "=?";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(query, new String[] { getPrimaryKeyValue() });
			// moveToFirst is false when the query returns no row, which leads to the false result
			// below.
			if(cursor != null && cursor.moveToFirst()) {
				int count = cursor.getInt(0);
				// A count of 0 or of 2 or more both give false, so the caller inserts a new row.
				return count == 1;
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	private class CyclicAsyncTask extends AsyncTask<Model, Void, Void> {

		private SQLiteDatabase db;
		public CyclicAsyncTask(SQLiteDatabase db) {
			this.db = db;
		}
		@Override
		protected Void doInBackground(Model... params) {
			if(params == null) {
				return null;
			}
			for(Model model : params) {
				ContentValues cv = new ContentValues();
				model.save(cv);
				// existRecord runs on the enclosing Model, which save passes in as the only param.
				if(existRecord(db)) {
					db.update(model.getTableName(), cv, model.getPrimaryKeyName() + "=?", new String[] { model.getPrimaryKeyValue() });
				} else {
					db.insert(model.getTableName(), null, cv);
				}
			}
			return null;
		}
		
	}
	
	public void save(SQLiteDatabase db) {
		CyclicAsyncTask cat = new CyclicAsyncTask(db);
		// execute runs doInBackground off the calling thread, so save returns before the write
		// finishes.
		cat.execute(this);
	}
	
	public void delete(SQLiteDatabase db) {
		db.delete(getTableName(), getPrimaryKeyName() + "=?",
				new String[] { getPrimaryKeyValue() });
	}

}
