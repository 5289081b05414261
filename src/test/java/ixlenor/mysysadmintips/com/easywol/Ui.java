package ixlenor.mysysadmintips.com.easywol;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/** What the tests do as a user would: idle the main thread, wait for tasks, press dialog buttons. */
class Ui {

    /** Opens the launcher activity on the device list. */
    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Robolectric's main looper is paused: posted work runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on, running what the main thread had posted for that time. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background tasks finish until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds, before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling each round runs what a background task posted back to the main thread.
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static AlertDialog dialog() {
        // The dialog shown last, even after it has closed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Picks an entry of a device row's context menu, as a long press and a tap would. */
    static boolean contextMenu(MainActivity activity, int position, int title) {
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        final ContextMenu.ContextMenuInfo info =
                new AdapterView.AdapterContextMenuInfo(null, position, list.getItemIdAtPosition(position));
        MenuItem item = new RoboMenuItem() {
            // A plain RoboMenuItem has no menu info, so this one hands over the row.
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        }.setTitle(activity.getString(title));
        boolean handled = activity.onContextItemSelected(item);
        idle();
        return handled;
    }

    static AccountServer startServer(Context context) throws Exception {
        // Listens on the port of the test URL the app calls, with the app's key.
        return AccountServer.start(Uri.parse(context.getString(R.string.wol_web_service_test_url_https)).getPort(),
                context.getString(R.string.wol_web_service_application_key));
    }
}
