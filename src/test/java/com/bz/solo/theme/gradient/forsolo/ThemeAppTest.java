/*
 * Robolectric tests drive the app's screens through their views. They cover the main screen's
 * previews and indicator, the full-screen preview, the apply flow with and without the launcher,
 * the success screen, sharing, shuffle against a local HTTP server, and the first-start pulses.
 * Helpers start MainActivity, click views by id, take the next started intent, read an image's
 * top-left pixel and fake a running launcher process. Images are identified by their top-left
 * pixel colour, and delays are run by idling the main looper.
 */
package com.bz.solo.theme.gradient.forsolo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bz.solo.theme.gradient.R;
import com.bz.solo.theme.gradient.utils.ThemeUtils;
import com.solo.familylibrary.familyview.FamilyActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import server.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeAppTest {

    /**
     * Colours are compared as ARGB ints read at pixel (0, 0) of each bitmap.
     */
    static final int PREVIEW1 = 0xFF3F51B5, PREVIEW2 = 0xFFE91E63, SELECTED = 0xFFFFFFFF, UNSELECTED = 0xFF757575;
    static final ComponentName LAUNCHER = new ComponentName("home.solo.launcher.free", "home.solo.launcher.free.Launcher");
    static final Uri MARKET = Uri.parse("market://details?id=home.solo.launcher.free");
    final Application app = RuntimeEnvironment.getApplication();

    static int colorOf(View image) {
        // Assumes the view is an ImageView holding a BitmapDrawable; anything else fails with a
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(0, 0);
    }

    MainActivity start() {
        // setupActivity runs the activity through create, start, resume and visible, so views and
        // first-start work are in place on return.
        return Robolectric.setupActivity(MainActivity.class);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static Intent next(Activity activity) {
        // Each call consumes one started intent in order, so a null result proves that nothing
        // more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    void launcherRuns() {
        // One process named like the launcher package is enough for isSoloLauncherRunning to
        // report true.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(LAUNCHER.getPackageName(), 2, new String[0])));
    }

    @Test
    public void startShowsBothPreviewsAndTheIndicatorFollowsThePage() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.preview_pager);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? PREVIEW1 : PREVIEW2, colorOf(pager.getChildAt(i).findViewById(R.id.page_item_img)));
            View page = pager.getChildAt(i).findViewById(R.id.page_layout);
            // Each page is 0.75 of the screen height, and its width is that height times 0.5625.
            // For example, an 800 px screen gives 600 px by (int) 337.5 = 337 px.
            assertEquals((int) (height * 0.75), page.getLayoutParams().height);
            assertEquals((int) (height * 0.75 * 0.5625), page.getLayoutParams().width);
        }
        View first = activity.findViewById(R.id.indicator_first), second = activity.findViewById(R.id.indicator_second);
        assertEquals(SELECTED, colorOf(first));
        assertEquals(UNSELECTED, colorOf(second));
        // The indicator swap is checked right after setCurrentItem, so it must happen
        // synchronously on the page change.
        pager.setCurrentItem(1);
        assertEquals(UNSELECTED, colorOf(first));
        assertEquals(SELECTED, colorOf(second));
    }

    @Test
    public void aTappedPageOpensFullScreenOnItAndATapThereCloses() {
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.preview_pager)).getChildAt(1).findViewById(R.id.page_item_img).performClick();
        Intent intent = next(activity);
        assertEquals(ThemePreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The "index" extra carries the tapped page, here the second one at 1.
        assertEquals(1, intent.getIntExtra("index", -1));
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.theme_pager);
        assertEquals(1, pager.getCurrentItem());
        // Finds the shown page by its colour rather than by child position, then taps it; that tap
        // must finish the preview.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (colorOf(pager.getChildAt(i)) == PREVIEW2)
                pager.getChildAt(i).performClick();
        }
        assertTrue(preview.isFinishing());
    }

    @Test
    public void searchOpensTheFamilyScreen() {
        MainActivity activity = start();
        click(activity, R.id.home_search);
        assertEquals(FamilyActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void backFinishesThenShowsTheLoadedInterstitial() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The interstitial class shows a toast naming its placement, so this proves MainActivity
        // loaded and showed the interstitial for that placement on back.
        assertEquals("Interstitial ad 1002512", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyStartsTheLauncherBroadcastsThenOpensTheSuccessScreen() {
        // Registering the component makes the launcher resolve as installed, but no process is
        // running.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        MainActivity activity = start();
        click(activity, R.id.theme_apply_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.applying_progress_layout).getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("apply_theme", true));
        assertEquals(LAUNCHER, next(activity).getComponent());
        // Right after the tap, the launcher has started and the spinner shows, but the broadcast
        // has not been sent yet.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The broadcast comes within the first 500 ms of main-looper time, and the success screen
        // within the next 500 ms, with nothing started in between.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ThemeUtils.ACTION_APPLY_THEME, broadcast.getAction());
        assertEquals(LAUNCHER.getPackageName(), broadcast.getPackage());
        assertEquals(activity.getPackageName(), broadcast.getStringExtra(ThemeUtils.EXTRA_PACKAGE_NAME));
        // "Gradient Theme" is the app's name, which is also seen in the share text.
        assertEquals("Gradient Theme", broadcast.getStringExtra(ThemeUtils.EXTRA_APP_NAME));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent success = next(activity);
        assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());
        // A cancelled result from the success screen makes MainActivity finish.
        shadowOf(activity).receiveResult(success, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void applyLeavesARunningLauncherAloneAndLeavingHidesTheSpinner() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        launcherRuns();
        MainActivity activity = start();
        click(activity, R.id.theme_apply_btn);
        // With the launcher already running, applying starts nothing, and pausing hides the
        // spinner.
        assertNull(next(activity));
        activity.onPause();
        assertEquals(View.GONE, activity.findViewById(R.id.applying_progress_layout).getVisibility());
    }

    @Test
    public void applyWithoutTheLauncherOffersItsMarketPageOrSaysThereIsNoMarket() {
        MainActivity activity = start();
        for (boolean noMarket : new boolean[] {false, true}) {
            // checkActivities(true) makes starting an unresolvable intent throw. The first pass
            // records the market intent, and the second pass reaches ThemeUtils.openMarket's
            // toast.
            shadowOf(app).checkActivities(noMarket);
            click(activity, R.id.theme_apply_btn);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs whatever the button click posted before the next pass.
            ShadowLooper.idleMainLooper();
        }
        // next returns the first pass's market intent, since the throwing start in the second pass
        // recorded none.
        assertEquals(MARKET, next(activity).getData());
        assertEquals(activity.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successScreenShowsItsAdRatesAndGoesHomeOnlyToARunningLauncher() {
        start();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        ApplySuccessActivity success = Robolectric.setupActivity(ApplySuccessActivity.class);
        // Creating the success screen shows its own interstitial with a different placement.
        assertEquals("Interstitial ad 1002513", ShadowToast.getTextOfLatestToast());

        click(success, R.id.stars);
        assertEquals(MARKET, next(success).getData());
        shadowOf(app).checkActivities(true);
        click(success, R.id.stars);
        assertEquals(success.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());

        KeyEvent home = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME);
        // The home key starts the launcher only while it runs: the first press starts nothing, and
        // after launcherRuns it starts LAUNCHER.
        success.onKeyDown(KeyEvent.KEYCODE_HOME, home);
        assertNull(next(success));
        launcherRuns();
        success.onKeyDown(KeyEvent.KEYCODE_HOME, home);
        assertEquals(LAUNCHER, next(success).getComponent());
    }

    @Test
    public void shareImageIsWrittenOnceAndSharedWithTheMarketLink() throws Exception {
        MainActivity activity = start();
        File image = ThemeUtils.getShareImageFile(activity);
        // Starting MainActivity has already written the share image from the first preview.
        assertEquals(PREVIEW1, BitmapFactory.decodeFile(image.getPath()).getPixel(0, 0));
        // Overwrites the image with the single byte 1. A PNG starts with 0x89, so reading 1 later
        // proves the second start kept the existing file.
        Files.write(image.toPath(), new byte[] {1});
        activity = start();
        click(activity, R.id.theme_share_layout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Gradient Theme market://details?id=com.bz.solo.theme.gradient", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reads through the FileProvider URI, so this also checks the authority and grant.
        assertEquals(1, activity.getContentResolver().openInputStream(stream).read());
    }

    static ImageView shownImage(Dialog dialog) throws InterruptedException {
        ImageView image = dialog.findViewById(R.id.ad_image);
        // Polls up to 500 times, 20 ms apart (about 10 s), idling the main looper each time so
        // that showTheme can run. It stops early once the dialog closes or the image gets a
        // drawable.
        for (int i = 0; i < 500 && dialog.isShowing() && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return image;
    }

    @Test
    public void shuffleShowsAConfiguredThemeThatOpensItsMarketPageOrSaysItCannot() throws Exception {
        // Port 0 takes a free port. The server answers by the last path segment, so the
        // configuration and each image come from files in stubs/server.
        HttpServer server = ThemeServer.start(0, new File("stubs/server"));
        MainActivity.THEMEURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/v0/theme/configuration?version_code=";
        MainActivity activity = start();
        click(activity, R.id.shuffle_button);
        ImageView image = shownImage(ShadowDialog.getLatestDialog());
        image.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String theme = next(activity).getData().getQueryParameter("id");
        // The image file is named after the last dot-separated part of the package id, for example
        // com.a.blue gives stubs/server/blue.png.
        String themeImage = "stubs/server/" + theme.substring(theme.lastIndexOf('.') + 1) + ".png";
        assertEquals(BitmapFactory.decodeFile(themeImage).getPixel(0, 0), colorOf(image));

        // With the server stopped, the next fetch fails, so the dialog closes with the
        // shuffle_failed toast.
        server.stop(0);
        click(activity, R.id.shuffle_button);
        shownImage(ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.shuffle_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsPulseOnTheFirstStartOnly() {
        // Preferences persist between the two starts, so only the first finds the pulse keys unset
        // and animates both buttons.
        for (boolean first : new boolean[] {true, false}) {
            MainActivity activity = start();
            assertEquals(first, activity.findViewById(R.id.shuffle_button).getAnimation() != null);
            assertEquals(first, activity.findViewById(R.id.home_search).getAnimation() != null);
        }
    }
}
