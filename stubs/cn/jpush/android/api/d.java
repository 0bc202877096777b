/*
 * Stand-in for the JPush push service's API class (obfuscated as {@code d}), with only the three
 * calls StartActivity makes: debug mode, init, and the registration id. There is no push service
 * here, so debug mode and init do nothing and the registration id is the device's own Android id.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

public class d {

    /** setDebugMode */
    public static void a(boolean debug) {
    }

    /** init */
    public static void a(Context context) {
    }

    /** getRegistrationID */
    public static String e(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
