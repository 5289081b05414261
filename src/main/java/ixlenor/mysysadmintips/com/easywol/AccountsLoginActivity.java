/*
 * Signs the user in by validating the email and password and then running the login task. The task
 * checks for a network, posts the credentials through the web service and shows a dialog for the
 * returned outcome string. On success the web service has already stored the name, email and API
 * key through Utility, and the success dialog reads them back to greet the user. Confirming that
 * dialog finishes this screen, and the accounts screen that started it then sees the stored key in
 * onResume and opens sync.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AccountsLoginActivity extends Activity {

    private final String LOG_TAG = AccountsLoginActivity.class.getSimpleName();
    /**
     * This is the activity itself, captured for use in the background call and in the dialog text.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts_login);
    }

    public void btnClickAccountsLogin(View view){
        EditText etEmail = (EditText)findViewById(R.id.etAccountsLoginEmail);
        EditText etPassword = (EditText)findViewById(R.id.etAccountsLoginPassword);

        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        //Remove any previous errors
        etEmail.setError(null);
        etPassword.setError(null);

        //Validate inputs
        boolean inputsAreValid = true;
        //Email
        boolean emailIsValid = Utility.validateEmail(email);
        if(!emailIsValid){
            inputsAreValid = false;
            etEmail.setError(getString(R.string.create_account_input_err_invalid_email));
        }
        //Password
        if(password.length() < 4){
            // The length is counted without trimming, so "ab  " (two letters and two spaces, four
            // characters) passes.
            inputsAreValid = false;
            etPassword.setError(getString(R.string.create_account_input_err_too_short_password));
        }

        //If all inputs are valid, make a request
        if(inputsAreValid){
            // doInBackground reads args[0] as the email and args[1] as the password.
            String[] loginParams = {email, password};
            new login().execute(loginParams);
        }
    }

    // class login authenticates user (send POST request to server)
    // Possible results
    //   1) "Connection error"
    //   2) "Incorrect credentials"
    //   3) "Error"
    //   4) "Success"
    class login extends AsyncTask<String, String, String> {

        // progress dialog
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Check for internet
            ConnectivityManager cm =
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Any active network passes this check. Whether the server answers is tested by
            // testConnection in the background.
            boolean isConnected = activeNetwork != null;

            if(!isConnected) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_ERROR_Please_check_your_connection), Toast.LENGTH_SHORT).show();
                cancel(true); //Cancel so that doInBackground will not be executed
            } else {
                pDialog = new ProgressDialog(AccountsLoginActivity.this);
                pDialog.setMessage(getString(R.string.login_progress_message));
                // The dialog cannot be dismissed, so the user waits for onPostExecute to remove
                // it.
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        protected String doInBackground(String... args) {
            // The connection test runs first, so an unreachable server reports "Connection error"
            // rather than a generic login failure.
            boolean connectionSuccessful = AccountsWebService.testConnection(mContext);

            if(!connectionSuccessful){
                return "Connection error";
            }
            // On success this call also writes the name, email and API key into Utility storage
            // before returning. onPostExecute and the accounts screens rely on those stored
            // values.
            return AccountsWebService.login(AccountsLoginActivity.this, args[0], args[1]);
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate();
        }

        // execution of result of Background Task
        @Override
        protected void onPostExecute(String result) {
            //Hide dialog
            if(pDialog.isShowing()){
                // pDialog exists whenever this runs, because onPreExecute skips creating it only
                // when it also cancels, and a cancelled task never reaches onPostExecute.
                pDialog.dismiss();
            }

            if (result.equals("Success")) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AccountsLoginActivity.this);
                builder.setTitle(getString(R.string.alert_title_success));
                // The greeting uses the values login() just stored: the name, a comma, the
                // signed-in text and then the email, each separated by a space.
                builder.setMessage(Utility.getAccountName(mContext)+", "+
                        getString(R.string.login_you_are_signed_in_as) + " " +
                        Utility.getAccountEmail(mContext));
                builder.setPositiveButton(getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Finishing returns to the previous screen. If that is the accounts
                        // screen, its onResume now finds the API key and opens sync.
                        finish();
                    }
                });
                builder.create().show();
            } else if(result.equals("Incorrect credentials")){
                //Incorrect credentials
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AccountsLoginActivity.this);
                builder.setTitle(getString(R.string.alert_title_error));
                builder.setMessage(getString(R.string.login_incorrect_credentials));
                builder.setPositiveButton(getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            } else {
                //if connection error or any error but Incorrect credentials, show general error message
                String errorMsg;
                // Only "Connection error" gets the connection message. "Error" or any unexpected
                // string shows the generic login failure.
                if(result.equals("Connection error")){
                    errorMsg = getString(R.string.accounts_connection_failed);
                } else {
                    errorMsg = getString(R.string.login_error_occurred);
                }

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AccountsLoginActivity.this);
                builder.setTitle(getString(R.string.alert_title_error));
                builder.setMessage(errorMsg);
                builder.setPositiveButton(getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        }

        /**
         * Runs instead of onPostExecute when onPreExecute cancels for lack of a network. The toast
         * has already told the user and no dialog exists.
         */
        @Override
        protected void onCancelled() {
        }
    }

}
