/*
 * Shows the signed-in account, the auto-sync setting and the time since the last sync, and lets
 * the user sync now, toggle auto sync or sign out. Signing out clears the stored name, email and
 * API key. The accounts screens treat an empty API key as signed out, and onResume closes this
 * screen whenever that key is empty.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

public class AccountsSyncActivity extends Activity {

    private final String LOG_TAG = AccountsSyncActivity.class.getSimpleName();
    Context mContext = this;
    MySQLiteHelper db = new MySQLiteHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts_sync);

        //Get user info
        String accName = Utility.getAccountName(mContext);
        String accEmail = Utility.getAccountEmail(mContext);

        TextView txtAccName = (TextView)findViewById(R.id.txtAccountsSyncName);
        TextView txtEmail = (TextView)findViewById(R.id.txtAccountsSyncEmail);
        txtAccName.setText(getString(R.string.sync_greeting_name) + accName);
        txtEmail.setText(getString(R.string.sync_greeting_email) + accEmail);

        //Get auto sync status
        boolean autoSyncStatus = Utility.getAutoSyncStatus(mContext);
        CheckBox chkAutoSync = (CheckBox)findViewById(R.id.chkAutoSync);
        chkAutoSync.setChecked(autoSyncStatus);

        //Get last sync time
        String timeSinceLastSync = Utility.timeSinceLastSync(mContext);
        TextView txtLastSync = (TextView)findViewById(R.id.txtAccountsSyncLastSync);
        // The elapsed-time text comes ready-formatted from Utility and is set only here in
        // onCreate.
        txtLastSync.setText(timeSinceLastSync);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty API key means signed out. The check also closes this screen if it is opened
        // without a login.
        boolean isLoggedIn = !Utility.getAccountApiKey(AccountsSyncActivity.this).equals("");
        if(!isLoggedIn){
            finish();
        }
    }

    public void linkClickAccountsSignOut(View view){
        AlertDialog.Builder builder;
        builder= new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.sync_alert_signing_out_title));
        builder.setMessage(getString(R.string.sync_alert_signing_out_message));
        builder.setPositiveButton(getString(R.string.alert_button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // All three values are cleared together. The API key is the one checked by
                // onResume here and in AccountsActivity, and the web service sends it as the
                // Authorization header.
                Utility.setAccountName(mContext, "");
                Utility.setAccountEmail(mContext, "");
                Utility.setAccountApiKey(mContext, "");
                Toast.makeText(getApplicationContext(), getString(R.string.msg_signed_out), Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.alert_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_cancelled), Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public void btnClickAccountsSync(View view){
        // Each click starts a new Sync task, since an AsyncTask instance executes only once.
        new Sync(mContext, true, null).execute();
    }

    public void chkClickAutoSync(View view){
        // The checkbox state after the click is written straight to the stored auto-sync setting.
        boolean checked = ((CheckBox) view).isChecked();
        if(checked){
            Utility.setAutoSyncStatus(mContext, true);
        } else {
            Utility.setAutoSyncStatus(mContext, false);
        }
    }

}
