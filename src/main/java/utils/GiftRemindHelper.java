/*
 * Vibrates the device once for 200 ms, using the activity's Vibrator service.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** Reminds of a waiting gift with a short vibration. */
public class GiftRemindHelper {
    private final Activity activity;

    private GiftRemindHelper(Activity activity) {
        this.activity = activity;
    }

    public static GiftRemindHelper create(Activity activity) {
        return new GiftRemindHelper(activity);
    }

    public void remind() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26; older devices use the plain millisecond
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(200);
        }
    }
}
