/*
 * Loads the category list on each call. Gson reads music.json into PatternGroup objects. Each
 * track's audio is then copied out of the assets if it is not yet on disk, and its url is
 * rewritten to the copy's path. Any read or copy failure is rethrown as IllegalStateException,
 * with the IOException as its cause.
 */
package patterns;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import model.MusicTrack;
import model.PatternGroup;

/**
 * The built-in music: the categories and their tracks in assets/music.json, the first category
 * selected. A track's url there names its audio in the assets; it is copied once into the app's
 * files, and the url becomes that file's path, which MediaPlayer can play.
 */
public final class MusicPresets {
    private MusicPresets() {
    }

    public static List<PatternGroup> load(Context context) {
        AssetManager assets = context.getAssets();
        try (InputStreamReader reader = new InputStreamReader(assets.open("music.json"), StandardCharsets.UTF_8)) {
            // Arrays.asList gives a fixed-size list backed by the array, so elements can be
            // changed but groups cannot be added or removed.
            List<PatternGroup> groups = Arrays.asList(new Gson().fromJson(reader, PatternGroup[].class));
            for (PatternGroup group : groups) {
                for (MusicTrack track : group.tracks) {
                    File file = new File(context.getFilesDir(), track.url);
                    // A file already present is kept as it is, so calls after the first skip the
                    // copy.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        try (InputStream in = assets.open(track.url); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            // read returns -1 at the end of the asset, and the loop stops on any
                            // value below 1.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                    // url is rewritten even when no copy was made, so every call returns tracks
                    // with full file paths.
                    track.url = file.getPath();
                }
            }
            // get(0) throws on an empty list, so music.json must hold at least one category.
            groups.get(0).selected = true;
            return groups;
        } catch (IOException e) {
            throw new IllegalStateException("The app's music assets can't be read", e);
        }
    }
}
