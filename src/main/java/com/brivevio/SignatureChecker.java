/*
 * Reads the app's first signing certificate, hashes its character form with String.hashCode and
 * compares the result to a fixed expected value. On a mismatch it schedules a process exit on the
 * main thread. If the lookup fails or no signature is present, the app keeps running.
 */
package com.brivevio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {

    public static void checkSignature(Context context) {
        Signature[] signatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) { }

        // The caught exception leaves signatures null, so a failed lookup returns here without any
        // check.
        if(signatures == null || signatures[0] == null)
            return;

        String sig = signatures[0].toCharsString();
        Integer sigKey = Integer.valueOf("386333006");
        if (sig != null) {
            if (sig.hashCode() != sigKey.intValue()) {
                // Signing certificate does not match: exit after a random delay of 2 to 6 seconds.
                Handler handler = new Handler(Looper.getMainLooper());
                Random rand = new Random();
                int MIN_ERROR_SEC = 2;
                int MAX_ERROR_SEC = 7;
                // MAX_ERROR_SEC is exclusive, because nextInt(5) yields 0 to 4.
                int timerCrash = MIN_ERROR_SEC + rand.nextInt(MAX_ERROR_SEC - MIN_ERROR_SEC);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper after timerCrash * 1000 milliseconds.
                        System.exit(0);
                    }
                }, timerCrash * 1000);
            }
        }
    }
}
