/*
 * Makes the phone vibrate for a short, middle or long pulse by mapping the enum to milliseconds.
 * On Android O and later it uses a one-shot VibrationEffect at default amplitude, and on older
 * versions the duration-only call. A null context or a missing vibrator service makes the call do
 * nothing.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrationHelper
{

    public enum VibrationLength
    {
        Short,
        Middle,
        Long
    }

    /**
     * Maps the length to milliseconds: Short 5, Middle 50, Long 100, and 10 for any other
     * constant.
     */
    private static long getVibrationTime(VibrationLength value)
    {
        switch (value)
        {
            case Short:
                return 5;
            case Middle:
                return 50;
            case Long:
                return 100;
            default:
                return 10;
        }
    }

    public static void vibratePhone(Context ctx, VibrationLength value)
    {
        if (ctx != null)
        {
            String serviceName = Context.VIBRATOR_SERVICE;
            Vibrator vibrator = (Vibrator) ctx.getSystemService(serviceName);
            if (vibrator != null)
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(getVibrationTime(value), VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(getVibrationTime(value));
                }
            }
        }
    }

    /**
     * Uses the Short pulse of 5 ms.
     */
    public static void vibratePhone(Context ctx)
    {
        vibratePhone(ctx, VibrationLength.Short);
    }
}
