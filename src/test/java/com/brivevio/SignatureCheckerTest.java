/*
 * Robolectric tests of SignatureChecker.checkSignature that check whether it posts a delayed task
 * to the main looper. One test registers the app's package with one signature and expects a task
 * due 2 to 6 seconds later; the other registers nothing and expects no task.
 */
package com.brivevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void foreignSignatureSchedulesExit() {
        PackageInfo info = new PackageInfo();
        info.packageName = context.getPackageName();
        info.signatures = new Signature[] {new Signature("00")};
        // The shadow package manager returns this PackageInfo for the app's own package name.
        shadowOf(context.getPackageManager()).installPackage(info);
        SignatureChecker.checkSignature(context);
        // The task time is an uptime, so subtracting the current uptime gives the delay: due at
        // uptime+3000 gives 3000.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis()
                - SystemClock.uptimeMillis();
        assertTrue("delay " + delay, delay >= 2000 && delay <= 6000);
    }

    @Test
    public void unsignedPackageSchedulesNothing() {
        SignatureChecker.checkSignature(context);
        // Duration.ZERO here means the looper has no queued task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
