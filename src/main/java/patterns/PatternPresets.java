/*
 * Static table of four built-in patterns, two free and two pro. The pattern helper expands each
 * one into five waveforms, so waveforms.get(intensity) exists for every intensity from 0 to 4.
 */
package patterns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.VibrationPattern;

import org.dallario.R;

/** The built-in patterns; the first is the default one. */
public final class PatternPresets {
    /**
     * defaultPattern is the very object stored first in patterns, so a selected or unlocked flag
     * set through the list also shows on the default.
     */
    public static final VibrationPattern defaultPattern = pattern("Wave", R.drawable.ic_pattern_wave, false, 300, 300);

    public static final List<VibrationPattern> patterns = Arrays.asList(defaultPattern,
            pattern("Pulse", R.drawable.ic_pattern_pulse, false, 150, 100),
            pattern("Heartbeat", R.drawable.ic_pattern_heartbeat, true, 600, 120, 150, 120),
            pattern("Storm", R.drawable.ic_pattern_storm, true, 100, 400, 50, 200));

    private PatternPresets() {
    }

    /**
     * One waveform per intensity 0..4 from base timings (the step-2 waveform): each step up
     * shortens the off slots (even) and lengthens the on slots (odd) by a quarter of the base.
     */
    static VibrationPattern pattern(String name, int iconRes, boolean pro, long... base) {
        List<List<Long>> waveforms = new ArrayList<>();
        for (int step = 0; step < 5; step++) {
            List<Long> timings = new ArrayList<>();
            for (int slot = 0; slot < base.length; slot++) {
                // For Wave with base 300,300: step 0 gives 450 off and 150 on, step 2 gives 300
                // and 300, and step 4 gives 150 and 450. Multiplying before the division by 4
                // keeps integer precision, and odd results round down.
                timings.add(base[slot] * (slot % 2 == 0 ? 6 - step : 2 + step) / 4);
            }
            waveforms.add(timings);
        }
        return new VibrationPattern(name, iconRes, pro, waveforms);
    }
}
