// Stand-in for the zskj SDK's Beep: a short notification tone and/or vibration.
package com.zskj.sdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class Beep {
    private final Context context;
    private boolean beepEnabled = true;
    private boolean vibrateEnabled;

    public Beep(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setBeepEnabled(boolean enabled) {
        beepEnabled = enabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public void playAndVibrate() {
        if (beepEnabled) {
            try {
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException ignored) {
                // no audio output available
            }
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            try {
                if (vibrator != null) vibrator.vibrate(200);
            } catch (SecurityException ignored) {
                // VIBRATE permission not granted
            }
        }
    }
}
