/*
 * Mutable playback record. intensity starts at 2, the step whose waveform equals the pattern's
 * base timings.
 */
package model;

/** What plays: the pattern, its intensity step (0..4) and whether vibration runs. */
public final class PlaybackState {
    public VibrationPattern pattern;
    public int intensity = 2;
    public boolean playing;

    public PlaybackState(VibrationPattern pattern) {
        this.pattern = pattern;
    }
}
