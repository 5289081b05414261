/*
 * Main screen of a Wake-on-LAN app. It lists saved devices from the local SQLite helper, lets the
 * user add, edit or soft-delete them, and sends a magic packet when a row is tapped or picked from
 * its context menu. The list is backed by a cursor of non-deleted rows, and refreshListView
 * re-queries it on resume and after each change. Each add, edit or delete also marks the row dirty
 * and starts a Sync task. SendWOL builds and sends packets off the UI thread and reports back
 * through a status TextView and toasts. The options menu can also copy the database file to and
 * from the public Downloads folder; it asks for storage permission first and resumes the chosen
 * action from the permission callback.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.channels.FileChannel;

public class MainActivity extends FragmentActivity {

    private final String LOG_TAG = MainActivity.class.getSimpleName();

    /**
     * The two request codes let onRequestPermissionsResult tell which storage action asked for
     * permission, so it can rerun that same action once permission is granted. They must therefore
     * differ from each other.
     */
    final int REQUEST_CODE_WRITE_STORAGE_EXPORT_DATABASE = 100;
    final int REQUEST_CODE_WRITE_STORAGE_IMPORT_DATABASE = 101;

    /**
     * Static so that getDataAdapter can hand it to code outside this activity. Each onCreate
     * replaces it, so it refers to the adapter of the latest instance. Later changes swap its
     * cursor through refreshListView rather than building a new adapter.
     */
    static SimpleCursorAdapter mDataAdapter;
    /**
     * Current cursor over the non-deleted devices. refreshListView replaces it through
     * changeCursor, which also closes the previous cursor.
     */
    Cursor mDeviceCursor;
    /**
     * Created when the activity object is constructed, with the activity as its context. Every
     * list query, device lookup, insert, update and soft delete in this class goes through this
     * one helper. importDatabase closes it before overwriting its file.
     */
    MySQLiteHelper db = new MySQLiteHelper(this);
    /**
     * Set when the options menu is inflated and passed to every Sync started in this class. It
     * stays null until onCreateOptionsMenu runs, so a Sync started before that receives null.
     */
    MenuItem mSyncIcon;

    /**
     * File name of the backup inside the public Downloads folder. Export writes this file and
     * import reads it, so both must use the same name.
     */
    final String mExportedDbName = "EasyWOL-Data-Backup";


    public static SimpleCursorAdapter getDataAdapter() {
        return mDataAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Google Analytics Tracker
        Tracker t = ((Trackers) this.getApplication()).getTracker(Trackers.TrackerName.APP_TRACKER);
        // Records a screen view on the app's tracker. The tracker comes from the Application
        // object, which must be the Trackers class for the cast above to succeed.
        t.setScreenName("Easy WOL Main Activity");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        t.enableAdvertisingIdCollection(true);

        // Get cursor
        mDeviceCursor = db.getNotDeletedDevicesAsCursor();

        // Each column name is bound, in order, to the view id at the same index in toView: name
        // goes to R.id.name and mac goes to R.id.mac. SimpleCursorAdapter also needs an _id column
        // in the cursor, and that column supplies the row ids used for lookups below.
        String[] fromColumn = new String[] {"name", "mac"};
        int[] toView = new int[] {R.id.name, R.id.mac};

        // Get the ListView from the layout XML
        ListView lv = (ListView) findViewById(R.id.listView1);

        // Create adapter for the device list
        mDataAdapter = new SimpleCursorAdapter(this, R.layout.devices_list, mDeviceCursor, fromColumn, toView, 0);

        // registerForContextMenu makes a long press on a row call onCreateContextMenu with this
        // ListView as the view.
        lv.setAdapter(mDataAdapter);
        registerForContextMenu(lv);

        // When clicked, send WOL request.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The id argument is the row's _id from the cursor, narrowed to int for getDevice.
                // The three strings are passed in the order doInBackground reads them: address,
                // port, then MAC.
                Device device = db.getDevice((int) id);
                new SendWOL().execute(device.getAddress(), device.getPort(), device.getMac());
            }
        });
    }

    // Refresh the list view whenever returning back to the app (i.e. when resuming)
    @Override
    protected void onResume() {
        super.onResume();
        // Re-query database for updated cursor.
        refreshListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept in a field so that Sync tasks started anywhere in the activity, including the
        // dialogs' save listeners, can use this menu item.
        mSyncIcon = menu.findItem(R.id.action_sync);

        // Delay before sync so that the menu has time to inflate before starting animation
        Handler handler = new Handler();
        // Runs on the main thread 300 ms after the menu is created. A sync starts each time the
        // options menu is built, and it is given the application context rather than the activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Sync(getApplicationContext(), false, mSyncIcon).execute();
            }
        }, 300);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For getting the version name
        String versionName = "";

        // If the lookup fails, versionName stays empty, so the feedback subject and the help title
        // then end in a bare " v".
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error finding version name:", e);
        }

        switch (item.getItemId()) {
            case R.id.action_new:
                // Open up new WOL prompt box
                LayoutInflater layoutInflater1 = LayoutInflater.from(MainActivity.this);
                View promptView1 = layoutInflater1.inflate(R.layout.new_entry, null);

                final Spinner spinner = (Spinner)promptView1.findViewById(R.id.spinner);
                // Position 1 is the default port choice. The edit dialog maps a stored port "9" to
                // this position and "7" to position 0, while position 2 means a custom port typed
                // into etCustomPort.
                spinner.setSelection(1);
                final EditText etCustomPort = (EditText) promptView1.findViewById(R.id.etInputCustomPort);

                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(MainActivity.this);
                // Both button listeners are empty. The positive one is there only so the builder
                // creates the button; its click handler is replaced after show() below.
                alertDialogBuilder1.setTitle(getString(R.string.input_title))
                        .setIcon(R.drawable.ic_new)
                        .setView(promptView1)
                        .setPositiveButton(getString(R.string.input_btn_save),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                })
                        .setNegativeButton(getString(R.string.input_btn_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                // Show prompt
                AlertDialog newEntryPrompt = alertDialogBuilder1.create();
                newEntryPrompt.show();

                // Override onClick (for prompt save button)
                //  -- so errors won't automatically force dismiss
                Button newEntryOkButton = newEntryPrompt.getButton(DialogInterface.BUTTON_POSITIVE);
                // getButton returns the button only once the dialog has been shown, so this call
                // must follow show(). The replacement listener does not dismiss the dialog on its
                // own: the dialog stays open, with field errors shown, until
                // NewEntryButtonListener saves and calls dismiss.
                newEntryOkButton.setOnClickListener(new NewEntryButtonListener(newEntryPrompt));

                // Broadcast checkbox hides the address field
                final CheckBox cb = (CheckBox) promptView1.findViewById(R.id.checkBox);
                final EditText etAddress = (EditText) promptView1.findViewById(R.id.etInputAddress);

                // Toggling the box always clears the address text. When the box is checked, the
                // save listener writes the "BROADCAST" marker into this field, so no user-typed
                // address is kept in that case.
                cb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        etAddress.setText("");

                        if (cb.isChecked())
                            etAddress.setVisibility(View.GONE);
                        else
                            etAddress.setVisibility(View.VISIBLE);
                    }
                });

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // INVISIBLE, unlike GONE, keeps the custom-port field's space in the
                        // layout, so switching between preset and custom ports does not change the
                        // dialog's size.
                        if (position == 2)
                            etCustomPort.setVisibility(View.VISIBLE);
                        else
                            etCustomPort.setVisibility(View.INVISIBLE);
                    }
                });

                break;
            case R.id.action_sync:
                // Open Account Settings
                startActivity(new Intent(getApplicationContext(), AccountsActivity.class));
                break;
            case R.id.action_export:
                // Both export and import may only request permission and return at this point. The
                // file copy then starts from onRequestPermissionsResult once permission is
                // granted.
                exportDatabase();
                break;
            case R.id.action_import:
                importDatabase();
                break;
            case R.id.action_feedback:
                // Send feedback email
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "feedback@mail.example", null));
                // The subject carries the app's version name. If no installed app handles the
                // SENDTO intent, startActivity throws and a short toast is shown instead.
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.menu_feedback_email_subject) + " v" + versionName);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    String errNoAppsFound = "Error: Cannot find email clients.";
                    Log.e(LOG_TAG, "Error: No apps to handle send email intent");
                    Toast.makeText(this, errNoAppsFound, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_help:
                // Help
                LayoutInflater layoutInflaterHelp = getLayoutInflater();
                View promptViewHelp = layoutInflaterHelp.inflate(R.layout.help_dialog, null, false);

                AlertDialog helpDialog = new AlertDialog.Builder(MainActivity.this).create();
                helpDialog.setIcon(R.drawable.ic_launcher);
                helpDialog.setTitle(getString(R.string.app_name) + " v" + versionName);
                helpDialog.setView(promptViewHelp);

                // Show prompt
                helpDialog.show();

                // Hyperlink Link
                TextView tv = (TextView) helpDialog.findViewById(R.id.helpHyperlink);
                // These lookups must come after show(), because the dialog creates its content
                // views only when shown. The text is parsed from HTML string resources, and
                // LinkMovementMethod makes the links in it respond to taps.
                tv.setText(Html.fromHtml(getString(R.string.help_dialog_hyperlink)));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                TextView tv2 = (TextView) helpDialog.findViewById(R.id.helpHyperlink_2);
                tv2.setText(Html.fromHtml(getString(R.string.help_dialog_hyperlink_2)));
                tv2.setMovementMethod(LinkMovementMethod.getInstance());

                // OK Button
                Button helpOkButton = (Button) helpDialog.findViewById(R.id.helpOkButton);
                // The help layout has its own OK button instead of dialog buttons, so this button
                // must dismiss the dialog itself.
                helpOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helpDialog.dismiss();
                    }
                });

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Every change path calls this on the UI thread and relies on mDataAdapter having been set in
     * onCreate. It runs a fresh query each time, and changeCursor gives the new cursor to the
     * adapter and closes the old one.
     */
    protected void refreshListView() {
        // Re-query database for updated cursor.
        mDeviceCursor = db.getNotDeletedDevicesAsCursor();
        // Assign adapter to ListView
        mDataAdapter.changeCursor(mDeviceCursor);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the device list is registered for a context menu, so other views add no items. The
        // menu header shows the device name, looked up by the pressed row's id.
        if (v.getId()==R.id.listView1) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            ListView lv = (ListView) v;

            int itemSelected = (int) info.id;
            menu.setHeaderTitle(db.getDevice(itemSelected).getName());

            String[] menuItems = {getString(R.string.contMenu_Send_WOL_Command),
                    getString(R.string.contMenu_Edit),
                    getString(R.string.contMenu_Delete)
            };

            // Item ids and orders are the indices 0 to 2. onContextItemSelected, however,
            // identifies the chosen action by comparing titles against these same strings.
            for (int i = 0; i<menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row id comes from the menu info of the long-pressed item. It is final so that the
        // delete confirmation listener can still use it after the menu has closed.
        final int itemSelected = (int) ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).id;

        // Matching is done on the localized title text. Each branch therefore works only while
        // onCreateContextMenu builds its titles from the same string resources.
        if (item.getTitle().equals(getString(R.string.contMenu_Send_WOL_Command))) {
            // Send WOL Command
            Device device = db.getDevice(itemSelected);
            new SendWOL().execute(device.getAddress(), device.getPort(), device.getMac());

        } else if (item.getTitle().equals(getString(R.string.contMenu_Edit))) {
            // Edit
            Device device = db.getDevice(itemSelected);

            LayoutInflater layoutInflater2 = LayoutInflater.from(MainActivity.this);
            View promptView2 = layoutInflater2.inflate(R.layout.new_entry, null);

            EditText etEditName = (EditText) promptView2.findViewById(R.id.etInputName);
            etEditName.setText(device.getName());
            EditText etEditAddress = (EditText) promptView2.findViewById(R.id.etInputAddress);
            etEditAddress.setText(device.getAddress());
            EditText etEditMac = (EditText) promptView2.findViewById(R.id.etInputMac);
            etEditMac.setText(device.getMac());

            final CheckBox cb = (CheckBox) promptView2.findViewById(R.id.checkBox);
            final EditText etAddress = (EditText) promptView2.findViewById(R.id.etInputAddress);
            final EditText etCustomPort = (EditText) promptView2.findViewById(R.id.etInputCustomPort);
            // The stored port decides the spinner position: "7" gives 0, "9" gives 1, and any
            // other value gives 2, with the custom field shown and filled in. For example, a
            // stored port "4000" selects position 2 and puts 4000 into etCustomPort.
            Spinner spinner = (Spinner)promptView2.findViewById(R.id.spinner);

            // Set spinner based upon saved setting port name
            if (device.getPort().equals("7"))
                spinner.setSelection(0);
            else if (device.getPort().equals("9"))
                spinner.setSelection(1);
            else {
                spinner.setSelection(2);
                etCustomPort.setVisibility(View.VISIBLE);
                etCustomPort.setText(device.getPort());
            }

            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(MainActivity.this);
            // The title uses the name that was just loaded into the name field, so it shows the
            // device's saved name.
            alertDialogBuilder2.setTitle(getString(R.string.contMenu_Edit) + ": " + etEditName.getText().toString())
                    .setIcon(R.drawable.ic_edit)
                    .setView(promptView2)
                    .setPositiveButton(getString(R.string.input_btn_save),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            })
                    .setNegativeButton(getString(R.string.input_btn_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

            // display prompt
            AlertDialog EditEntryPrompt = alertDialogBuilder2.create();
            EditEntryPrompt.show();

            // When the stored address is the "BROADCAST" marker, the address field and checkbox
            // keep whatever state the layout gives them. Any other address forces the field
            // visible and clears the box, so the stored address can be edited.
            if (!etAddress.getText().toString().equals("BROADCAST")) {
                etAddress.setVisibility(View.VISIBLE);
                cb.setChecked(false);
            }

            // Override onClick (for prompt save button)
            //  -- so errors won't automatically force dismiss
            Button newEntryOkButton = EditEntryPrompt.getButton(DialogInterface.BUTTON_POSITIVE);
            // Same ordering as in the new-entry dialog: the positive button exists only after
            // show(). EditButtonListener receives the Device object loaded above and writes the
            // accepted changes into it.
            newEntryOkButton.setOnClickListener(new EditButtonListener(EditEntryPrompt, device));

            cb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    etAddress.setText("");

                    if (cb.isChecked())
                        etAddress.setVisibility(View.GONE);
                    else
                        etAddress.setVisibility(View.VISIBLE);
                }
            });

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 2)
                        etCustomPort.setVisibility(View.VISIBLE);
                    else
                        etCustomPort.setVisibility(View.INVISIBLE);
                }
            });
        } else if (item.getTitle().equals(getString(R.string.contMenu_Delete))) {
            // The name is read before the confirmation dialog opens so that the dialog title can
            // include it.
            final String name = db.getDevice(itemSelected).getName();
            AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(MainActivity.this);
            alertDialogBuilder3.setTitle(getString(R.string.alert_delete_device_title, name));
            alertDialogBuilder3.setMessage(getString(R.string.alert_delete_device_message));

            alertDialogBuilder3.setPositiveButton(getString(R.string.alert_button_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Deletion is soft: the row is marked deleted rather than removed, so
                            // it drops out of getNotDeletedDevicesAsCursor on the refresh below.
                            // Its dirty status is set to 1, the same flag the edit path sets
                            // before starting a Sync. The Device is read first so the toast can
                            // still name it.
                            Device device = db.getDevice(itemSelected);
                            db.markDeleted(itemSelected);
                            db.setDirtyStatus(itemSelected, 1);

                            Toast.makeText(getApplicationContext(), device.getName() + " " + getString(R.string.msg_has_been_deleted), Toast.LENGTH_SHORT).show();
                            refreshListView();
                            new Sync(getApplicationContext(), false, mSyncIcon).execute();
                        }
                    });

            alertDialogBuilder3.setNegativeButton(getString(R.string.alert_button_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Toast.makeText(getApplicationContext(), getString(R.string.msg_cancelled), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog3 = alertDialogBuilder3.create();

            // show alert message
            alertDialog3.show();
        } else {
            // Did not select an item
            return false;
        }

        return true;
    }

    /**
     * Declared as an inner class so it can reach db, refreshListView and mSyncIcon on the
     * activity. On each save tap it checks every field of the new-entry dialog and adds a device
     * only when all checks pass.
     */
    class NewEntryButtonListener implements View.OnClickListener {

        private final Dialog dialog;

        public NewEntryButtonListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            EditText etInputName = (EditText) dialog.findViewById(R.id.etInputName);
            EditText etInputAddress = (EditText) dialog.findViewById(R.id.etInputAddress);
            Spinner spSpinner = (Spinner) dialog.findViewById(R.id.spinner);
            EditText etInputPort = (EditText) dialog.findViewById(R.id.etInputCustomPort);
            EditText etInputMac = (EditText) dialog.findViewById(R.id.etInputMac);
            CheckBox cbCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox);

            // Failures are collected in quit instead of returning early, so every invalid field
            // gets its error shown on the same tap.
            boolean quit = false;

            // Errors from an earlier tap are cleared first, so only the current problems stay
            // marked.
            etInputName.setError(null);
            etInputAddress.setError(null);
            etInputMac.setError(null);
            etInputPort.setError(null);

            // Broadcast check
            if (cbCheckBox.isChecked())
                etInputAddress.setText("BROADCAST");

            // Error Checking
            if (!Utility.validateNotEmpty(etInputName.getText().toString()))
            {
                etInputName.setError(getString(R.string.input_err_Enter_Name));
                quit = true;
            }

            // An address equal to "BROADCAST", written by the checkbox branch just above, skips
            // the IP/DNS check; any other text must pass Utility.validateIpDns. This test must
            // come after the marker is written, or a checked box would be judged on empty text.
            if (!etInputAddress.getText().toString().equals("BROADCAST") && !Utility.validateIpDns(etInputAddress.getText().toString()))
            {
                etInputAddress.setError(getString(R.string.input_err_Enter_valid_IP_or_DNS_address));
                quit = true;
            }

            // The saved MAC is read back from the field, not from etInputMacString. Writing the
            // normalized text back therefore makes it the value that is stored and that SendWOL
            // later splits on ':'.
            String etInputMacString = Utility.validateNormalizeMac(etInputMac.getText().toString());
            if (etInputMacString == "Error")
            {
                etInputMac.setError(getString(R.string.input_err_Enter_valid_MAC_address));
                quit = true;
            } else {
                // Uppercase and add ":"
                etInputMac.setText(etInputMacString);
            }

            String port = "";

            // Position 2 takes the typed port and validates it. Any other position uses the item's
            // label as the port, which SendWOL later parses with Integer.valueOf, so the preset
            // labels must be plain decimal numbers.
            if (spSpinner.getSelectedItemPosition() == 2) {
                port = etInputPort.getText().toString();

                if (!Utility.validatePort(port)) {
                    etInputPort.setError(getString(R.string.input_err_Enter_valid_Port));
                    quit = true;
                }
            } else {
                // get spinner setting as string
                port = spSpinner.getSelectedItem().toString();
            }

            // Saving happens only when every check passed. The local timestamp is in Unix seconds.
            // After the insert, the dialog closes, the list is re-queried so the new row appears,
            // and a Sync is started.
            if (!quit) {
                // Save config
                db.addDevice(new Device(etInputName.getText().toString(),
                        etInputAddress.getText().toString(),
                        port,
                        etInputMac.getText().toString(),
                        -1, 1, 0, -1, System.currentTimeMillis()/1000));
                dialog.dismiss();
                refreshListView();
                new Sync(getApplicationContext(), false, mSyncIcon).execute(); // +sync
            }

        }
    }

    /**
     * Uses the same field checks as NewEntryButtonListener. On success it changes the Device
     * loaded for the edit and saves it through updateDevice, instead of adding a new row.
     */
    class EditButtonListener implements View.OnClickListener {

        private final Dialog dialog;
        private final Device deviceToEdit;

        public EditButtonListener(Dialog dialog, Device deviceToEdit) {
            this.dialog = dialog;
            this.deviceToEdit = deviceToEdit;
        }

        @Override
        public void onClick(View v) {
            EditText etInputName = (EditText) dialog.findViewById(R.id.etInputName);
            EditText etInputAddress = (EditText) dialog.findViewById(R.id.etInputAddress);
            Spinner spSpinner = (Spinner) dialog.findViewById(R.id.spinner);
            EditText etInputPort = (EditText) dialog.findViewById(R.id.etInputCustomPort);
            EditText etInputMac = (EditText) dialog.findViewById(R.id.etInputMac);
            CheckBox cbCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox);

            boolean quit = false;

            etInputName.setError(null);
            etInputAddress.setError(null);
            etInputMac.setError(null);
            etInputPort.setError(null);

            // Broadcast check
            if (cbCheckBox.isChecked())
                etInputAddress.setText("BROADCAST");

            if (!Utility.validateNotEmpty(etInputName.getText().toString()))
            {
                etInputName.setError(getString(R.string.input_err_Enter_Name));
                quit = true;
            }

            if (!etInputAddress.getText().toString().equals("BROADCAST") &&  !Utility.validateIpDns(etInputAddress.getText().toString()))
            {
                etInputAddress.setError(getString(R.string.input_err_Enter_valid_IP_or_DNS_address));
                quit = true;
            }

            String etInputMacString = Utility.validateNormalizeMac(etInputMac.getText().toString());
            if (etInputMacString == "Error")
            {
                etInputMac.setError(getString(R.string.input_err_Enter_valid_MAC_address));
                quit = true;
            } else {
                // Uppercase and add ":"
                etInputMac.setText(etInputMacString);
            }

            String port = "";

            if (spSpinner.getSelectedItemPosition() == 2) {
                port = etInputPort.getText().toString();

                if (!Utility.validatePort(port)) {
                    etInputPort.setError(getString(R.string.input_err_Enter_valid_Port));
                    quit = true;
                }
            } else {
                // get spinner setting as string
                port = spSpinner.getSelectedItem().toString();
            }

            if (!quit) {
                // Edit + Save config
                deviceToEdit.setName(etInputName.getText().toString());
                deviceToEdit.setAddress(etInputAddress.getText().toString());
                deviceToEdit.setPort(port);
                deviceToEdit.setMac(etInputMac.getText().toString());
                // The row is marked dirty and stamped with the local edit time in Unix seconds
                // before the update. This matches the delete path, which also sets dirty status 1
                // before a Sync.
                deviceToEdit.setDirty(1);
                deviceToEdit.setLocalTimestamp(System.currentTimeMillis()/1000);
                db.updateDevice(deviceToEdit);
                refreshListView();
                dialog.dismiss();
                new Sync(getApplicationContext(), false, mSyncIcon).execute(); // +sync
                Toast.makeText(getApplicationContext(), getString(R.string.msg_Saved), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends one Wake-on-LAN packet. The parameters are the address, port and MAC strings, in that
     * order. doInBackground returns either "OK" or a localized error message, which onPostExecute
     * then shows.
     */
    class SendWOL extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            // Check for internet connection available
            final ConnectivityManager connMgr = (ConnectivityManager)MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // With no active network, cancel(true) stops the task before doInBackground runs, and
            // onCancelled is then called instead of onPostExecute, so the "Sending" status text is
            // never set. Otherwise the status line in the main layout shows that a send is in
            // progress.
            if (networkInfo == null) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_ERROR_Please_check_your_connection),
                        Toast.LENGTH_SHORT).show();
                // Cancel the async task
                cancel(true);
            } else {
                //run preExecute as normal
                super.onPreExecute();
                TextView tv = (TextView) findViewById(R.id.textView2);
                tv.setText(getString(R.string.msg_Sending));
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The port string is parsed as a decimal integer. The MAC must contain at least six
            // ':'-separated hex groups for the loop below to read them.
            String address = params[0];
            Integer portVal = Integer.valueOf(params[1]);
            String mac = params[2];

            byte[] macBytes = new byte[6];
            // Each group is parsed in base 16 and narrowed to a byte. For example, "AA" parses to
            // 170 and becomes (byte) -86, which still holds the bit pattern 0xAA.
            String[] macSplit = mac.split(":");
            for (int i = 0; i<macBytes.length; i++) {
                macBytes[i] = (byte)Integer.parseInt(macSplit[i], 16);
            }

            // Magic packet: 6 x 0xFF followed by the MAC repeated 16 times
            byte[] bytes = new byte[6+16*macBytes.length];
            // The buffer holds 6 + 16 * 6 = 102 bytes. After the six 0xFF bytes, the second loop
            // steps by 6 from offset 6, so it copies the MAC exactly 16 times, at offsets 6, 12
            // and so on up to 96.
            for (int i=0; i<6; i++) {
                bytes[i] = (byte)0xff;
            }
            for (int i=6; i<bytes.length; i+=macBytes.length) {
                System.arraycopy(macBytes, 0, bytes, i, macBytes.length);
            }

            InetAddress inetAddr;
            // The "BROADCAST" marker selects the subnet broadcast address. Any other text is
            // resolved as an IP address or host name; a host name may need a DNS lookup, which
            // here runs off the UI thread.
            if (address.equals("BROADCAST")) {
                try {
                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    DhcpInfo hisDhcps = wifi.getDhcpInfo();

                    // Without DHCP information, the code falls back to the limited broadcast
                    // address 255.255.255.255.
                    if (hisDhcps == null) {
                        inetAddr = InetAddress.getByName("255.255.255.255");
                    }
                    else {
                        // calculate subnet address
                        int broadcast;
                        broadcast = (hisDhcps.ipAddress & hisDhcps.netmask) | ~hisDhcps.netmask;
                        byte[] quads = new byte[4];
                        for (int k = 0; k < 4; k++)
                            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
                        inetAddr = InetAddress.getByAddress(quads);
                    }
                }catch (Exception e) {
                    // Any failure while finding the broadcast address ends the task with this
                    // message, and no packet is sent.
                    Log.e(LOG_TAG, "Error finding broadcast address:", e);
                    return getString(R.string.msg_ERROR_FAILED_TO_OBTAIN_BROADCAST_ADDRESS);
                }
            }
            else {
                try {
                    inetAddr = InetAddress.getByName(address);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Error resolving DNS/IP address:", e);
                    return getString(R.string.msg_ERROR_Invalid_IP_or_DNS_address);
                }
            }
            // A port outside 0 to 65535 makes the DatagramPacket constructor throw an
            // IllegalArgumentException. It is caught below and reported as a connection error,
            // just like a failed send.
            try {
                DatagramPacket packet = new DatagramPacket(bytes, bytes.length, inetAddr, portVal);
                // A new socket is opened per send and closed whether or not send throws.
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.send(packet);
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "Connection Failed:", e);
                return getString(R.string.msg_CONNECTION_ERROR);
            }

            // "OK" is the success marker that onPostExecute compares against; every other return
            // value is an error message.
            return "OK";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate();
        }

        @Override
        protected void onPostExecute(String result) {
            // Clears the "Sending" text set in onPreExecute. It then toasts either the success
            // message or the error string returned by doInBackground.
            TextView tv = (TextView) findViewById(R.id.textView2);
            tv.setText("");

            // Only on a successful send, the RateMeMaybe helper is set up with its prompt limits
            // and button texts and run 500 ms later on the main thread.
            if (result.equals("OK")) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_Command_Successfully_Sent),Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Check whether it's time to rate yet
                        RateMeMaybe rmm = new RateMeMaybe(MainActivity.this);
                        rmm.setPromptMinimums(10, 14, 10, 7);
                        rmm.setDialogTitle(getString(R.string.rate_me_dialog_title));
                        rmm.setDialogMessage(getString(R.string.rate_me_dialog_message));
                        rmm.setPositiveBtn(getString(R.string.rate_me_dialog_button_yes));
                        rmm.setNeutralBtn(getString(R.string.rate_me_dialog_button_not_now));
                        rmm.setNegativeBtn(getString(R.string.rate_me_dialog_button_never));
                        rmm.run();
                    }
                }, 500);
            } else
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Copies the live database file to Downloads under mExportedDbName. Without permission, it
     * shows a rationale dialog or requests permission directly, then returns.
     * onRequestPermissionsResult calls this method again after a grant, and that call then takes
     * the granted branch.
     */
    private void exportDatabase() {
        // Check for Permission to Write to External Storage
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder3.setTitle(getString(R.string.permission_request_dialog_title));
                alertDialogBuilder3.setMessage(getString(R.string.permission_request_dialog_message));

                alertDialogBuilder3.setPositiveButton(getString(R.string.alert_button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Request WRITE_EXTERNAL_STORAGE
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_CODE_WRITE_STORAGE_EXPORT_DATABASE);
                            }
                        });

                AlertDialog alertDialog3 = alertDialogBuilder3.create();

                // show alert message
                alertDialog3.show();
            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_WRITE_STORAGE_EXPORT_DATABASE);

                // REQUEST_CODE_WRITE_STORAGE_EXPORT_DATABASE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            // Permission ALREADY GRANTED!!

            // Path of the app's database.
            final String inFileName = getDatabasePath(db.getDatabaseName()).toString();

            // Set the backup file the path within the sdcard.
            final String outFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + mExportedDbName;

            // Both File objects are final so the confirmation listener can use them after this
            // method has returned.
            final File currentDB = new File(inFileName);
            final File backupDB = new File(outFileName);

            // Check if there is a Download folder to store the database
            File downloadFolder = new File(Environment.
                                    getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
            // The Downloads folder is created if it is missing, so that FileOutputStream can
            // create the backup file inside it.
            if (!downloadFolder.exists()) {
                downloadFolder.mkdir();
            }


            String titleString = "";
            String messageString = "";

            // The same confirmation dialog is shown either way; only its wording changes when a
            // backup already exists. Confirming overwrites that file, since FileOutputStream
            // truncates an existing file.
            if (backupDB.exists()) {
                // File already exists, warn user and prompt to replace
                titleString = getString(R.string.export_dialog_file_exists_title);
                messageString = getString(R.string.export_dialog_file_exists_message, outFileName);
            } else {
                titleString = getString(R.string.export_dialog_export_title);
                messageString = getString(R.string.export_dialog_export_message);
            }

            AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(MainActivity.this);
            alertDialogBuilder3.setTitle(titleString);
            alertDialogBuilder3.setMessage(messageString);

            alertDialogBuilder3.setPositiveButton(getString(R.string.alert_button_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Copies the whole database file in one pass. The streams are
                                // closed whether or not the copy throws.
                                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                                    // transferFrom at position 0 with the source's full size
                                    // copies the whole file. An IOException leads to the failure
                                    // dialog, whose message includes the exception text.
                                    dst.transferFrom(src, 0, src.size());
                                }

                                // Successful export dialog
                                AlertDialog.Builder alertDialogBuilderSuccess = new AlertDialog.Builder(MainActivity.this);
                                alertDialogBuilderSuccess.setTitle(getString(R.string.export_dialog_export_completed_title));
                                alertDialogBuilderSuccess.setMessage(getString(R.string.export_dialog_export_completed_message,
                                                                                    Environment.DIRECTORY_DOWNLOADS,
                                                                                    outFileName));

                                // Ok button
                                alertDialogBuilderSuccess.setPositiveButton(getString(R.string.alert_button_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });

                                // Show alert
                                AlertDialog alertDialogSuccess = alertDialogBuilderSuccess.create();
                                alertDialogSuccess.show();
                            } catch (IOException e) {
                                Log.e(LOG_TAG, "Error Exporting Database: ", e);

                                AlertDialog.Builder alertDialogBuilderFailure = new AlertDialog.Builder(MainActivity.this);
                                alertDialogBuilderFailure.setTitle(getString(R.string.export_dialog_failed_title));
                                alertDialogBuilderFailure.setMessage(getString(R.string.export_dialog_failed_message, e));

                                // Ok button
                                alertDialogBuilderFailure.setPositiveButton(getString(R.string.alert_button_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                AlertDialog alertDialogFailure = alertDialogBuilderFailure.create();
                                alertDialogFailure.show();
                            }
                        }
                    });
            alertDialogBuilder3.setNegativeButton(getString(R.string.alert_button_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog3 = alertDialogBuilder3.create();

            alertDialog3.show();
        }
    }

    /**
     * The reverse of exportDatabase: after confirmation it copies Downloads/mExportedDbName over
     * the app's database file. It follows the same permission flow, using its own request code.
     */
    private void importDatabase() {
        // Check for Permission to Write to External Storage
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder3.setTitle(getString(R.string.permission_request_dialog_title));
                alertDialogBuilder3.setMessage(getString(R.string.permission_request_dialog_message));

                alertDialogBuilder3.setPositiveButton(getString(R.string.alert_button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Request WRITE_EXTERNAL_STORAGE
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_CODE_WRITE_STORAGE_IMPORT_DATABASE);
                            }
                        });

                AlertDialog alertDialog3 = alertDialogBuilder3.create();

                // show alert message
                alertDialog3.show();
            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_WRITE_STORAGE_IMPORT_DATABASE);

                // REQUEST_CODE_WRITE_STORAGE_IMPORT_DATABASE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            // Permission ALREADY GRANTED!!

            // Path of the app's database.
            final String outFileName = getDatabasePath(db.getDatabaseName()).toString();

            // Set the backup file the path within the sdcard.
            final String inFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + mExportedDbName;

            // Access the copied database so SQLiteHelper will over-write it
            // with the backed up data.
            final File currentDB = new File(outFileName);
            final File backupDB = new File(inFileName);

            if (backupDB.exists()) {
                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(MainActivity.this);
                alertDialogBuilder3.setTitle(getString(R.string.import_dialog_import_database_title));
                alertDialogBuilder3.setMessage(getString(R.string.import_dialog_import_database_message));

                alertDialogBuilder3.setPositiveButton(getString(R.string.alert_button_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The helper is closed before its file is replaced. The later
                                // refreshListView and Sync calls go through the same helper
                                // object.
                                db.close(); // Close before import overwrite

                                try {
                                    try (FileChannel src = new FileInputStream(backupDB).getChannel();
                                         FileChannel dst = new FileOutputStream(currentDB).getChannel()) {
                                        // transferTo copies src.size() bytes from position 0 into
                                        // the database file, which FileOutputStream truncated when
                                        // it was opened.
                                        src.transferTo(0, src.size(), dst);
                                    }

                                    // Successful import dialog
                                    AlertDialog.Builder alertDialogBuilderSuccess = new AlertDialog.Builder(MainActivity.this);
                                    alertDialogBuilderSuccess.setTitle(getString(R.string.import_dialog_import_completed_title));
                                    alertDialogBuilderSuccess.setMessage(getString(R.string.import_dialog_import_completed_message));

                                    // Ok button
                                    alertDialogBuilderSuccess.setPositiveButton(getString(R.string.alert_button_ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });

                                    // Show alert
                                    AlertDialog alertDialogSuccess = alertDialogBuilderSuccess.create();
                                    alertDialogSuccess.show();

                                    // The list refresh and the Sync run only after a successful
                                    // copy. Any exception, not only an IOException, leads to the
                                    // failure dialog instead.
                                    refreshListView();
                                    new Sync(getApplicationContext(), false, mSyncIcon).execute(); // +sync
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, "Error Importing Database: ", e);

                                    AlertDialog.Builder alertDialogBuilderFailure = new AlertDialog.Builder(MainActivity.this);
                                    alertDialogBuilderFailure.setTitle(getString(R.string.import_dialog_import_failed_title));
                                    alertDialogBuilderFailure.setMessage(getString(R.string.import_dialog_import_failed_message, e));

                                    // Ok button
                                    alertDialogBuilderFailure.setPositiveButton(getString(R.string.alert_button_ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                    AlertDialog alertDialogFailure = alertDialogBuilderFailure.create();
                                    alertDialogFailure.show();
                                }

                                // The confirmation dialog is dismissed whether the copy succeeded
                                // or failed.
                                dialogInterface.dismiss();
                            }
                        });

                alertDialogBuilder3.setNegativeButton(getString(R.string.alert_button_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog3 = alertDialogBuilder3.create();
                alertDialog3.show();
            } else {
                // File not found

                AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(MainActivity.this);
                // The not-found message gives the expected file name, folder and full path, so the
                // user knows where to place a backup.
                alertDialogBuilder3.setTitle(getString(R.string.import_dialog_import_file_not_found_title));
                alertDialogBuilder3.setMessage(getString(R.string.import_dialog_import_file_not_found_message,
                                                        mExportedDbName,
                                                        Environment.DIRECTORY_DOWNLOADS,
                                                        inFileName,
                                                        Environment.DIRECTORY_DOWNLOADS));

                alertDialogBuilder3.setPositiveButton(getString(R.string.alert_button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog alertDialog3 = alertDialogBuilder3.create();
                alertDialog3.show();
            }
        }
    }

    /**
     * Reruns the action that matches the request code once permission is granted. An empty
     * grantResults array means the request was interrupted and is treated as a denial, shown as a
     * long toast. Any other request code matches no case, so nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_STORAGE_EXPORT_DATABASE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-attempt Export
                    exportDatabase();

                } else {
                    Toast.makeText(this, getString(R.string.msg_do_not_have_permissions), Toast.LENGTH_LONG).show();
                }
                return;
            }

            case REQUEST_CODE_WRITE_STORAGE_IMPORT_DATABASE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-attempt Import
                    importDatabase();

                } else {
                    Toast.makeText(this, getString(R.string.msg_do_not_have_permissions), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
