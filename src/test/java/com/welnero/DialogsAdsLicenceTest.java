package com.welnero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnero.ads.TopAdsFull;
import com.welnero.buy.TopBuy;
import com.welnero.rate.TopRate;
import com.welnero.utils.R;
import com.welnero.utils.TopUtilsWidget;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsAdsLicenceTest {
    /**
     * A field initialiser, so every test gets a new activity; the null latest-dialog checks rely
     * on ShadowDialog's record starting empty in each test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int jumps;

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void adOnEveryNthRequestOnlyAndExitingDialogOnBack() {
        // Run before isFullVersion is read, so the licence state is settled; with no key package
        // installed it stays locked.
        TopBuy.checkLicenseAA(activity);
        TopAdsFull ads = new TopAdsFull(activity, TopBuy.isFullVersion(), 2, "ad-unit", true);

        // First request: no ad is loaded, so it jumps at once
        ads.showAd(() -> jumps++, true);
        assertEquals(1, jumps);
        assertNull(ShadowDialog.getLatestDialog());
        // Second request: still none shown, but an ad is asked for
        ads.showAd(() -> jumps++, false);
        assertEquals(2, jumps);
        assertNull(ShadowDialog.getLatestDialog());

        // The loaded ad is shown; once closed on back, "exiting" shows for a second, then it jumps
        ads.showAd(() -> jumps++, true);
        Dialog exiting = ShadowDialog.getLatestDialog();
        assertTrue(exiting.isShowing());
        assertEquals(activity.getString(com.welnero.ads.R.string.top_exiting_app), text(exiting, R.id.tipTextView));
        assertEquals(2, jumps);
        // Idling one second of main-looper time runs the delayed close of the exiting dialog and
        // then the jump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(3, jumps);
        assertFalse(exiting.isShowing());
    }

    @Test
    public void loadingDialogShowsMessageSpinsAndBackCannotCancel() {
        Dialog dialog = TopUtilsWidget.createLoadingDialog(activity, "Loading", false);
        dialog.show();
        // With false as the last argument, back leaves the dialog showing.
        dialog.onBackPressed();

        assertTrue(dialog.isShowing());
        assertEquals("Loading", text(dialog, R.id.tipTextView));
        ImageView img = dialog.findViewById(R.id.img);
        // The spinner is the progress dot drawable with an animation attached.
        assertEquals(R.drawable.top_utils_progress_dot, shadowOf(img.getDrawable()).getCreatedFromResId());
        assertTrue(img.getAnimation() != null);
    }

    @Test
    public void withoutKeyPackageFullVersionStaysLocked() {
        TopBuy.checkLicenseAA(activity);
        TopBuy.checkLicenseBB(activity);
        TopBuy.checkLicense891818(activity);
        TopBuy.checkLicenseGorser(activity);
        // No key package is installed under Robolectric, so none of the four checks unlocks the
        // full version.
        assertFalse(TopBuy.isFullVersion());
    }

    @Test
    public void buyDialogOkOpensKeyPageAndCancelOnlyCloses() {
        TopBuy.showLicenseAA(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.message).contains("LicenseAA"));
        // OK dismisses the dialog and opens the key package's store page.
        dialog.findViewById(R.id.btn_p).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.upsoftssw.loc", nextStarted());

        TopBuy.showLicenseBB(activity);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel only dismisses, so nothing is started and nextStarted gives null.
        dialog.findViewById(R.id.btn_n).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void rateDialogIsTitledWithAppNameAndRateOpensOwnPage() {
        TopRate.showRate(activity, "Player");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog, R.id.title).contains("Player"));
        dialog.findViewById(R.id.btn_n).performClick();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        TopRate.showRate(activity, "Player");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        // Rate opens the market page of this app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted());
    }

    @Test
    public void rateByTimesShowsOnEveryNthCallUntilRated() {
        List<Integer> shownAt = new ArrayList<Integer>();
        // With 3, calls 3, 6 and 9 are due: Later on call 3 keeps asking, Rate on call 6 stops it,
        // so call 9 shows nothing.
        for (int call = 1; call <= 9; call++) {
            int before = ShadowDialog.getShownDialogs().size();
            TopRate.showRateByTimes(activity, "Player", 3);
            if (ShadowDialog.getShownDialogs().size() > before) {
                shownAt.add(call);
                // Later the first time, Rate the second
                ShadowDialog.getLatestDialog().findViewById(call == 3 ? R.id.btn_n : R.id.btn_p).performClick();
            }
        }
        assertEquals(List.of(3, 6), shownAt);
        assertTrue(TopRate.isRated(activity));
    }

    @Test
    public void rateOnExitTellsListenerTrueFromEitherButtonAndFalseWhenRated() {
        List<Boolean> told = new ArrayList<Boolean>();
        TopRate.showRateOnExitApp(activity, "Player", told::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_n).performClick();
        TopRate.showRateOnExitApp(activity, "Player", told::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        // Either button tells the listener true.
        assertEquals(List.of(true, true), told);

        int shown = ShadowDialog.getShownDialogs().size();
        // Once rated, the listener gets false at once and no dialog is shown.
        TopRate.showRateOnExitApp(activity, "Player", told::add);
        assertEquals(List.of(true, true, false), told);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
