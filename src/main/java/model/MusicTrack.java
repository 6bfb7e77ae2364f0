/*
 * Mutable track record, built by the constructor or by Gson from music.json. A pro track plays
 * only once unlocked or adUnlocked is set, and playing marks the one now sounding.
 */
package model;

/** A music track: length is shown as text ("3:20"), url is a stream URL or a file path. */
public final class MusicTrack {
    public String name;
    public String length;
    public String url;
    public boolean pro;
    public boolean unlocked;
    public boolean adUnlocked;
    public boolean playing;

    public MusicTrack(String name, String length, String url, boolean pro) {
        this.name = name;
        this.length = length;
        this.url = url;
        this.pro = pro;
    }
}
