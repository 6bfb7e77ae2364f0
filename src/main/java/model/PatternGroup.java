/*
 * Gson fills this from music.json; selected marks the one category whose tracks show.
 */
package model;

import java.util.List;

/** A music category and its tracks. */
public final class PatternGroup {
    public String name;
    public boolean selected;
    public List<MusicTrack> tracks;
}
