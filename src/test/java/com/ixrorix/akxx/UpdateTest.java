/*
 * Checks the update flow of MainActivity: a delayed version check, the dialog it shows, the
 * install-permission step, and the download and install of the APK from BackendServer.
 * advance(3000) moves past the delay before the check is expected to run. An answer that comes
 * while the activity is paused must wait for the next resume.
 */
package com.ixrorix.akxx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.ixrorix.akxx.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /**
     * Null when no fragment with the tag is added.
     */
    private static AlertDialog updateDialog(MainActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("version dialog");
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalledAfterThePermission() throws Exception {
        MainActivity activity = startMain(null);
        advance(3000);
        waitFor(() -> updateDialog(activity) != null);
        assertEquals("发现新版本 1.4.2", shadowOf(updateDialog(activity)).getTitle().toString());
        // Without install permission, the positive button must open the system settings page for
        // this package instead of installing.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        updateDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals("package:com.ixrorix.akxx", settings.intent.getDataString());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Returning from settings with permission and RESULT_OK resumes the flow: the download
        // lands in the cache as update.apk and is offered through the file provider with read
        // permission.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://com.ixrorix.akxx.fileprovider/apk/update.apk", install.getDataString());
        assertEquals("APK 1.4.2", new String(Files.readAllBytes(new File(activity.getCacheDir(), "update.apk").toPath()), "UTF-8"));
    }

    @Test
    public void aVersionThatIsNotNewerShowsNothing() throws Exception {
        // With this vcode_last the backend's version must count as not newer, so no dialog is
        // expected.
        BackendServer.data.getAsJsonObject("version").addProperty("vcode_last", "41");
        MainActivity activity = startMain(null);
        advance(3000);
        // The real sleep lets the background request finish and idle runs its callback; without
        // both, the null check could pass before any answer.
        Thread.sleep(2000);
        idle();
        assertNull(updateDialog(activity));
    }

    @Test
    public void anAnswerWhilePausedShowsAtTheNextResumeAndLaterCloses() throws Exception {
        MainActivity activity = startMain(null);
        // The answer arrives while paused, so no dialog may show until resume.
        controller.pause();
        advance(3000);
        Thread.sleep(2000);
        idle();
        assertNull(updateDialog(activity));
        controller.resume();
        idle();
        // The negative button closes the dialog, and it does not come back.
        updateDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(updateDialog(activity));
    }
}
