/*
 * Mutable pattern record, built by PatternPresets.pattern. selected and unlocked change at run
 * time. A pro pattern stays behind the watch-ad dialog until unlocked is set.
 */
package model;

import java.util.List;

/**
 * A vibration pattern. waveforms holds one timing list (ms) per intensity step, even slots off and
 * odd slots on; name is shown and is also the selection key.
 */
public final class VibrationPattern {
    public String name;
    public int iconRes;
    public boolean selected;
    public boolean pro;
    public boolean unlocked;
    public List<List<Long>> waveforms;

    public VibrationPattern(String name, int iconRes, boolean pro, List<List<Long>> waveforms) {
        this.name = name;
        this.iconRes = iconRes;
        this.pro = pro;
        this.waveforms = waveforms;
    }
}
