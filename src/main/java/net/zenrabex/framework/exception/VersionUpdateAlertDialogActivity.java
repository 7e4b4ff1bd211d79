/*
 * An Activity that only shows a non-cancelable alert about a version update. Pressing OK opens the
 * store URL held in string resources in a new task and finishes the Activity. The dialog is built
 * in onStart, so it appears again each time the Activity returns to the started state. onCreate
 * and onResume time their superclass calls and log the elapsed milliseconds under the class's
 * simple name.
 */
package net.zenrabex.framework.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import net.zenrabex.R;

/**
 * バージョンアップ案内のAlertDialog表示用Activityです
 */
public class VersionUpdateAlertDialogActivity extends Activity {

	// 実行時間をログ出力する
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long start = System.currentTimeMillis();
		try {
			super.onCreate(savedInstanceState);
		} finally {
			// Running in finally means the time is logged even when the superclass call throws.
			long elapsed = System.currentTimeMillis() - start;
			Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		bootAlertDialog();

	}

	/**
	 * AlertDialog表示
	 */
	private void bootAlertDialog() {
		// AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.version_up_info_dialog_title));
		builder.setMessage(getString(R.string.info_version_up_message));
		builder.setPositiveButton(getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Google Playを開いてActivity終了
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(
								getString(R.string.google_play_url)));
				// NEW_TASK starts the viewer in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// Finishing after starting the viewer means returning from the store does not
				// bring this dialog back.
				finish();
			}
		});
		// With cancel disabled, the back key and outside taps cannot dismiss the dialog, so OK is
		// the only way out.
		builder.setCancelable(false);
		builder.create().show();
	}

	// 実行時間をログ出力する
	@Override
	protected void onResume() {
		long start = System.currentTimeMillis();
		try {
			super.onResume();
		} finally {
			long elapsed = System.currentTimeMillis() - start;
			Log.i(getClass().getSimpleName(), "onResume: " + elapsed + "ms");
		}
	}

}
