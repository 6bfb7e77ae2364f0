/*
 * Robolectric tests for the vibration rules. VibrationViewModel must clamp intensity to the range
 * 0 to 4, falling back to 2. VibrationPatternCoroutine must pick the waveform for the intensity,
 * using the last one when the intensity is higher. Below API 26 it must hand the pattern to the
 * vibrator once, with a repeat index, instead of looping. The coroutine is run by calling
 * invokeSuspend directly, and the results are read from Robolectric's shadow vibrator.
 */
package vibrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Vibrator;

import java.util.Arrays;

import kotlin.Unit;

import model.PlaybackState;
import model.VibrationPattern;

import org.dallario.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VibrationRulesTest {
    @Test
    public void intensityOutsideZeroToFourFallsBackToTwo() {
        VibrationViewModel viewModel = new VibrationViewModel(RuntimeEnvironment.getApplication());
        PlaybackState state = viewModel.playbackState.getValue();
        // Pairs of {set, expected}: 4 and 0 are kept, while 5 and -1 fall outside 0 to 4 and
        // become 2. state is read once before the loop, so setIntensity must change that same
        // PlaybackState object.
        int[][] setAndExpected = {{4, 4}, {5, 2}, {0, 0}, {-1, 2}};
        for (int[] pair : setAndExpected) {
            viewModel.setIntensity(pair[0]);
            assertEquals(pair[1], state.intensity);
        }
    }

    @Test
    public void intensityAboveTheLastWaveformPlaysTheLastOne() {
        MainActivity activity = new MainActivity();
        activity.vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        // Two waveforms, at index 0 and 1. With intensity 4 past the last index, the expected
        // waveform is the last one, {50, 200}.
        VibrationPattern pattern = new VibrationPattern("Short", 0, false,
                Arrays.asList(Arrays.asList(0L, 100L), Arrays.asList(50L, 200L)));
        PlaybackState state = new PlaybackState(pattern);
        state.intensity = 4;

        new VibrationPatternCoroutine(activity, state, null).invokeSuspend(Unit.INSTANCE);
        assertArrayEquals(new long[] {50L, 200L}, shadowOf(activity.vibrator).getPattern());
    }

    @Test
    public void belowApi26ThePatternIsIssuedOnceAndRepeatsOnItsOwn() throws Exception {
        MainActivity activity = new MainActivity();
        activity.vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        VibrationPattern pattern = new VibrationPattern("Short", 0, false, Arrays.asList(Arrays.asList(0L, 100L)));
        PlaybackState state = new PlaybackState(pattern);
        state.playing = true;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 25 through reflection and restored in finally so that other tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        // Runs on its own thread with a 2 s join, so a loop that keeps issuing the pattern shows
        // up as a live thread instead of hanging the test.
        Thread play = new Thread(() -> new VibrationPatternCoroutine(activity, state, null).invokeSuspend(Unit.INSTANCE));
        try {
            play.start();
            play.join(2000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        boolean hung = play.isAlive();
        // Cleared before the assertions so that a thread still looping can end rather than outlive
        // the test.
        state.playing = false;
        assertFalse(hung);
        assertArrayEquals(new long[] {0L, 100L}, shadowOf(activity.vibrator).getPattern());
        // With the vibrator's repeat index at 1, the platform repeats the pattern from its second
        // element by itself.
        assertEquals(1, shadowOf(activity.vibrator).getRepeat());
    }
}
