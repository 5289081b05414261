/*
 * Drives MainActivity under Robolectric the way a user would, through the options menu, the device
 * dialog, a row's context menu and the storage permission answer. Each test then checks the screen
 * (list size, whether a dialog is still showing, the latest toast or dialog title) and reads the
 * store back through its own MySQLiteHelper. Tests that need devices add them before Ui.startMain,
 * so the list is filled when the activity opens. The export and import tests share one backup file
 * in the public Downloads directory.
 */
package ixlenor.mysysadmintips.com.easywol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /**
     * Opened on the same application as the activity, so it sees the rows the activity writes.
     * Each test expects to start with an empty store, so the first device added gets id 1, which
     * is why getDevice(1) is read back.
     */
    private final MySQLiteHelper db = new MySQLiteHelper(RuntimeEnvironment.getApplication());
    /**
     * The file that export writes and import reads. The import test puts a copy here itself, and
     * the missing-backup test expects this path in the dialog's message.
     */
    private final File backup = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "EasyWOL-Data-Backup");

    /**
     * Counts what the user sees. A device marked deleted stays in the store but is not counted
     * here, as the delete test shows.
     */
    private static int listed(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.listView1)).getCount();
    }

    /**
     * Looks the view up in the dialog's own layout, where the device fields live, not in the
     * activity's.
     */
    private static EditText field(AlertDialog dialog, int id) {
        return (EditText) dialog.findViewById(id);
    }

    /** Opens the menu entry, then answers the storage permission request that it makes. */
    private static void withPermission(MainActivity activity, int menuItem, int requestCode, boolean grant) {
        shadowOf(activity).clickMenuItem(menuItem);
        // The request code shows which action asked for the permission: 100 for export and 101 for
        // import in the callers below.
        assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        if (grant) {
            // Granting it in the shadow application as well means that any later permission check
            // by the activity also sees it as granted. The result array alone would not change
            // that.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The result callback is called by hand, with the request code that was just checked.
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Runs what the callback posted, such as the confirmation dialog that the tests read next.
        Ui.idle();
    }

    /**
     * Only the name and MAC are filled in. The address falls back to "BROADCAST", the port to "9",
     * and the dashed lower-case MAC is stored upper-case with colons.
     */
    @Test
    public void addSavesABroadcastDeviceOnTheDefaultPort() {
        MainActivity activity = Ui.startMain();
        shadowOf(activity).clickMenuItem(R.id.action_new);
        AlertDialog dialog = Ui.dialog();
        field(dialog, R.id.etInputName).setText("Desk");
        field(dialog, R.id.etInputMac).setText("aa-bb-cc-dd-ee-0f");

        Ui.press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals(1, listed(activity));
        Device device = db.getDevice(1);
        assertEquals("Desk", device.getName());
        assertEquals("BROADCAST", device.getAddress());
        assertEquals("9", device.getPort());
        assertEquals("AA:BB:CC:DD:EE:0F", device.getMac());
    }

    @Test
    public void addShowsEachBadFieldAndKeepsTheDialog() {
        MainActivity activity = Ui.startMain();
        shadowOf(activity).clickMenuItem(R.id.action_new);
        AlertDialog dialog = Ui.dialog();
        // The checkbox is what shows the address field. Without it, the address would not be
        // filled in or checked.
        dialog.findViewById(R.id.checkBox).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.etInputAddress).getVisibility());
        field(dialog, R.id.etInputAddress).setText("not an address!");
        field(dialog, R.id.etInputMac).setText("AA:BB:CC:DD:EE");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(2);
        // With spinner entry 2 chosen just above, the custom port field is read and checked.
        field(dialog, R.id.etInputCustomPort).setText("65536");

        Ui.press(DialogInterface.BUTTON_POSITIVE);

        // The dialog stays open so the input can be corrected. An error is set on all four fields,
        // not just on the first bad one.
        assertTrue(dialog.isShowing());
        for (int id : new int[]{R.id.etInputName, R.id.etInputAddress, R.id.etInputMac, R.id.etInputCustomPort}) {
            assertNotNull(field(dialog, id).getError());
        }
        assertEquals(0, listed(activity));
    }

    @Test
    public void editFillsTheDialogAndSavesTheChange() {
        // A non-default port (4000) makes the dialog open with the custom port field shown and
        // filled. The fifth number, 3, comes back from getServerId after the edit.
        db.addDevice(new Device("Desk", "10.0.0.5", "4000", "AA:BB:CC:DD:EE:FF", 3, 0, 0, 2, 0));
        MainActivity activity = Ui.startMain();

        assertTrue(Ui.contextMenu(activity, 0, R.string.contMenu_Edit));
        AlertDialog dialog = Ui.dialog();
        assertEquals("10.0.0.5", field(dialog, R.id.etInputAddress).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.etInputCustomPort).getVisibility());
        assertEquals("4000", field(dialog, R.id.etInputCustomPort).getText().toString());
        field(dialog, R.id.etInputName).setText("Server");
        field(dialog, R.id.etInputCustomPort).setText("4001");
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Device device = db.getDevice(1);
        assertEquals("Server", device.getName());
        assertEquals("4001", device.getPort());
        // Editing keeps the server id, and it sets the dirty flag to 1 so that a sync picks up the
        // change.
        assertEquals(3, device.getServerId());
        assertEquals(1, device.getDirty());
    }

    /**
     * Deleting is a soft delete: the row stays in the store with its deleted and dirty flags at 1,
     * and only the list drops it.
     */
    @Test
    public void deleteAsksAndHidesTheDeviceUntilSyncHasSentIt() {
        db.addDevice(new Device("Desk", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", 3, 0, 0, 2, 0));
        MainActivity activity = Ui.startMain();

        Ui.contextMenu(activity, 0, R.string.contMenu_Delete);
        assertEquals("Delete Desk?", shadowOf(Ui.dialog()).getTitle().toString());
        // "No" cancels with a toast and leaves the row listed.
        Ui.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(1, listed(activity));

        // The menu is picked again because the first dialog was closed by "No".
        Ui.contextMenu(activity, 0, R.string.contMenu_Delete);
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, listed(activity));
        Device device = db.getDevice(1);
        assertEquals(1, device.getDeleted());
        assertEquals(1, device.getDirty());
    }

    @Test
    public void exportAsksForThePermissionAndCopiesTheDatabase() throws Exception {
        // One stored row, so that the copied database has content to compare.
        db.addDevice(new Device("Desk", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", -1, 1, 0, -1, 0));
        MainActivity activity = Ui.startMain();

        withPermission(activity, R.id.action_export, 100, true);
        assertEquals("Export", shadowOf(Ui.dialog()).getTitle().toString());
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Export completed", shadowOf(Ui.dialog()).getTitle().toString());
        // The backup must match the app's database file byte for byte.
        assertArrayEquals(Files.readAllBytes(activity.getDatabasePath(db.getDatabaseName()).toPath()),
                Files.readAllBytes(backup.toPath()));

        shadowOf(activity).clickMenuItem(R.id.action_export);
        // A second export finds the file written by the first and reports "Backup exists" instead.
        assertEquals("Backup exists", shadowOf(Ui.dialog()).getTitle().toString());
    }

    @Test
    public void exportWithoutThePermissionCopiesNothing() {
        MainActivity activity = Ui.startMain();

        withPermission(activity, R.id.action_export, 100, false);

        assertEquals(activity.getString(R.string.msg_do_not_have_permissions), ShadowToast.getTextOfLatestToast());
        assertFalse(backup.exists());
    }

    @Test
    public void importReplacesTheListWithTheBackup() throws Exception {
        db.addDevice(new Device("Desk", "BROADCAST", "9", "AA:BB:CC:DD:EE:FF", -1, 1, 0, -1, 0));
        // Closing writes the database out fully before its file is copied.
        db.close();
        // The Downloads directory may not exist yet. Files.copy fails if the parent directory is
        // missing.
        backup.getParentFile().mkdirs();
        Files.copy(RuntimeEnvironment.getApplication().getDatabasePath(db.getDatabaseName()).toPath(), backup.toPath());
        // Added after the copy, so the live store holds Desk and Laptop while the backup holds
        // only Desk.
        db.addDevice(new Device("Laptop", "BROADCAST", "9", "11:22:33:44:55:66", -1, 1, 0, -1, 0));
        db.close();
        MainActivity activity = Ui.startMain();
        assertEquals(2, listed(activity));

        withPermission(activity, R.id.action_import, 101, true);
        assertEquals("Import", shadowOf(Ui.dialog()).getTitle().toString());
        Ui.press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Import completed", shadowOf(Ui.dialog()).getTitle().toString());
        // After the import the list and the store hold just the backed-up Desk, and id 2 no longer
        // exists.
        assertEquals(1, listed(activity));
        assertEquals("Desk", db.getDevice(1).getName());
        assertNull(db.getDevice(2));
    }

    @Test
    public void importWithoutABackupSaysWhereToPutIt() {
        MainActivity activity = Ui.startMain();

        withPermission(activity, R.id.action_import, 101, true);

        assertEquals("Backup not found", shadowOf(Ui.dialog()).getTitle().toString());
        assertTrue(shadowOf(Ui.dialog()).getMessage().toString().contains(backup.getPath()));
    }
}
