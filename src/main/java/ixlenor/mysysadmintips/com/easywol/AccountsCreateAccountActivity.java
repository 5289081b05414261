/*
 * Collects a name, email and password and validates them on the UI thread. It then runs the
 * register task, which checks for an active network, posts the account through the web service in
 * the background and shows one of three dialogs for the result string. Validation marks every
 * failing field at once rather than stopping at the first one. The task and the web service agree
 * on fixed result strings, so a new outcome must be added on both sides. Only the success dialog
 * closes this screen.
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

public class AccountsCreateAccountActivity extends Activity{

    private final String LOG_TAG = AccountsCreateAccountActivity.class.getSimpleName();
    /**
     * Held so the inner task's background code can pass this activity as the context for the web
     * service calls.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts_create_account);
    }

    public void btnClickCreateAccount(View view){
        EditText etName = (EditText)findViewById(R.id.etCreateAccountName);
        EditText etEmail = (EditText)findViewById(R.id.etCreateAccountEmail);
        EditText etPassword = (EditText)findViewById(R.id.etCreateAccountPassword);

        String name = etName.getText().toString();
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        //Remove any previous errors
        etName.setError(null);
        etEmail.setError(null);
        etPassword.setError(null);

        //Validate inputs
        boolean inputsAreValid = true;
        //Name
        if(name.trim().length() < 2){
            // The trimmed length is checked, so " a " trims to "a" (length 1 < 2) and is rejected.
            inputsAreValid = false;
            etName.setError(getString(R.string.create_account_input_err_too_short_name));
        }
        //Email
        boolean emailIsValid = Utility.validateEmail(email);
        if(!emailIsValid){
            inputsAreValid = false;
            etEmail.setError(getString(R.string.create_account_input_err_invalid_email));
        }
        //Password
        if(password.trim().length() < 4){
            // At least four characters must remain after trimming: "abc  " trims to "abc" (3) and
            // fails, while spaces inside the password still count.
            inputsAreValid = false;
            etPassword.setError(getString(R.string.create_account_input_err_too_short_password));
        }

        //If all inputs are valid, make a request
        if(inputsAreValid){
            // The order matters, because doInBackground reads args[0] as the name, args[1] as the
            // email and args[2] as the password.
            String[] registerParams = {name, email, password};
            // Each click needs a new task instance, because an AsyncTask can be executed only
            // once.
            new register().execute(registerParams);
        }
    }

    class register extends AsyncTask<String, String, String> {

        // progress dialog
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Check for internet
            ConnectivityManager cm =
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Any active network counts as connected here. Whether the server can be reached is
            // checked later by testConnection in the background.
            boolean isConnected = activeNetwork != null;

            if(!isConnected) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_ERROR_Please_check_your_connection), Toast.LENGTH_SHORT).show();
                cancel(true); //Cancel so that doInBackground will not be executed
            } else {
                pDialog = new ProgressDialog(AccountsCreateAccountActivity.this);
                pDialog.setMessage(getString(R.string.create_account_progress_message));
                // The dialog cannot be dismissed by the user while the request runs. Only
                // onPostExecute removes it.
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        // Registers a new user (sends POST request to server)
        // Returns:
        //   1) "Connection error"
        //   2) "Email exists"
        //   3) "Error"
        //   4) "Success"
        protected String doInBackground(String... args) {
            // If the test fails, the method returns "Connection error" and createAccount is never
            // attempted. Both web service calls catch their own exceptions and return false or
            // "Error" instead.
            boolean connectionSuccessful = AccountsWebService.testConnection(mContext);

            if(!connectionSuccessful){
                return "Connection error";
            }
            return AccountsWebService.createAccount(mContext, args[0], args[1], args[2]);

        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate();
        }

        // execution of result of Background Task
        @Override
        protected void onPostExecute(String result) {
            //Hide dialog
            if(pDialog.isShowing()){
                // pDialog is set whenever onPreExecute did not cancel, and a cancelled task gets
                // onCancelled instead of onPostExecute, so pDialog is non-null here.
                pDialog.dismiss();
            }

            if (result.equals("Success")) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AccountsCreateAccountActivity.this);
                builder.setTitle(getString(R.string.alert_title_success));
                builder.setMessage(getString(R.string.create_account_account_created));
                builder.setPositiveButton(getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The screen closes only after the user acknowledges success. The new
                        // account is not signed in, because createAccount stores nothing locally.
                        finish();
                    }
                });
                builder.create().show();
            } else if(result.equals("Email exists")){
                //Email exists
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AccountsCreateAccountActivity.this);
                builder.setTitle(getString(R.string.alert_title_error));
                builder.setMessage(getString(R.string.create_account_email_exists));
                builder.setPositiveButton(getString(R.string.alert_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            } else {
                //if connection error or any error but Email exist, show general error message
                String errorMsg;
                // "Connection error" from the failed test gets its own message. "Error" and any
                // other string fall through to the generic creation error.
                if(result.equals("Connection error")){
                    errorMsg = getString(R.string.accounts_connection_failed);
                } else {
                    errorMsg = getString(R.string.create_account_error_occurred);
                }

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(AccountsCreateAccountActivity.this);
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
         * Runs when onPreExecute cancels for lack of a network. The toast has already been shown
         * and no dialog was created, so nothing more is needed.
         */
        @Override
        protected void onCancelled() {
        }

    }
}
