package com.bz.solo.theme.gradient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bz.solo.theme.gradient.R;
import com.bz.solo.theme.gradient.utils.ThemeUtils;

/**
 * Tells that the launcher is needed to apply this theme, and offers its market page.
 */
public class DownloadDialog extends AlertDialog {

    public DownloadDialog(final Context context) {
        super(context);
        setMessage(context.getString(R.string.launcher_needed));
        setButton(BUTTON_POSITIVE, context.getString(R.string.download), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThemeUtils.openMarket(context, ThemeUtils.LAUNCHER_PACKAGE);
            }
        });
    }
}
