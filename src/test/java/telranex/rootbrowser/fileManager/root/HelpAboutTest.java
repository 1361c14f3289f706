/*
 * These tests open the Help and About pages from the options menu. They tap each link or button
 * and check the intent that started() returns for it. Help's email buttons need something that
 * handles the mail intent, so that test registers one with Robolectric's package manager before
 * start().
 */
package telranex.rootbrowser.fileManager.root;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpAboutTest extends AppTestBase {

    @Test
    public void helpOpensTheVideoAndWritesFeedback() {
        // The fake mail activity resolves ACTION_SEND with type message/rfc822, so an intent of
        // that kind finds a handler under Robolectric.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
        start();
        menu(R.id.action_help);
        assertTrue(shown() instanceof HelpFragment);
        // The help page is expected to leave no visible items in the options menu.
        assertFalse(options().hasVisibleItems());

        tap(R.id.helpYouTubeUrl);
        Intent video = started();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("www.youtube.com", video.getData().getHost());
        // The link text and its button must open the same URL; the second intent's data is
        // compared with the first.
        tap(R.id.btnHelpYouTubeUrl);
        assertEquals(video.getData(), started().getData());

        tap(R.id.btnHelpEmail);
        Intent email = started();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // EXTRA_EMAIL must be an array holding exactly one entry, the developer address from
        // resources, and the subject must also come from resources.
        assertArrayEquals(new String[]{activity.getString(R.string.developer_email_id)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.query_email_sub), email.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(R.id.helpEmail);
        assertEquals(Intent.ACTION_SEND, started().getAction());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        start();
        menu(R.id.action_about);
        assertTrue(shown() instanceof AboutFragment);
        // The expected version text is fixed, so it has to change whenever the label the app shows
        // changes.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.appVer)).getText().toString());
        tap(R.id.privacyPolicy);
        Intent policy = started();
        assertEquals(PrivacyPolicyFragment.class.getName(), policy.getComponent().getClassName());
        // The started intent names PrivacyPolicyFragment as its component, and Robolectric builds
        // it as an activity from that intent, so its policy text view can be read.
        PrivacyPolicyFragment screen = Robolectric.buildActivity(PrivacyPolicyFragment.class, policy).setup().get();
        assertEquals(screen.getString(R.string.privacy_policy_text),
                ((TextView) screen.findViewById(R.id.privacyPolicyText)).getText().toString());
    }
}
