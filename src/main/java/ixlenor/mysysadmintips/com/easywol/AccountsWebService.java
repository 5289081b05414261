/*
 * Static wrappers for the account web service. Each call builds its own HTTP client, adds the
 * application key header, sends a UTF-8 form body, parses a JSON reply with a boolean "error"
 * field and closes the client in finally. The test, create and login calls return a boolean or
 * outcome strings that the account screens compare by exact text, and login also stores the name,
 * email and API key through Utility. The device calls send that stored key as Authorization and
 * report failures through null or marker strings instead of exceptions. All calls do blocking
 * network I/O, so they run off the UI thread.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.content.Context;
import android.util.Log;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.utils.HttpClientUtils;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.protocol.HTTP;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsWebService {

    private static final String LOG_TAG = AccountsWebService.class.getSimpleName();

    /**
     * Returns true only when the server answers with JSON whose "error" is false. A network
     * failure, a non-JSON body or a missing "error" field is caught and gives false.
     */
    public static boolean testConnection(Context mContext){
        HttpClient httpClient = HttpClientBuilder.create().build();
        String testConnectionURL = mContext.getString(R.string.wol_web_service_test_url_https);
        HttpPost post = new HttpPost(testConnectionURL);

        JSONObject json;
        String jStr;
        boolean error;

        try{
            post.addHeader("Application-Key",
                    mContext.getString(R.string.wol_web_service_application_key));

            HttpResponse response = httpClient.execute(post);

            HttpEntity mResponse = response.getEntity();
            jStr = EntityUtils.toString(mResponse);

            json = new JSONObject(jStr);
            error = json.getBoolean("error");

            return !error;
        }
        catch(Exception ex){
            Log.e(LOG_TAG, "Error testing connection (devices to sync HTTP post request):", ex);
        }
        finally {
            // closeQuietly runs on every path, including the early return, so each call's client
            // is released.
            HttpClientUtils.closeQuietly(httpClient);
        }
        // This line is reached only after an exception was caught and logged.
        return false;
    }

    /**
     * Returns "Success", "Email exists" or "Error". The create-account screen matches these exact
     * strings, so any change must be made on both sides.
     */
    public static String createAccount(Context mContext, String name, String email, String password){
        HttpClient httpClient = HttpClientBuilder.create().build();
        String registerURL = mContext.getString(R.string.wol_web_service_register_url_https);
        HttpPost post = new HttpPost(registerURL);

        JSONObject json;
        String jStr;
        boolean error;
        String message;

        try{
            List<NameValuePair> postparams = new ArrayList<>(2);
            postparams.add(new BasicNameValuePair("name", name));
            postparams.add(new BasicNameValuePair("email", email));
            postparams.add(new BasicNameValuePair("password", password));

            // With UTF-8 form encoding, a space in the name is sent as + and non-ASCII letters are
            // sent as percent-encoded bytes.
            post.setEntity(new UrlEncodedFormEntity(postparams, HTTP.UTF_8));

            post.addHeader("Application-Key", mContext.getString(R.string.wol_web_service_application_key));

            HttpResponse response = httpClient.execute(post);

            HttpEntity mResponse = response.getEntity();
            jStr = EntityUtils.toString(mResponse);

            json = new JSONObject(jStr);
            error = json.getBoolean("error");
            // "message" is read before "error" is checked, so a reply without it ends in the catch
            // and yields "Error" even when "error" is false.
            message = json.getString("message");

            // The email-exists case is recognized only by an exact match of the server's message
            // text. Any other wording becomes "Error".
            if(error){
                //Server response error

                if(message.equals("Sorry, this email already exists")){
                    //Server has responded with an error for email exists
                    return "Email exists";
                } else {
                    //Server has responded with a different error
                    return "Error";
                }
            }
            else{
                //Server response success
                return "Success";
            }
        }
        catch(Exception ex){
            //Server response request error
            Log.e(LOG_TAG, "Error submitting or processing Register HTTP post request:", ex);
            // Network, parsing and missing-field failures all collapse into "Error". The screen
            // shows this as a generic failure, not a connection failure.
            return "Error";
        }
        finally {
            HttpClientUtils.closeQuietly(httpClient);
        }
    }

    /**
     * Returns "Success", "Incorrect credentials" or "Error". Only a success changes stored state.
     */
    public static String login(Context mContext, String email, String password){
        HttpClient httpClient = HttpClientBuilder.create().build();
        String loginURL = mContext.getString(R.string.wol_web_service_login_url_https);
        HttpPost post = new HttpPost(loginURL);

        JSONObject json;
        String jStr;

        try{
            List<NameValuePair> postparams = new ArrayList<>(2);
            postparams.add(new BasicNameValuePair("email", email));
            postparams.add(new BasicNameValuePair("password", password));

            post.setEntity(new UrlEncodedFormEntity(postparams, HTTP.UTF_8));

            post.addHeader("Application-Key", mContext.getString(R.string.wol_web_service_application_key));

            HttpResponse response = httpClient.execute(post);

            HttpEntity mResponse = response.getEntity();
            jStr = EntityUtils.toString(mResponse);

            json = new JSONObject(jStr);
            boolean error = json.getBoolean("error");

            // As with registration, incorrect credentials are detected by an exact match of the
            // message text.
            if(error){
                //Server response error

                if(json.getString("message").equals("Login failed. Incorrect credentials")){
                    //Server has responded with incorrect credentials error
                    return "Incorrect credentials";
                } else {
                    //Server has responded with a different error
                    return "Error";
                }
            }
            else{
                //Server response success
                String name = json.getString("name");
                String email2 = json.getString("email");
                String API_Key = json.getString("apiKey");
                // All three fields are read before any is stored. If a field is missing, the read
                // throws and nothing is written, so a partial login is never saved.
                Utility.setAccountName(mContext, name);
                Utility.setAccountEmail(mContext, email2);
                Utility.setAccountApiKey(mContext, API_Key);
                return "Success";
            }
        }
        catch(Exception ex){
            //Server response request error
            Log.e(LOG_TAG, "Error submitting or processing Login HTTP post request:", ex);
            return "Error";
        }
        finally {
            HttpClientUtils.closeQuietly(httpClient);
        }
    }

    /**
     * Posts the locally stored last synced row version and returns the server's "devices" array.
     * It returns null when the server flags an error or any exception occurs, so callers must
     * handle null.
     */
    public static JSONArray getDevicesToSync(Context mContext){
        MySQLiteHelper db = new MySQLiteHelper(mContext);
        HttpClient httpClient = HttpClientBuilder.create().build();
        String devicesSyncURL = mContext.getString(R.string.wol_web_service_devices_sync_url_https);
        HttpPost post = new HttpPost(devicesSyncURL);

        JSONObject json;
        String jStr;
        boolean error;
        JSONArray devicesToSync;

        // The version is read from the local database before the request. A value of 42, for
        // example, is sent as row_version=42.
        String last_synced_row_version = String.valueOf(db.getLastSyncedRowVersion());

        try{
            List<NameValuePair> postparams = new ArrayList<>(2);
            postparams.add(new BasicNameValuePair("row_version", last_synced_row_version));

            post.setEntity(new UrlEncodedFormEntity(postparams, HTTP.UTF_8));

            post.addHeader("Application-Key", mContext.getString(R.string.wol_web_service_application_key));
            // The API key stored at login is sent unchanged as the Authorization value.
            post.addHeader("Authorization", Utility.getAccountApiKey(mContext));

            HttpResponse response = httpClient.execute(post);

            HttpEntity mResponse = response.getEntity();
            jStr = EntityUtils.toString(mResponse);

            json = new JSONObject(jStr);
            error = json.getBoolean("error");

            if(error){
                return null;
            }
            else{
                devicesToSync = json.getJSONArray("devices");
                return devicesToSync;
            }
        }
        catch(Exception ex){
            Log.e(LOG_TAG, "Error getting Devices to sync from HTTP post request:", ex);
            return null;
        }
        finally {
            HttpClientUtils.closeQuietly(httpClient);
        }
    }

    /**
     * On success returns a two-element array {device_id, row_version}. It returns a one-element
     * array {"error"} when the server flags an error, and {"exception"} when the request or
     * parsing fails, so callers can tell the cases apart by length.
     */
    public static String[] createDevice(Context mContext, String name, String address, String port,
                                        String mac, int deleted, long localTimestamp){
        HttpClient httpClient = HttpClientBuilder.create().build();
        String devicesURL = mContext.getString(R.string.wol_web_service_devices_url_https);
        HttpPost post = new HttpPost(devicesURL);

        JSONObject json;
        String jStr;
        boolean error;
        String message;

        //Prepare params
        List<NameValuePair> postparams = new ArrayList<>(2);
        postparams.add(new BasicNameValuePair("name", name));
        postparams.add(new BasicNameValuePair("address", address));
        postparams.add(new BasicNameValuePair("port", port));
        postparams.add(new BasicNameValuePair("mac", mac));
        postparams.add(new BasicNameValuePair("deleted", String.valueOf(deleted)));
        // The numeric fields are sent as decimal text, so deleted 1 becomes "1".
        postparams.add(new BasicNameValuePair("local_timestamp", String.valueOf(localTimestamp)));

        try{
            post.setEntity(new UrlEncodedFormEntity(postparams, HTTP.UTF_8));

            post.addHeader("Application-Key", mContext.getString(R.string.wol_web_service_application_key));
            post.addHeader("Authorization", Utility.getAccountApiKey(mContext));

            HttpResponse response = httpClient.execute(post);

            HttpEntity mResponse = response.getEntity();
            jStr = EntityUtils.toString(mResponse);

            json = new JSONObject(jStr);
            error = json.getBoolean("error");
            // As in createAccount, "message" must be present even on success. Otherwise the catch
            // returns {"exception"}.
            message = json.getString("message");


            if(error){
                return new String[]{"error"};
            }
            else{
                String device_id = json.getString("device_id");
                String row_version = json.getString("row_version");
                return new String[]{device_id, row_version};
            }
        }
        catch(Exception ex){
            Log.e(LOG_TAG, "Error during sync while creating device on the server: " + ex);
            return new String[]{"exception"};
        }
        finally {
            HttpClientUtils.closeQuietly(httpClient);
        }
    }

    /**
     * Sends a PUT with the device fields to the devices URL with the server id appended, so id 7
     * targets the devices URL plus "/7". On success it returns the new row_version text.
     */
    public static String updateDevice(Context mContext, int id, String name, String address, String port,
                                        String mac, int deleted, long localTimestamp){
        HttpClient httpClient = HttpClientBuilder.create().build();
        String devicesURL = mContext.getString(R.string.wol_web_service_devices_url_https)+"/"+String.valueOf(id);
        HttpPut put = new HttpPut(devicesURL);

        JSONObject json;
        String jStr;
        boolean error;

        //Prepare params
        List<NameValuePair> postparams = new ArrayList<>(2);
        postparams.add(new BasicNameValuePair("name", name));
        postparams.add(new BasicNameValuePair("address", address));
        postparams.add(new BasicNameValuePair("port", port));
        postparams.add(new BasicNameValuePair("mac", mac));
        postparams.add(new BasicNameValuePair("deleted", String.valueOf(deleted)));
        postparams.add(new BasicNameValuePair("local_timestamp", String.valueOf(localTimestamp)));

        try{
            put.setEntity(new UrlEncodedFormEntity(postparams, HTTP.UTF_8));

            put.addHeader("Application-Key", mContext.getString(R.string.wol_web_service_application_key));
            put.addHeader("Authorization", Utility.getAccountApiKey(mContext));

            HttpResponse response = httpClient.execute(put);

            HttpEntity mResponse = response.getEntity();
            jStr = EntityUtils.toString(mResponse);

            json = new JSONObject(jStr);
            error = json.getBoolean("error");


            if(error){
                // Any error flagged by the server is reported as "no such id", whatever the
                // server's message says.
                return "no such id";
            }
            else{
                String row_version = json.getString("row_version");
                return row_version;
            }
        }
        catch(Exception ex){
            Log.e(LOG_TAG, "Error during sync while updating device on the server: " + ex);
            // This marker and "no such id" are both plain strings returned in place of a row
            // version. A caller must check for both before treating the result as a version.
            return "exception";
        }
        finally {
            HttpClientUtils.closeQuietly(httpClient);
        }
    }

}
