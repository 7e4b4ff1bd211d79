package net.zenrabex.controller.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Dialog that shows only a spinning progress bar while a request runs; callers use show() and
 * dismiss().
 */
public class LemonProgressDialog extends Dialog {

    public LemonProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
