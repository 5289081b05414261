/*
 * Runs a two-way sync of saved devices between the local SQLite database and the remote accounts
 * web service on a background thread. onPreExecute cancels the task when there is no active
 * network or no saved API key, then shows either a blocking progress dialog for a user-started
 * sync or a spinning action-bar icon for an automatic one. doInBackground first merges the
 * server's device list into local rows, then pushes rows still flagged as locally changed, and
 * only then purges rows flagged as deleted. It returns "OK" or a localized error message, and
 * onPostExecute turns that into a toast and last-sync time, or a list refresh for automatic runs.
 * mSyncEnded is the state shared between that result and the animation listener that stops the
 * spinner.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sync extends AsyncTask<Void,String,String> {
    private final String LOG_TAG = AccountsSyncActivity.class.getSimpleName();
    /**
     * Set in onPostExecute and read by the animation listener on each repeat, so the spinner stops
     * at the end of its current turn rather than at once.
     */
    boolean mSyncEnded=false;
    /**
     * True when the user started the sync; it chooses dialog or spinner, and toast or silent list
     * refresh.
     */
    boolean mInteractive;

    /**
     * Its action view is replaced by the spinning image in automatic mode, so it must be non-null
     * then.
     */
    MenuItem mSyncIcon;

    private Context mContext;
    MySQLiteHelper db;
    private ProgressDialog pDialog;

    public Sync(Context mContext, boolean mInteractive, MenuItem mSyncIcon) {
        this.mContext = mContext;

        db= new MySQLiteHelper(this.mContext);
        this.mInteractive= mInteractive;

        this.mSyncIcon=mSyncIcon;

    }
    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        //check if there is a network connection
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection; cancelling here, before any dialog or spinner
        // exists, keeps doInBackground and onPostExecute from running, and the return stops the UI
        // setup below.
        if (cm.getActiveNetworkInfo() == null)
        {
            if (mInteractive){
                Toast.makeText(this.mContext, mContext.getString(R.string.msg_ERROR_Please_check_your_connection), Toast.LENGTH_SHORT).show();}
            this.cancel(true);
            return;
        }
        //if there is no APIkey saved, cancel request
        if (Utility.getAccountApiKey(mContext).equals("")){
            this.cancel(true);
            return;
        }

        //If the sinc was started from the user click on the refresh button
        if (mInteractive) {
            pDialog = new ProgressDialog(this.mContext);
                pDialog.setMessage(this.mContext.getString(R.string.sync_progress_message_synchronising_data));
            // Non-cancelable so the user cannot act on the list mid-sync; it is dismissed in
            // onPostExecute.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        //If it's an automatic sinc, start the refresh animation in the action bar
        else {
            // An automatic sync only goes ahead when auto-sync is enabled; otherwise the task is
            // cancelled at the else below.
            if (Utility.getAutoSyncStatus(mContext)) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ImageView iv = (ImageView) inflater.inflate(R.layout.action_refresh, null);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AccountsActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not
                        // an activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
                // Infinite repeats make onAnimationRepeat fire on every turn, which is where
                // mSyncEnded is polled.
                rotation.setRepeatCount(Animation.INFINITE);
                iv.startAnimation(rotation);
                mSyncIcon.setActionView(iv);

                rotation.setAnimationListener(new Animation.AnimationListener(){
                               @Override
                               public void onAnimationEnd(Animation animation){
                               }
                               @Override
                               public void onAnimationRepeat(Animation animation){
                                           //stop the animation once the sync has finished
                                           if (mSyncEnded){
                                               mSyncIcon.getActionView().clearAnimation();
                                               // Clearing the action view puts the plain menu icon
                                               // back.
                                               mSyncIcon.setActionView(null);
                                            }
                               }
                               @Override
                               public void onAnimationStart(Animation animation){
                               }
                           }
                );
            } else {
                this.cancel(true);
            }

        }
    }
    @Override
    protected String doInBackground(Void... params) {

        // The connection test comes first so an unreachable server yields its own message instead
        // of the generic error.
        if(!AccountsWebService.testConnection(mContext)){return mContext.getString(R.string.accounts_connection_failed);}

        JSONArray lstDevices = AccountsWebService.getDevicesToSync(mContext);
        // A null list means the device list could not be fetched.
        if (lstDevices==null){
            return mContext.getString(R.string.sync_error_generic_error_message);
        }

        //sinc all data to local db
        Cursor cursor = db.getAllDevicesAsCursor();
        // Any missing JSON key or bad number thrown inside this block lands in the catch below,
        // which closes the open cursor and returns the generic error.
        try {
            for (int i = 0; i < lstDevices.length(); i++) {
                JSONObject jo = lstDevices.getJSONObject(i);
                int accountId = jo.getInt("id");
                String accountName = jo.getString("name");
                String accountAddress = jo.getString("address");
                String accountPort = jo.getString("port");
                String accountMac = jo.getString("mac");
                int accountDeleted = jo.getInt("deleted");
                int accountRowVersion = jo.getInt("row_version");
                int accountLocalTimestamp = jo.getInt("local_timestamp");
                //check if device exists on local device, and if so, get and save its local data
                Boolean exists = false;

                // Linear scan matching the server id against column 5; the break leaves the cursor
                // on the matching row, so the reads below come from it.
                if (cursor.moveToFirst()) {
                    do {
                        if (accountId == cursor.getInt(5)) {
                            exists=true;
                            break;
                        }
                    } while (cursor.moveToNext());

                }

                // For a matching row with unsynced local edits, the newer timestamp wins: server
                // local_timestamp 200 against local 150 overwrites the local row with server data,
                // while 150 against 200, or equal values, pushes the local data up. Rows without
                // local edits take the server data, and unknown ids are added locally.
                if (exists) {
                    //get device data from local database
                    int deviceId, needsSync, deviceDeleted;
                    long localTimestamp;
                    String deviceName, deviceAddress,devicePort,deviceMac;
                    deviceId = cursor.getInt(0);
                    deviceName = cursor.getString(1);
                    deviceAddress = cursor.getString(2);
                    devicePort = cursor.getString(3);
                    deviceMac = cursor.getString(4);
                    needsSync = cursor.getInt(6);
                    deviceDeleted = cursor.getInt(7);
                    // Both timestamps are in seconds, as the currentTimeMillis()/1000 values
                    // written alongside them show.
                    localTimestamp = cursor.getLong(9);

                    //check if device needs sync (local modification has not been synced before)
                    if (needsSync == 1) {
                        //check device timestamp
                        if (accountLocalTimestamp > localTimestamp) {
                            //update local database without syncing up
                            db.updateDevice(new Device(deviceId,accountName,accountAddress,accountPort,accountMac,accountId,0,
                                    accountDeleted,accountRowVersion,System.currentTimeMillis()/1000));
                        } else {
                            //sync up local data to remote server, and update local needs sync flag if successful

                            String updateStatus = AccountsWebService.updateDevice(this.mContext, accountId,deviceName,deviceAddress,devicePort,deviceMac,deviceDeleted,localTimestamp);

                            // A successful push returns the new row version as an integer string;
                            // anything else aborts the whole sync, but rows already written in
                            // earlier iterations stay written.
                            if (updateStatus.equals("exception") || updateStatus.equals("no such id")
                                    || !Utility.validateInt(updateStatus)){
                                cursor.close();
                                return mContext.getString(R.string.sync_error_generic_error_message);
                            }
                            int newRowVersion=Integer.valueOf(updateStatus);
                            // The row keeps its local data and timestamp but takes the server's
                            // new row version, with the needs-sync value passed as 0.
                            db.updateDevice(new Device(deviceId,deviceName,deviceAddress,devicePort,deviceMac,accountId,0,
                                    deviceDeleted,newRowVersion,localTimestamp));


                        }
                    } else {
                        //update local database without syncing up
                        db.updateDevice(new Device(deviceId,accountName,accountAddress,accountPort,accountMac,accountId,0,
                                accountDeleted,accountRowVersion,System.currentTimeMillis()/1000));
                    }

                } else {
                    //add device to local db with last time set to NOW, and local timestamp to now (pass account id from server)
                    db.addDevice(new Device(accountName,accountAddress,accountPort,accountMac,accountId,0,accountDeleted,accountRowVersion,System.currentTimeMillis()/1000));
                }
            }//end of server data sync loop
            // Rows the merge loop just wrote were written with needs-sync 0, so the next query
            // returns only rows still awaiting upload.
            cursor.close();
            //update server side with local unsynced entries
            cursor = db.getDevicesToSyncAsCursor();
            if (cursor.moveToFirst()) {
                do {

                    int accountId=cursor.getInt(5);
                    int localId=cursor.getInt(0);
                    String accountName=cursor.getString(1);
                    String accountAddress=cursor.getString(2);
                    String accountPort=cursor.getString(3);
                    String accountMac=cursor.getString(4);
                    int accountDeleted=cursor.getInt(7);
                    long localTimestamp=cursor.getLong(9);

                    // An id of -1 marks a device that exists only locally; createDevice returns
                    // the new server id and row version, so {"42","1"} gives the local row id 42
                    // and version 1.
                    if (accountId==-1){
                        //creating new server side entry
                        String[] newData=AccountsWebService.createDevice(this.mContext,accountName,accountAddress,accountPort,accountMac,accountDeleted,localTimestamp);

                        // Only newData[0] is validated; a non-integer newData[1] makes
                        // Integer.valueOf throw, which the catch turns into the generic error.
                        if (newData[0].equals("error") || newData[0].equals("exception")
                                || !Utility.validateInt(newData[0])) {

                            cursor.close();
                            return mContext.getString(R.string.sync_error_generic_error_message);
                        }

                        //update local db with returned Id
                        db.updateDevice(new Device(localId,accountName,accountAddress,accountPort,accountMac,Integer.valueOf(newData[0]),0,
                                accountDeleted,Integer.valueOf(newData[1]),localTimestamp));
                    } else{
                        //sync up and clear the needs sync flag id

                        String updateStatus = AccountsWebService.updateDevice(this.mContext, accountId,accountName,accountAddress,accountPort,accountMac,accountDeleted,localTimestamp);
//if no such Id exists in the server, sync down as a new server entry
                        if (updateStatus.equals("no such id")){
                            // The server no longer knows this id, so the device is recreated there
                            // and the local row takes the new server id.
                            String[] newData=AccountsWebService.createDevice(this.mContext,accountName,accountAddress,accountPort,accountMac,accountDeleted,localTimestamp);

                            if (newData[0].equals("error") || newData[0].equals("exception")
                                    || !Utility.validateInt(newData[0])) {

                                cursor.close();
                                return mContext.getString(R.string.sync_error_generic_error_message);
                            }

                            //update local db with returned Id
                            db.updateDevice(new Device(localId,accountName,accountAddress,accountPort,accountMac,Integer.valueOf(newData[0]),0,
                                    accountDeleted,Integer.valueOf(newData[1]),localTimestamp));




                        } else {
                            //If there are any connection/php exceptions catch them in this if
                            if (updateStatus.equals("exception") || !Utility.validateInt(updateStatus)) {

                                cursor.close();
                                return mContext.getString(R.string.sync_error_generic_error_message);
                            }
                            // The returned row version is stored and the needs-sync value reset so
                            // the next sync does not push this row again.
                            int newRowVersion=Integer.valueOf(updateStatus);
                            db.updateDevice(new Device(localId,accountName,accountAddress,accountPort,accountMac,accountId,0,
                                    accountDeleted,newRowVersion,localTimestamp));

                        }



                    }


                } while (cursor.moveToNext());
            }
            // The purge runs only after every push succeeded, so deletion flags reach the server
            // first; any early return skips it and the rows stay for the next sync.
            cursor.close();
            //finally, delete from local db all flagged for deletion after server sync
            db.removeDeletedDevicesAfterSync();

        } catch (Exception ex) {
            cursor.close();
            // cursor may refer to either query here, since it is reassigned between the two
            // phases.
            Log.e(LOG_TAG,"Error inside main sync loop: " + ex);
            return mContext.getString(R.string.sync_error_generic_error_message);
        }


    // "OK" is the success marker that onPostExecute compares against; every failure returns a
    // message string instead.
    return "OK";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate();
    }

    @Override
    protected void onPostExecute(String status) {
        // Set before anything else so the spinner stops on its next repeat even when the sync
        // failed.
        mSyncEnded=true;
        if (mInteractive){
            // pDialog is non-null here because an interactive task reaching onPostExecute passed
            // the dialog setup in onPreExecute.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (status.equals("OK")){
               CharSequence text = mContext.getString(R.string.accounts_sync_completed);

                Toast toast = Toast.makeText(this.mContext.getApplicationContext(), text, Toast.LENGTH_SHORT);
                toast.show();
                // The next line casts mContext to Activity, so interactive syncs need an Activity
                // context whose layout holds txtAccountsSyncLastSync.
                Utility.setLastSyncTime(this.mContext,System.currentTimeMillis());
                ((TextView) ((Activity)mContext).findViewById(R.id.txtAccountsSyncLastSync)).setText(Utility.timeSinceLastSync(this.mContext));


            }
            else {
                // On failure status is already the localized error message, shown for longer.
                CharSequence text = status;

                Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
                toast.show();

            }
        }
        else{
            // Automatic syncs stay silent; on success the main list is rebound to the non-deleted
            // rows, and on failure nothing is shown.
            if (status.equals("OK")) {
                Utility.setLastSyncTime(this.mContext, System.currentTimeMillis());
                MainActivity.getDataAdapter().changeCursor(db.getNotDeletedDevicesAsCursor());
            }


            }
        }
    @Override
    protected void onCancelled() {
    }

}
