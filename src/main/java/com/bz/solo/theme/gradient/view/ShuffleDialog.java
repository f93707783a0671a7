/*
 * Each time the dialog starts, a background thread fetches the theme list, picks one line at
 * random and downloads that theme's image. It then posts to the main thread, where showTheme shows
 * the image or, on an empty list, undecodable image or I/O failure, toasts and dismisses. Only
 * showTheme touches views. Tapping the image opens the chosen package's market page and closes the
 * dialog. The back key closes the dialog only when the constructor was told it may.
 */
package com.bz.solo.theme.gradient.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bz.solo.theme.gradient.BuildConfig;
import com.bz.solo.theme.gradient.R;
import com.bz.solo.theme.gradient.forsolo.MainActivity;
import com.bz.solo.theme.gradient.utils.ThemeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows a theme picked at random from the configuration at MainActivity.THEMEURL (a theme a line:
 * its package, then its image's address relative to the configuration's); tapping opens its market.
 */
public class ShuffleDialog extends Dialog {

    /**
     * When false, back presses are ignored.
     */
    private final boolean mBackKeyValid;
    private final ImageView mImage;

    public ShuffleDialog(Context context, boolean atTop, boolean backKeyValid) {
        super(context);
        mBackKeyValid = backKeyValid;
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shuffle_ad_layout);
        if (atTop)
            getWindow().setGravity(Gravity.TOP);
        mImage = findViewById(R.id.ad_image);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so each showing refetches the list and picks again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadTheme();
            }
        }).start();
    }

    private void loadTheme() {
        String[] theme = null;
        Bitmap image = null;
        try {
            // The build's version code is appended to THEMEURL, which the app test sets to end in
            // "version_code=".
            URL configuration = new URL(MainActivity.THEMEURL + BuildConfig.VERSION_CODE);
            List<String[]> themes = new ArrayList<String[]>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(configuration.openStream(), "UTF-8"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Splits on runs of whitespace, so "com.a.blue   blue.png" gives two fields; blank
                // lines give one empty field, and any line without exactly two fields is skipped.
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2)
                    themes.add(fields);
            }
            reader.close();
            if (!themes.isEmpty()) {
                // nextInt(size) picks an index from 0 to size-1 with equal chance.
                theme = themes.get(new Random().nextInt(themes.size()));
                InputStream in = new URL(configuration, theme[1]).openStream();
                // decodeStream returns null for data it cannot decode, which also leads to the
                // failure toast.
                image = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (IOException e) {
            image = null; // null makes showTheme report the failure
        }
        // packageName is null only when no theme was picked, and then image is null too, so
        // showTheme never opens a market page for null.
        final String packageName = theme == null ? null : theme[0];
        final Bitmap shown = image;
        // Toasts and view changes must run on the main thread, so the result is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showTheme(packageName, shown);
            }
        });
    }

    private void showTheme(final String packageName, Bitmap image) {
        if (image == null) {
            Toast.makeText(getContext(), R.string.shuffle_failed, Toast.LENGTH_SHORT).show();
            // Dismissing here means a failed load never leaves an empty dialog on screen.
            dismiss();
            return;
        }
        mImage.setImageBitmap(image);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeUtils.openMarket(getContext(), packageName);
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Skipping the super call keeps the dialog open on back when mBackKeyValid is false.
        if (mBackKeyValid)
            super.onBackPressed();
    }
}
