/*
 * Counts app launches in a private preferences file named "apprater" to decide when to ask the
 * user for a rating. recordLaunch bumps a launch counter and stores the first-launch time once,
 * and shouldShowRatePrompt reads both back, so launches must be recorded before the prompt can
 * qualify. Both disable paths set a "dontshowagain" flag that stops the counting and makes the
 * prompt check return false.
 */
package app.game;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.tallevel.doodlejuggle.R;

import org.andengine.util.debug.Debug;

public abstract class AppRater {
    public static String getRateDescription(Context context) {
        // Fills the rate description format with the app name as its argument.
        return String.format(context.getString(R.string.rate_app_desc), context.getString(R.string.app_name));
    }

    private static SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    public static void recordLaunch(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        // Once the prompt is disabled, the counters are frozen and nothing more is written.
        if(prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Zero means no first launch is stored yet, so the time is written only on the first
        // recorded launch.
        Long date_firstlaunch = prefs.getLong("date_firstlaunch", 0);
        if(date_firstlaunch == 0)
        {
            date_firstlaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstlaunch);
        }

        editor.commit();
    }

    public static void disableRatePrompt(Context context)
    {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("dontshowagain", true);
        editor.commit();
    }

    public static void openMarketAndDisable(Context context) {
        // If no activity handles the market URI, the failure is logged and the prompt is still
        // disabled.
        try {
            // The store URI is built from this app's own package name.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            Debug.e(e);
        }
        disableRatePrompt(context);
    }

    public static boolean shouldShowRatePrompt(Context context)
    {
        SharedPreferences prefs = getPrefs(context);
        if (prefs.getBoolean("dontshowagain", false)) { return false; }

        long launch_count = prefs.getLong("launch_count", 0);

        Long date_firstlaunch = prefs.getLong("date_firstlaunch", 0);
        if(date_firstlaunch == 0)
        {
            // With no stored first launch, "now" stands in, which keeps the time test false until
            // a real date has been recorded.
            date_firstlaunch = System.currentTimeMillis();
        }

        long daysUntilPrompt = 3;
        long launchesUntilPrompt = 7;

        // Both thresholds must hold: at least 7 launches and 3 days since the first one, where
        // 3*24*60*60*1000 = 259,200,000 ms. With 7 launches but only 2 days elapsed, it returns
        // false.
        return ((launch_count >= launchesUntilPrompt) && (System.currentTimeMillis() >= date_firstlaunch + daysUntilPrompt * 24 * 60 * 60 * 1000));
    }
}
