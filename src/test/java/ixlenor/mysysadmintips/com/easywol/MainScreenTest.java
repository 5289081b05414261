/*
 * Checks the main screen end to end. The package's launch intent must name MainActivity, a stored
 * device must appear in the list, the application object must be Trackers, the feedback menu must
 * send a mail intent or report that no mail app exists, and the help dialog must show the version
 * and its links.
 */
package ixlenor.mysysadmintips.com.easywol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startOpensOnTheDeviceList() {
        // Stored before the activity starts, so the list has one row to render.
        new MySQLiteHelper(RuntimeEnvironment.getApplication()).addDevice(
                new Device("Desk", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", -1, 1, 0, -1, 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Ui.startMain();

        ListView list = (ListView) activity.findViewById(R.id.listView1);
        assertEquals(1, list.getCount());
        // Row 0 is rendered through the adapter so its name view can be read.
        assertEquals("Desk", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
        assertTrue(activity.getApplication() instanceof Trackers);
        // the settings that Trackers hands to the analytics service are in the built resources
        activity.getResources().getXml(R.xml.app_tracker).close();
    }

    @Test
    public void feedbackSendsAMailWithTheVersion() {
        MainActivity activity = Ui.startMain();
        Intent mail = new Intent(Intent.ACTION_SENDTO);
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        // With checkActivities(true) set below, starting an activity that nothing resolves throws.
        // Registering a handler for a mailto SENDTO intent lets the feedback intent go through.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, android.net.Uri.fromParts("mailto", "feedback@mail.example", null)), mailApp);
        shadowOf(activity.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.action_feedback);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The scheme-specific part of the mailto URI is the recipient address.
        assertEquals("feedback@mail.example", sent.getData().getSchemeSpecificPart());
        // The subject carries the app's version, as "v1.0".
        assertEquals("Easy WOL feedback v1.0", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void feedbackWithoutAMailAppSaysSo() {
        MainActivity activity = Ui.startMain();
        // No mail app is registered here, so starting the mail intent fails, and the app reports
        // that with a toast.
        shadowOf(activity.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.action_feedback);

        assertEquals("Error: Cannot find email clients.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsTheVersionAndLinksAndClosesOnOk() {
        MainActivity activity = Ui.startMain();

        shadowOf(activity).clickMenuItem(R.id.action_help);

        AlertDialog help = Ui.dialog();
        assertTrue(help.isShowing());
        // The help dialog's title carries the version, in the same way as the feedback subject.
        assertEquals("Easy WOL v1.0", shadowOf(help).getTitle().toString());
        assertEquals("About Wake-on-LAN", ((TextView) help.findViewById(R.id.helpHyperlink)).getText().toString());
        assertEquals("About MAC addresses", ((TextView) help.findViewById(R.id.helpHyperlink_2)).getText().toString());
        // The layout's own OK button has to close the dialog, since this is not an AlertDialog
        // button.
        help.findViewById(R.id.helpOkButton).performClick();
        assertFalse(help.isShowing());
    }
}
