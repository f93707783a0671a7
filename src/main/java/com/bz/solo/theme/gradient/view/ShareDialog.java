/*
 * Builds an alert dialog whose message is the app name followed by a market link to this package.
 * Its positive button sends that text, with the share image as a PNG stream, through the system
 * chooser.
 */
package com.bz.solo.theme.gradient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.bz.solo.theme.gradient.R;
import com.bz.solo.theme.gradient.utils.ThemeUtils;

/**
 * Shares the app's name, its market link and the share image through a chooser.
 */
public class ShareDialog extends AlertDialog {

    public ShareDialog(final Context context) {
        super(context);
        final String text = context.getString(R.string.app_name) + " market://details?id=" + context.getPackageName();
        setMessage(text);
        setButton(BUTTON_POSITIVE, context.getString(R.string.share), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_TEXT, text);
                // The authority must match a FileProvider declared as the package name plus
                // ".share". getUriForFile throws if the file lies outside that provider's
                // configured paths.
                send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        context.getPackageName() + ".share", ThemeUtils.getShareImageFile(context)));
                // Without this grant, the receiving app could not open the content URI.
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
            }
        });
    }
}
