/*
 * Wraps the calls the theme app makes to the launcher and the platform. It detects the launcher by
 * process name, starts its Launcher activity, and broadcasts the apply-theme intent to the
 * launcher package alone. It also clears the apply_theme preference and opens market pages,
 * showing a toast when no app handles the market scheme. It writes the first preview as the PNG
 * share image and pulses a view once per preference key. The only state the methods share is the
 * default shared preferences and the share image file.
 */
package com.bz.solo.theme.gradient.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.bz.solo.theme.gradient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The launcher calls that apply the theme, the share image, market pages and the button animation.
 */
public class ThemeUtils {

    /**
     * The same package name is the process name that isSoloLauncherRunning matches, the component
     * package that startSoloLauncher starts, and the only package the apply broadcast reaches.
     */
    public static final String LAUNCHER_PACKAGE = "home.solo.launcher.free";
    public static final String ACTION_APPLY_THEME = "com.bz.solo.theme.gradient.action.APPLY_THEME";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_APP_NAME = "app_name";
    private static final String APPLY_THEME_FLAG = "apply_theme";

    /**
     * Compares process names, not package names, so the launcher counts only while a process named
     * exactly like its package is listed; a null list reads as not running.
     */
    public static boolean isSoloLauncherRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (LAUNCHER_PACKAGE.equals(process.processName))
                    return true;
            }
        }
        return false;
    }

    public static void startSoloLauncher(Context context) {
        Intent intent = new Intent();
        // The component is home.solo.launcher.free/home.solo.launcher.free.Launcher, and
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
        intent.setClassName(LAUNCHER_PACKAGE, LAUNCHER_PACKAGE + ".Launcher");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendApplyThemeBroadcast(Context context, String packageName, String appName) {
        Intent intent = new Intent(ACTION_APPLY_THEME);
        // setPackage limits delivery to receivers inside the launcher package, so other apps never
        // see the theme's package and name.
        intent.setPackage(LAUNCHER_PACKAGE);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_APP_NAME, appName);
        context.sendBroadcast(intent);
    }

    public static void inactiveApplyThemeFlag(Context context) {
        // Writes false under apply_theme; apply() saves asynchronously, but reads through the same
        // preferences see the value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(APPLY_THEME_FLAG, false).apply();
    }

    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    // The share image: the theme's first preview, in the app's own picture folder.
    public static File getShareImageFile(Context context) {
        // The file lives in the app-specific external pictures folder; ShareDialog hands this same
        // file out through its FileProvider.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share.png");
    }

    public static boolean isShareImagePath(Context context) {
        // True whenever the file exists, whatever its contents, so callers that check it first
        // never overwrite an existing image.
        return getShareImageFile(context).exists();
    }

    public static void saveShareImageToSDCard(Context context) {
        // Always re-encodes theme_preview1 and overwrites any existing share.png; PNG is lossless,
        // so the quality value of 100 has no effect.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_preview1);
        try {
            FileOutputStream out = new FileOutputStream(getShareImageFile(context));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // Write failures are only printed, so the caller gets no signal that the image is
            // missing.
            e.printStackTrace();
        }
    }

    // Pulses the view on the app's first start only; key names the view in the preferences.
    public static void animateShuffleView(Context context, View view, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The key defaults to false, so the first call passes. The key is stored as true before
        // animating, so later calls with the same key return at once, even after a restart.
        if (prefs.getBoolean(key, false))
            return;
        prefs.edit().putBoolean(key, true).apply();
        // Scales from 1 to 1.2 on both axes around the view's centre (0.5 of its own width and
        // height).
        Animation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        // REVERSE with INFINITE grows the view for 600 ms, shrinks it for 600 ms, and repeats
        // until the animation is cleared.
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }
}
