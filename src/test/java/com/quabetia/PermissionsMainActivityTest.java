/*
 * Drives the consent screen through Robolectric, always starting from the manifest's launcher
 * entry instead of naming PermissionsMainActivity directly. Tests find the clickable title spans
 * in the agreement text, tap them to open a SettingDialog whose WebView loads a page, and press
 * the agree or decline buttons. Consent is observed through the "permissions" shared preferences
 * and the next started activity, and launching twice in one test shows how stored consent changes
 * the second launch.
 */
package com.quabetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsMainActivityTest {
    private static final String USER_TITLE = "《示例影院用户协议》";
    private static final String PRIVACY_TITLE = "《示例影院隐私协议》";

    /** Starts the app as Android does: the launcher entry of the manifest. */
    static Activity launch() throws Exception {
        // The launcher intent names the activity declared as the app's main launcher entry, so the
        // test follows whatever the manifest says; it is null if no such entry exists.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quabetia");
        // The class is loaded by name and narrowed to Activity so buildActivity can create it with
        // the same intent, and setup runs its lifecycle up to a resumed, visible state.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the single clickable span over a title, failing unless it covers exactly the title's
     * characters and that range carries exactly one blue foreground colour.
     */
    private static ClickableSpan link(TextView textView, String title) {
        Spanned text = (Spanned) textView.getText();
        // If the title is absent, indexOf gives -1 and the range checks below fail the test.
        int start = text.toString().indexOf(title);
        int end = start + title.length();
        ClickableSpan[] links = text.getSpans(start, end, ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(start, text.getSpanStart(links[0]));
        assertEquals(end, text.getSpanEnd(links[0]));
        ForegroundColorSpan[] colours = text.getSpans(start, end, ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(Color.BLUE, colours[0].getForegroundColor());
        return links[0];
    }

    private static String consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("permissions", 0)
                .getString("permissions", null);
    }

    @Test
    public void launchShowsAgreementWithBothTitlesAsBlueLinks() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof PermissionsMainActivity);
        assertFalse(activity.isFinishing());
        TextView info = activity.findViewById(R.id.tv_info);
        assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);
        link(info, USER_TITLE);
        link(info, PRIVACY_TITLE);
        // Exactly two spans across the whole text means no clickable text exists besides the two
        // titles.
        assertEquals(2, ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class).length);
    }

    @Test
    public void eachTitleOpensItsPageAndSureClosesTheDialog() throws Exception {
        TextView info = launch().findViewById(R.id.tv_info);
        String[][] pages = {
            {USER_TITLE, "https://article.film.example/zb_users/upload/html/27.html"},
            {PRIVACY_TITLE, "https://article.film.example/zb_users/upload/html/261.html"},
        };
        for (String[] page : pages) {
            // Calling onClick runs the span's handler directly without simulating a touch, and the
            // newest dialog is expected to be the one this click opened.
            link(info, page[0]).onClick(info);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof SettingDialog);
            assertTrue(dialog.isShowing());
            WebView webView = dialog.findViewById(R.id.webView);
            assertEquals(page[1], shadowOf(webView).getLastLoadedUrl());
            // The dialog is closed before the next title is tried, so each pass checks a freshly
            // opened dialog.
            dialog.findViewById(R.id.bt_sure).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void agreeStoresConsentAndOpensMainActivity() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.bt_sure).performClick();
        // Agreeing saves the string "permissions" under the key "permissions", and the exact value
        // is checked, not just its presence.
        assertEquals("permissions", consent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineClosesWithoutConsentSoTheScreenReturns() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.bt_cancle).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Declining leaves the preference unset, which is what lets the next launch show the
        // agreement again.
        assertNull(consent());

        Activity again = launch();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void laterLaunchAfterConsentGoesStraightToMainActivity() throws Exception {
        // Consent saved here stays in shared preferences for the second launch within this same
        // test.
        launch().findViewById(R.id.bt_sure).performClick();

        Activity again = launch();
        // With consent stored, the launcher activity finishes itself and forwards to MainActivity
        // instead of showing the agreement.
        assertTrue(again.isFinishing());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
