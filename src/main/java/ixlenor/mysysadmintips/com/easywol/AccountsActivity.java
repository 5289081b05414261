/*
 * Entry screen for accounts that offers sign-in and account creation, and hands over to the sync
 * screen whenever it comes to the foreground with a stored API key.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class AccountsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accounts);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-empty stored API key means a login succeeded earlier. onResume also runs when the
        // login screen finishes back to this one, so a fresh login redirects straight to sync.
        boolean isLoggedIn = !Utility.getAccountApiKey(AccountsActivity.this).equals("");
        if(isLoggedIn){
            finish();
            Intent accountsSyncIntent = new Intent(getApplicationContext(), AccountsSyncActivity.class);
            startActivity(accountsSyncIntent);
        }
    }

    public void btnClickAccountsSignIn(View view){
        Intent accountsLoginIntent = new Intent(getApplicationContext(), AccountsLoginActivity.class);
        startActivity(accountsLoginIntent);
    }

    public void btnClickAccountsCreateAccount(View view){
        Intent createAccountIntent = new Intent(getApplicationContext(), AccountsCreateAccountActivity.class);
        startActivity(createAccountIntent);
    }

}
