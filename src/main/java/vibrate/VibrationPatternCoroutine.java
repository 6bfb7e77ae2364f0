/*
 * Plays the playback state's current pattern on the activity's vibrator in one run with no
 * suspension points. It stops any running vibration, picks the waveform list for the state's
 * intensity, and copies its numbers into a long timings array. On API 26 and up it builds a
 * repeating amplitude waveform; on older devices it passes the raw timings to the legacy repeat
 * call. create and invoke follow the SuspendLambda contract so the block can be launched from a
 * coroutine scope.
 */
package vibrate;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import model.PlaybackState;

import org.dallario.ui.main.MainActivity;

/* Coroutine that plays the selected vibration pattern */
@DebugMetadata(c = "org.dallario.ui.main.MainActivity$initViewModel$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class VibrationPatternCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PlaybackState state;
    public final MainActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine was resumed with an exception instead of a value.
        ResultKt.throwOnFailure(result);

        // Cancelling first lets the new pattern replace whatever was vibrating instead of
        // overlapping it.
        Vibrator vibrator = this.activity.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        int size = this.state.pattern.waveforms.size();
        // For example, with three waveforms and intensity 4 the index becomes 2, and intensity 1
        // picks index 1.
        int intensity = this.state.intensity;
        // Clamp the intensity to the last available waveform
        int waveformIndex = intensity >= size ? size - 1 : intensity;
        Collection list = this.state.pattern.waveforms.get(waveformIndex);
        // The waveform is a collection of boxed numbers, and the vibrator APIs need a primitive
        // long array of the same length.
        long[] timings = new long[list.size()];
        Iterator it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            timings[i] = ((Number) it.next()).longValue();
            i++;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Vibrator vibrator2 = this.activity.vibrator;
            if (vibrator2 != null) {
                ArrayList amplitudeList = new ArrayList();
                int length = timings.length;
                for (int step = 0; step < length; step++) {
                    // Even steps get amplitude 0 and odd steps full strength, so the timings
                    // alternate off and on, starting with an off gap.
                    amplitudeList.add(step % 2 == 0 ? 0 : VibrationEffect.MAX_AMPLITUDE);
                }
                int[] amplitudes = new int[amplitudeList.size()];
                Iterator amplitudeIterator = amplitudeList.iterator();
                int position = 0;
                while (amplitudeIterator.hasNext()) {
                    amplitudes[position] = ((Number) amplitudeIterator.next()).intValue();
                    position++;
                }
                // Repeat index 0 loops the whole waveform until the vibrator is cancelled.
                vibrator2.vibrate(VibrationEffect.createWaveform(timings, amplitudes, 0));
            }
        } else {
            // Older devices: issue the pattern once while playback is active; the vibrator
            // repeats it until it is cancelled
            if (this.state.playing) {
                Vibrator vibrator3 = this.activity.vibrator;
                if (vibrator3 != null) {
                    // Repeat index 1 restarts each cycle from the second timing.
                    vibrator3.vibrate(timings, 1);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public VibrationPatternCoroutine(MainActivity mainActivity, PlaybackState playbackState, Continuation<? super VibrationPatternCoroutine> continuation) {
        // The arity of 2 matches the scope and continuation parameters of Function2.
        super(2, (Continuation) continuation);
        this.state = playbackState;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each launch gets a fresh instance that shares the same activity and state.
        return (Continuation<Unit>) (Continuation) new VibrationPatternCoroutine(this.activity, this.state, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Runs the body straight through with Unit as the result, because the block never
        // suspends.
        return ((VibrationPatternCoroutine) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }
}
