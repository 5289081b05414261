/*
 * Decides on each run() call whether to show a rating dialog, keeping its counters in a private
 * SharedPreferences file so they last across launches. setPromptMinimums and the text setters must
 * come before run(), since run() and showDialog() read those fields when they act. run() raises
 * the stored launch count, records the first launch time once, and compares against the initial or
 * the next-prompt minimums depending on whether a not-now time is stored; the dialog's buttons
 * write the state the next run reads.
 */
package ixlenor.mysysadmintips.com.easywol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a store rating once the app has been used enough times over enough days. Each run()
 * counts one use; "not now" starts the count again under the next-prompt minimums, and both
 * "rate" and "never" stop the prompt for good.
 */
public class RateMeMaybe {

    private static final String PREFS_NAME = "rate_me_maybe";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_NOT_NOW_TIME = "not_now_time";
    private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms; the L makes the product a long.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Activity mActivity;
    private final SharedPreferences mPrefs;
    /**
     * All four minimums are 0 until setPromptMinimums is called, which makes the very first run
     * due.
     */
    private int mMinLaunchesUntilInitialPrompt;
    private int mMinDaysUntilInitialPrompt;
    private int mMinLaunchesUntilNextPrompt;
    private int mMinDaysUntilNextPrompt;
    private String mDialogTitle;
    private String mDialogMessage;
    private String mPositiveBtn;
    private String mNeutralBtn;
    private String mNegativeBtn;

    public RateMeMaybe(Activity activity) {
        mActivity = activity;
        mPrefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }

    public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
                                  int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
        mMinLaunchesUntilInitialPrompt = minLaunchesUntilInitialPrompt;
        mMinDaysUntilInitialPrompt = minDaysUntilInitialPrompt;
        mMinLaunchesUntilNextPrompt = minLaunchesUntilNextPrompt;
        mMinDaysUntilNextPrompt = minDaysUntilNextPrompt;
    }

    public void setDialogTitle(String title) {
        mDialogTitle = title;
    }

    public void setDialogMessage(String message) {
        mDialogMessage = message;
    }

    public void setPositiveBtn(String text) {
        mPositiveBtn = text;
    }

    public void setNeutralBtn(String text) {
        mNeutralBtn = text;
    }

    public void setNegativeBtn(String text) {
        mNegativeBtn = text;
    }

    public void run() {
        // Once set, the flag ends each later run before counting, so the launch count stops
        // growing.
        if (mPrefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        // The stored count plus this run; a stored 4 makes this the fifth launch.
        int launches = mPrefs.getInt(KEY_LAUNCHES, 0) + 1;
        // Falls back to now only while nothing is stored; the write below keeps that value, so
        // later runs measure from the original first launch.
        long firstLaunchTime = mPrefs.getLong(KEY_FIRST_LAUNCH_TIME, now);
        long notNowTime = mPrefs.getLong(KEY_NOT_NOW_TIME, 0);
        // apply() writes to disk in the background but updates the in-memory values at once, so
        // the next read already sees them.
        mPrefs.edit().putInt(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH_TIME, firstLaunchTime).apply();

        boolean due;
        // A zero not-now time means that answer was never given, so the day count runs from the
        // first launch; otherwise it runs from the not-now time.
        if (notNowTime == 0) {
            // DAY_MILLIS is long, so the product is computed in long; with minimums of 5 launches
            // and 3 days, the fifth run three days in is due, while a fifth run after two days is
            // not and the count keeps growing.
            due = launches >= mMinLaunchesUntilInitialPrompt
                    && now - firstLaunchTime >= mMinDaysUntilInitialPrompt * DAY_MILLIS;
        } else {
            due = launches >= mMinLaunchesUntilNextPrompt
                    && now - notNowTime >= mMinDaysUntilNextPrompt * DAY_MILLIS;
        }
        // Showing the dialog changes no state; only a button does, so a dialog closed without an
        // answer comes back on the next run while still due.
        if (due) {
            showDialog();
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mDialogTitle);
        builder.setMessage(mDialogMessage);
        builder.setPositiveButton(mPositiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The stop flag is stored before leaving for the store, so later runs return at
                // once.
                mPrefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + mActivity.getPackageName())));
            }
        });
        builder.setNeutralButton(mNeutralBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The next prompt counts its uses and days from this answer.
                mPrefs.edit().putInt(KEY_LAUNCHES, 0).putLong(KEY_NOT_NOW_TIME, System.currentTimeMillis()).apply();
            }
        });
        builder.setNegativeButton(mNegativeBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The same stop flag as the positive button, without opening the store.
                mPrefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
            }
        });
        builder.create().show();
    }
}
