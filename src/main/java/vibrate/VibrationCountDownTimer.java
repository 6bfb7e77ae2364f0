/*
 * Counts a vibration session down in one-second steps and writes the remaining milliseconds into
 * the view model's timerMillis on each tick; on finish it writes 0 and clears the model's timer
 * reference.
 */
package vibrate;

import android.os.CountDownTimer;

/* Countdown timer that publishes the remaining time of the vibration session */
public final class VibrationCountDownTimer extends CountDownTimer {
    public final VibrationViewModel viewModel;

    @Override
    public final void onFinish() {
        this.viewModel.timerMillis.setValue(0L);
        this.viewModel.timer = null;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.viewModel.timerMillis.setValue(Long.valueOf(millisUntilFinished));
    }

    public VibrationCountDownTimer(long millisInFuture, VibrationViewModel vibrationViewModel) {
        super(millisInFuture, 1000L);
        this.viewModel = vibrationViewModel;
    }
}
