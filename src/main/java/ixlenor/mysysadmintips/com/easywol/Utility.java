/*
 * Static helpers of two kinds: validators that judge user-typed text by its form, and getters and
 * setters for account and sync values in the app's default SharedPreferences under fixed keys.
 * Unset account fields read back as empty strings, and timeSinceLastSync turns the stored sync
 * time into a string resource of the matching unit.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Patterns;

/**
 * Input checks, and the signed-in account and sync settings kept in the default shared
 * preferences.
 */
public class Utility {

    private static final String KEY_ACCOUNT_NAME = "account_name";
    private static final String KEY_ACCOUNT_EMAIL = "account_email";
    private static final String KEY_ACCOUNT_API_KEY = "account_api_key";
    private static final String KEY_AUTO_SYNC = "auto_sync";
    private static final String KEY_LAST_SYNC_TIME = "last_sync_time";

    public static boolean validateNotEmpty(String text) {
        // Trims first, so text of only spaces counts as empty.
        return text.trim().length() > 0;
    }

    /** An IPv4 address, or a DNS name; checked by form only, nothing is looked up. */
    public static boolean validateIpDns(String address) {
        // Text made only of digits and dots is judged as an IPv4 address and never reaches the
        // name rule; "10.0.0" fails here though it would fit the name pattern.
        if (address.matches("[0-9.]+")) {
            // Checks the shape only: four groups of one to three digits; the range is checked
            // below.
            if (!address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
                return false;
            }
            for (String octet : address.split("\\.")) {
                if (Integer.parseInt(octet) > 255) {
                    return false;
                }
            }
            return true;
        }
        // Up to 253 characters of dot-separated labels, each 1 to 63 letters, digits or inner
        // hyphens; "my-host.lan" passes, while "-host", "a..b" and a trailing dot fail.
        return address.length() <= 253
                && address.matches("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*");
    }

    /**
     * Twelve hex digits, with ":" or "-" between the pairs or nothing, returned as AA:BB:CC:DD:EE:FF;
     * the literal "Error" when the text is no MAC address.
     */
    public static String validateNormalizeMac(String mac) {
        // The back-reference \1 makes every later separator equal the first, so
        // "AA:BB-CC:DD:EE:FF" fails while "aabbccddeeff" passes with an empty separator.
        if (!mac.matches("[0-9A-Fa-f]{2}([:-]?)[0-9A-Fa-f]{2}(\\1[0-9A-Fa-f]{2}){4}")) {
            return "Error";
        }
        // "aa-bb-cc-dd-ee-ff" becomes "AABBCCDDEEFF", then the loop puts ":" before each later
        // pair, giving "AA:BB:CC:DD:EE:FF".
        String digits = mac.replaceAll("[:-]", "").toUpperCase();
        StringBuilder normalized = new StringBuilder(digits.substring(0, 2));
        for (int i = 2; i < digits.length(); i += 2) {
            normalized.append(':').append(digits, i, i + 2);
        }
        return normalized.toString();
    }

    public static boolean validatePort(String port) {
        try {
            int value = Integer.parseInt(port);
            // Text that is not an int, including "" and a number too large for int, goes to the
            // catch and is rejected.
            return value >= 1 && value <= 65535;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean validateEmail(String email) {
        // The whole string must match Android's Patterns.EMAIL_ADDRESS, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for any text Integer.parseInt accepts, a leading sign included, such as "-5" or "+5".
     */
    public static boolean validateInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * All settings here share the app's default preferences file rather than a file of their own.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getAccountName(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_NAME, "");
    }

    public static void setAccountName(Context context, String name) {
        prefs(context).edit().putString(KEY_ACCOUNT_NAME, name).apply();
    }

    public static String getAccountEmail(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_EMAIL, "");
    }

    public static void setAccountEmail(Context context, String email) {
        prefs(context).edit().putString(KEY_ACCOUNT_EMAIL, email).apply();
    }

    /** An empty key means signed out. */
    public static String getAccountApiKey(Context context) {
        return prefs(context).getString(KEY_ACCOUNT_API_KEY, "");
    }

    public static void setAccountApiKey(Context context, String apiKey) {
        prefs(context).edit().putString(KEY_ACCOUNT_API_KEY, apiKey).apply();
    }

    /** On until the user unticks it. */
    public static boolean getAutoSyncStatus(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_SYNC, true);
    }

    public static void setAutoSyncStatus(Context context, boolean autoSync) {
        prefs(context).edit().putBoolean(KEY_AUTO_SYNC, autoSync).apply();
    }

    /**
     * Expects wall-clock milliseconds; a stored 0 would read back as never synced.
     */
    public static void setLastSyncTime(Context context, long millis) {
        prefs(context).edit().putLong(KEY_LAST_SYNC_TIME, millis).apply();
    }

    /** How long ago the last sync was, in its largest whole unit; empty before a first sync. */
    public static String timeSinceLastSync(Context context) {
        long lastSync = prefs(context).getLong(KEY_LAST_SYNC_TIME, 0);
        if (lastSync == 0) {
            return "";
        }
        // Integer division truncates, so 90 seconds makes 1 minute below.
        long seconds = (System.currentTimeMillis() - lastSync) / 1000;
        // Checked from the largest unit down: 7,500 s is under 86,400 but at least 3,600, so it
        // shows 7500 / 3600 = 2 hours.
        if (seconds >= 86400) {
            return context.getString(R.string.accounts_time_since_last_sync_days, seconds / 86400);
        } else if (seconds >= 3600) {
            return context.getString(R.string.accounts_time_since_last_sync_hours, seconds / 3600);
        } else if (seconds >= 60) {
            return context.getString(R.string.accounts_time_since_last_sync_min, seconds / 60);
        }
        return context.getString(R.string.accounts_time_since_last_sync_sec, seconds);
    }
}
