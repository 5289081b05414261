/*
 * Drives account screens, sync and the main list end to end under Robolectric, with an
 * AccountServer started by Ui.startServer before each test and stopped after it, and the real
 * MySQLiteHelper database and default preferences as the phone side. Tests set state directly
 * through AccountsWebService and MySQLiteHelper, act through views, menu items and dialogs, then
 * check the local rows and the server rows read back over HTTP. Background work is awaited by
 * polling with Ui.waitFor; where the sync spinner's endless animation is involved, frames are
 * paused and the clock moved by hand.
 */
package ixlenor.mysysadmintips.com.easywol;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/** Accounts and sync, through the activities and the account-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * signIn() asserts that creating this account succeeds, so each test depends on the server
     * from startServer not knowing the email yet.
     */
    private static final String EMAIL = "ann@mail.example", PASSWORD = "secret", MAC = "AA:BB:CC:DD:EE:FF";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Opens the same database file the activities use, since MySQLiteHelper has one fixed name.
     */
    private final MySQLiteHelper db = new MySQLiteHelper(ctx);
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = Ui.startServer(ctx);
    }

    @After
    public void stopServer() {
        // A test that stopped the server itself sets the field to null, so this skips a second
        // stop.
        if (server != null) server.stop();
        db.close();
    }

    // 11 -------------------------------------------------------------------------------------

    @Test
    public void syncMenuOpensAccountsWhoseButtonsOpenTheFormsAndWhichSkipsToTheAccountOnceSignedIn() {
        MainActivity main = startMain();
        // assertStarted reads the next intent Robolectric recorded, so this checks a start was
        // requested, not that a screen is running.
        shadowOf(main).clickMenuItem(R.id.action_sync);
        assertStarted(main, AccountsActivity.class);

        // A separate controller is built so its lifecycle can be driven below; setup() takes it
        // through resume.
        ActivityController<AccountsActivity> controller = Robolectric.buildActivity(AccountsActivity.class).setup();
        AccountsActivity accounts = controller.get();
        accounts.findViewById(R.id.accountsBtnSignIn).performClick();
        assertStarted(accounts, AccountsLoginActivity.class);
        accounts.findViewById(R.id.accountsBtnCreateAccount).performClick();
        assertStarted(accounts, AccountsCreateAccountActivity.class);
        assertFalse(accounts.isFinishing());

        // Signing in outside the screen and then pausing and resuming it checks that the screen
        // sees the new key on resume and moves on to AccountsSyncActivity.
        signIn();
        controller.pause().resume();
        assertTrue(accounts.isFinishing());
        assertStarted(accounts, AccountsSyncActivity.class);
    }

    // 12, 13 ---------------------------------------------------------------------------------

    @Test
    public void createAccountSaysCreatedAndTheAccountCanSignIn() throws Exception {
        AccountsCreateAccountActivity form = Robolectric.buildActivity(AccountsCreateAccountActivity.class).setup().get();
        createAccount(form, "Ann", EMAIL, PASSWORD);

        // answer() waits for the progress dialog to be replaced by the answer dialog.
        assertEquals(ctx.getString(R.string.create_account_account_created), answer());
        Ui.press(BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        // Logging in with the same credentials proves the account reached the server, not only
        // that a dialog appeared.
        assertEquals("Success", AccountsWebService.login(ctx, EMAIL, PASSWORD));
    }

    @Test
    public void signInStoresNameEmailAndApiKey() throws Exception {
        AccountsWebService.createAccount(ctx, "Ann", EMAIL, PASSWORD);
        AccountsLoginActivity form = Robolectric.buildActivity(AccountsLoginActivity.class).setup().get();
        signIn(form, EMAIL, PASSWORD);

        assertEquals("Ann, " + ctx.getString(R.string.login_you_are_signed_in_as) + " " + EMAIL, answer());
        assertEquals("Ann", Utility.getAccountName(ctx));
        assertEquals(EMAIL, Utility.getAccountEmail(ctx));
        // The stored key must be 32 lowercase hex digits; only its form is checked.
        assertTrue(Utility.getAccountApiKey(ctx).matches("[0-9a-f]{32}"));
        Ui.press(BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    // 14 -------------------------------------------------------------------------------------

    @Test
    public void accountScreenShowsTheUserTogglesAutoSyncSyncsBothWaysAndSignsOut() throws Exception {
        signIn();
        // Stored as false so the checkbox must start unticked; the click below must then store
        // true.
        Utility.setAutoSyncStatus(ctx, false);
        // Lab exists only on the server and Desk below only here (server id -1, needs_sync 1), so
        // one sync must move a row in each direction.
        int labId = serverCreate("Lab", 0, 100);
        db.addDevice(new Device("Desk", "BROADCAST", "9", MAC, -1, 1, 0, -1, 100));
        AccountsSyncActivity screen = Robolectric.buildActivity(AccountsSyncActivity.class).setup().get();

        assertEquals("Name: Ann", text(screen, R.id.txtAccountsSyncName));
        assertEquals("Email: " + EMAIL, text(screen, R.id.txtAccountsSyncEmail));
        CheckBox autoSync = screen.findViewById(R.id.chkAutoSync);
        assertFalse(autoSync.isChecked());
        autoSync.performClick();
        assertTrue(Utility.getAutoSyncStatus(ctx));
        // Empty because no sync time is stored yet.
        assertEquals("", text(screen, R.id.txtAccountsSyncLastSync));

        syncNow(screen);
        assertEquals(ctx.getString(R.string.accounts_sync_completed), ShadowToast.getTextOfLatestToast());
        // The check runs within a second of the sync's end, so the seconds string with 0 is
        // expected.
        assertEquals(ctx.getString(R.string.accounts_time_since_last_sync_sec, 0L), text(screen, R.id.txtAccountsSyncLastSync));
        Device lab = local("Lab");                       // down: the server row is merged in
        assertEquals(labId, lab.getServerId());
        assertEquals(0, lab.getDirty());
        Device desk = local("Desk");                     // up: the local-only row is created
        assertEquals("Desk", serverRow(desk.getServerId()).getString("name"));
        assertEquals(0, desk.getDirty());

        // byText requires Sign out to be the only view with that text; confirming must clear all
        // three account fields and close the screen.
        byText(screen, R.string.sync_link_sign_out).performClick();
        Ui.press(BUTTON_POSITIVE);
        assertEquals("", Utility.getAccountApiKey(ctx));
        assertEquals("", Utility.getAccountName(ctx));
        assertEquals("", Utility.getAccountEmail(ctx));
        assertTrue(screen.isFinishing());
    }

    // 15 -------------------------------------------------------------------------------------

    @Test
    public void autoSyncRunsAfterStartAndAfterAnAdd() throws Exception {
        signIn();
        db.addDevice(new Device("Desk", "BROADCAST", "9", MAC, -1, 1, 0, -1, 100));
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.listView1);
        // Column 5 is server_id; -1 shows the row has not synced yet.
        assertEquals(-1, ((Cursor) list.getItemAtPosition(0)).getInt(5));
        // Right after start no sync is running, so the sync item has no action view yet.
        assertNull(main.mSyncIcon.getActionView());

        // Moving the clock 300 ms lets the auto sync begin, shown by an ImageView with a running
        // animation as the sync item's action view.
        Ui.idleFor(300);
        View spinner = main.mSyncIcon.getActionView();
        assertTrue(spinner instanceof ImageView);
        assertNotNull(spinner.getAnimation());
        // The list's cursor shows the new server id only after the activity re-queries it.
        waitWithFrames(() -> ((Cursor) list.getItemAtPosition(0)).getInt(5) != -1);   // the list was re-queried
        assertEquals("Desk", serverRow(local("Desk").getServerId()).getString("name"));
        // With frames running, the animation reaches the end of its turn, where the spinner is
        // removed.
        ShadowChoreographer.setPaused(false);            // frames run: the spinner stops at its next turn
        Ui.idleFor(1000);
        assertNull(main.mSyncIcon.getActionView());

        // Paused again so the next sync's spinner does not keep idling busy.
        ShadowChoreographer.setPaused(true);
        shadowOf(main).clickMenuItem(R.id.action_new);
        Dialog add = Ui.dialog();
        ((EditText) add.findViewById(R.id.etInputName)).setText("Lab");
        ((EditText) add.findViewById(R.id.etInputMac)).setText("11:22:33:44:55:66");
        // No clock move happens before the check, so the add itself must start the sync and bring
        // the spinner back.
        Ui.press(BUTTON_POSITIVE);
        assertTrue(main.mSyncIcon.getActionView() instanceof ImageView);
        // Waits for both rows to be listed and for the new one at position 1 to have a server id.
        waitWithFrames(() -> list.getAdapter().getCount() == 2 && ((Cursor) list.getItemAtPosition(1)).getInt(5) != -1);
        assertEquals("Lab", serverRow(local("Lab").getServerId()).getString("name"));
    }

    // Sync rules -----------------------------------------------------------------------------

    @Test
    public void aLocalRowWhoseServerIdTheServerDoesNotKnowIsCreatedAgain() throws Exception {
        signIn();
        // Server id 42 is one the server doesn't know; needs_sync is 1 so the sync sends it.
        db.addDevice(new Device("Desk", "BROADCAST", "9", MAC, 42, 1, 0, 0, 100));

        syncNow(Robolectric.buildActivity(AccountsSyncActivity.class).setup().get());

        Device desk = local("Desk");
        assertNotEquals(42, desk.getServerId());
        assertEquals("Desk", serverRow(desk.getServerId()).getString("name"));
        // The server holds just the re-created row, so nothing else was added for it.
        assertEquals(1, serverRows().length());
    }

    @Test
    public void onAConflictTheNewerLocalTimestampWins() throws Exception {
        signIn();
        // Each server row and its local copy differ in name; server timestamps 3000 and 1000
        // against local 2000 make the server win for A and the local row win for B.
        int serverNewer = serverCreate("A from the other phone", 0, 3000);
        int localNewer = serverCreate("B from the other phone", 0, 1000);
        db.addDevice(new Device("A here", "BROADCAST", "9", MAC, serverNewer, 1, 0, 0, 2000));
        db.addDevice(new Device("B here", "BROADCAST", "9", MAC, localNewer, 1, 0, 0, 2000));

        syncNow(Robolectric.buildActivity(AccountsSyncActivity.class).setup().get());

        assertEquals(serverNewer, local("A from the other phone").getServerId());
        assertEquals("A from the other phone", serverRow(serverNewer).getString("name"));
        assertEquals(localNewer, local("B here").getServerId());
        assertEquals("B here", serverRow(localNewer).getString("name"));
        // The losing local name is gone because the server row's fields replaced it in the same
        // local row, which kept its server id.
        assertNull(local("A here"));
    }

    @Test
    public void aDeletedDeviceIsGoneLocallyAfterSyncAndMarkedDeletedOnTheServer() throws Exception {
        signIn();
        // Index 0 of the answer is the new server id and index 1 its row version; the local copy
        // is stored as synced, with needs_sync 0.
        String[] created = AccountsWebService.createDevice(ctx, "Desk", "BROADCAST", "9", MAC, 0, 100);
        int id = Integer.parseInt(created[0]);
        db.addDevice(new Device("Desk", "BROADCAST", "9", MAC, id, 0, 0, Integer.parseInt(created[1]), 100));
        MainActivity main = startMain();

        assertTrue(Ui.contextMenu(main, 0, R.string.contMenu_Delete));
        Ui.press(BUTTON_POSITIVE);                       // marks it deleted and starts Sync

        // The local row goes only once the deletion has been synced, while the server keeps its
        // row flagged deleted = 1 rather than dropping it.
        waitWithFrames(() -> local("Desk") == null);
        assertEquals(0, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals(1, serverRow(id).getInt("deleted"));
    }

    @Test
    public void aFailedCallEndsTheSyncWithTheGenericError() throws Exception {
        signIn();
        // A key the server rejects makes the sync's first call fail.
        Utility.setAccountApiKey(ctx, "no-longer-valid");
        AccountsSyncActivity screen = Robolectric.buildActivity(AccountsSyncActivity.class).setup().get();

        syncNow(screen);

        assertEquals(ctx.getString(R.string.sync_error_generic_error_message), ShadowToast.getTextOfLatestToast());
        // No last-sync time is stored on failure, so the label stays empty.
        assertEquals("", text(screen, R.id.txtAccountsSyncLastSync));
    }

    // Answers of the forms -------------------------------------------------------------------

    @Test
    public void signInWithAWrongPasswordSaysIncorrectCredentials() throws Exception {
        AccountsWebService.createAccount(ctx, "Ann", EMAIL, PASSWORD);
        signIn(Robolectric.buildActivity(AccountsLoginActivity.class).setup().get(), EMAIL, "wrong-one");

        assertEquals(ctx.getString(R.string.login_incorrect_credentials), answer());
        // A failed sign-in leaves the API key empty, that is signed out.
        assertEquals("", Utility.getAccountApiKey(ctx));
    }

    @Test
    public void createAccountWithATakenEmailSaysItExists() throws Exception {
        AccountsWebService.createAccount(ctx, "Ann", EMAIL, PASSWORD);
        AccountsCreateAccountActivity form = Robolectric.buildActivity(AccountsCreateAccountActivity.class).setup().get();
        createAccount(form, "Bob", EMAIL, "other-secret");

        assertEquals(ctx.getString(R.string.create_account_email_exists), answer());
        Ui.press(BUTTON_POSITIVE);
        // Unlike a success, confirming this answer leaves the form open for another try.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aBadFieldGetsAnErrorAndNothingIsSent() {
        AccountsCreateAccountActivity form = Robolectric.buildActivity(AccountsCreateAccountActivity.class).setup().get();
        // A three-character password fails the form's own check before any request.
        createAccount(form, "Ann", EMAIL, "abc");

        assertEquals(ctx.getString(R.string.create_account_input_err_too_short_password),
                ((EditText) form.findViewById(R.id.etCreateAccountPassword)).getError().toString());
        // Only the password field gets an error, no dialog opens, and the login below fails, which
        // shows the account never reached the server.
        assertNull(((EditText) form.findViewById(R.id.etCreateAccountEmail)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Incorrect credentials", AccountsWebService.login(ctx, EMAIL, "abc"));
    }

    @Test
    public void signInWithTheServerDownSaysConnectionFailed() throws Exception {
        // Stopping the server makes the connection fail; nulling the field keeps stopServer from
        // stopping it again.
        server.stop();
        server = null;
        signIn(Robolectric.buildActivity(AccountsLoginActivity.class).setup().get(), EMAIL, PASSWORD);

        assertEquals(ctx.getString(R.string.accounts_connection_failed), answer());
    }

    // ----------------------------------------------------------------------------------------

    /**
     * The main screen with its menu made. Frames are then paused (they run only as the clock moves):
     * else the sync spinner's endless animation keeps each idle running until the sync has ended.
     */
    private MainActivity startMain() {
        MainActivity activity = Ui.startMain();
        ShadowChoreographer.setPaused(true);
        return activity;
    }

    /** Waits as Ui.waitFor does, moving the clock so that paused frames (and what they hold up) run. */
    private static void waitWithFrames(BooleanSupplier condition) throws InterruptedException {
        // Each poll first moves the clock 20 ms, so paused frames and posted work run between
        // checks.
        Ui.waitFor(() -> {
            Ui.idleFor(20);
            return condition.getAsBoolean();
        });
    }

    private void signIn() {
        // Goes through the web service directly; the later account and sync checks rely on login
        // storing the name, email and key in preferences.
        assertEquals("Success", AccountsWebService.createAccount(ctx, "Ann", EMAIL, PASSWORD));
        assertEquals("Success", AccountsWebService.login(ctx, EMAIL, PASSWORD));
    }

    private void createAccount(Activity form, String name, String email, String password) {
        ((EditText) form.findViewById(R.id.etCreateAccountName)).setText(name);
        ((EditText) form.findViewById(R.id.etCreateAccountEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etCreateAccountPassword)).setText(password);
        form.findViewById(R.id.createAccountBtnCreateAccount).performClick();
    }

    private void signIn(Activity form, String email, String password) {
        ((EditText) form.findViewById(R.id.etAccountsLoginEmail)).setText(email);
        ((EditText) form.findViewById(R.id.etAccountsLoginPassword)).setText(password);
        form.findViewById(R.id.accountsLoginBtnLogin).performClick();
    }

    /** The message of the dialog that replaces the form's progress dialog. */
    private String answer() throws InterruptedException {
        // Must be called while the form's progress dialog is still the latest dialog shown.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        assertFalse(progress.isShowing());
        return shadowOf(Ui.dialog()).getMessage().toString();
    }

    private void syncNow(AccountsSyncActivity screen) throws InterruptedException {
        byText(screen, R.string.sync_layout_btn_sync_now).performClick();
        // Sync now must open a progress dialog at once; its closing marks the end of the sync,
        // whether it succeeded or failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Ui.waitFor(() -> !progress.isShowing());
    }

    private static void assertStarted(Activity from, Class<? extends Activity> started) {
        // Takes the next recorded intent off the list, so successive calls check starts in the
        // order they happened.
        assertEquals(started.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View byText(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views whose text contains the string resource, ignoring
        // case, and requires exactly one.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** The local row of that name, or null. */
    private Device local(String name) {
        // Scans every row, deleted ones included, then reloads the first match by _id through
        // getDevice.
        try (Cursor rows = db.getAllDevicesAsCursor()) {
            while (rows.moveToNext()) {
                if (name.equals(rows.getString(1))) return db.getDevice(rows.getInt(0));
            }
        }
        return null;
    }

    /** Creates a row on the server as another phone of the signed-in account would; returns its id. */
    private int serverCreate(String name, int deleted, long localTimestamp) {
        // Index 0 of createDevice's answer is the new server id.
        return Integer.parseInt(AccountsWebService.createDevice(ctx, name, "BROADCAST", "9", MAC, deleted, localTimestamp)[0]);
    }

    /** All of the account's rows on the server, read as a phone that never synced would. */
    private JSONArray serverRows() {
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(ctx.getString(R.string.wol_web_service_devices_sync_url_https)).openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Application-Key", ctx.getString(R.string.wol_web_service_application_key));
            post.setRequestProperty("Authorization", Utility.getAccountApiKey(ctx));
            // row_version=0 in the body and the two headers make the server answer with the
            // account's rows in a devices array.
            post.getOutputStream().write("row_version=0".getBytes(StandardCharsets.UTF_8));
            return new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("devices");
        } catch (Exception e) {
            // Any HTTP or JSON failure fails the test as an AssertionError, so callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    private JSONObject serverRow(int id) throws Exception {
        JSONArray rows = serverRows();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("id") == id) return rows.getJSONObject(i);
        }
        // A missing id fails the test rather than returning null.
        throw new AssertionError("no server row " + id);
    }
}
