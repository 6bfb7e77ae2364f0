/*
 * Stand-in for the SDK's video encoder, which is not in the tree: instead of encoding a video, it
 * writes each recorded frame as a PNG into the current stream's folder, as frames/<tick>.png.
 */
package app.monitor;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class VideoEncoder {

    public static void addFrame(Bitmap frame, long tick) {
        String stream = StreamManager.currentStream;
        if (stream == null) {
            return;
        }
        File folder = new File(StreamManager.buildStreamPath(stream), "frames");
        folder.mkdirs();
        // Written aside and renamed, so a reader never sees a frame half written.
        File part = new File(folder, tick + ".png.part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            UserXLog.logThrowable("VideoEncoder", e);
            return;
        }
        part.renameTo(new File(folder, tick + ".png"));
    }
}
