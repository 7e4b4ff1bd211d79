/*
 * Single callback that receives the Android Dialog whose OK action was clicked.
 */
package net.zenrabex.model.interfaces;

import android.app.Dialog;

public interface IDialogRegisterListener {

	void onClickOk(Dialog dlg);
}
