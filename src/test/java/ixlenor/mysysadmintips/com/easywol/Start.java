/*
 * Starts an AccountServer on the port of the test HTTPS URL resource, with the app's application
 * key. It then launches the activity that the package's launch intent names and prints its title
 * and each listed device's name and MAC before stopping the server.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import accountserver.AccountServer;

/**
 * The app's start: under Robolectric, runs the account-server stand-in and the launcher activity
 * that the manifest declares, and prints what the main screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The port is taken from the test URL resource, so the app's requests to that URL reach
        // this server.
        AccountServer server = Ui.startServer(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is looked up from the launch intent's component, so the test follows whatever
        // the manifest declares.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        System.out.println(activity.getTitle() + ": " + list.getCount() + " device(s)");
        for (int i = 0; i < list.getCount(); i++) {
            // The list's items are cursor rows, so columns are read by name.
            Cursor row = (Cursor) list.getItemAtPosition(i);
            System.out.println(row.getString(row.getColumnIndex("name")) + "  " + row.getString(row.getColumnIndex("mac")));
        }
        server.stop();
    }
}
