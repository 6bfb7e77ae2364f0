/*
 * Zips a stream folder straight into a chunked HTTP POST and deletes the folder only on a 200
 * answer; any other code or a thrown error leaves it on disk. uploadSession opens the connection
 * and streams, while addFolder recurses through the folder writing one entry per file. All errors,
 * even running out of memory, are logged and swallowed.
 */
package app.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pro.userx.SdkCore;

/**
 * Sends a finished stream's folder (its meta.stream and the recorded frames) to the server as one
 * zip archive, and deletes the folder once the server has taken it.
 */
public final class SessionUploadTask extends BaseTask {

    public SessionUploadTask(Context context) {
        super(context);
    }

    /**
     * @param onlyVideo sends the frames alone, without the stream's events
     */
    public final void uploadSession(String folderName, boolean onlyVideo) {
        UserXLog.logInfoTagged("SessionUploadTask", "Upload session " + folderName);
        try {
            File folder = new File(StreamManager.buildStreamPath(folderName));
            // A missing path or a plain file fails before any connection is opened, and is only
            // logged by the catch below.
            if (!folder.isDirectory()) {
                throw new FileNotFoundException(folder.getPath());
            }
            URL url = new URL(SdkCore.getBaseUrl(UserxPrefs.getApiKey()) + "api/uploadSession");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            applySslFactory(connection, trustedSslContext);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/zip");
            connection.setRequestProperty("Api-Key", UserxPrefs.getApiKey());
            connection.setRequestProperty("Sdk-Version", String.valueOf(223));
            connection.setDoOutput(true);
            // Chunk size 0 picks the default, so the zip is sent as it is written and never has to
            // be held in memory or sized first.
            connection.setChunkedStreamingMode(0);
            // Closing the zip writes its central directory and ends the request body; the response
            // code is read only after that.
            try (ZipOutputStream zip = new ZipOutputStream(connection.getOutputStream())) {
                addFolder(zip, folder, folderName, onlyVideo);
            }
            int responseCode = connection.getResponseCode();
            UserXLog.logInfoTagged("SessionUploadTask", "Upload session, code: " + responseCode);
            // Any other code, even another 2xx, keeps the folder on disk.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                FileUtils.deleteRecursively(folder.getPath());
            }
        } catch (Exception | OutOfMemoryError e) {
            // OutOfMemoryError is caught too, so a huge folder ends this upload instead of the
            // thread.
            UserXLog.logThrowable("SessionUploadTask", e);
        }
    }

    /**
     * Adds the folder's files under path/; with skipFiles only its subfolders.
     */
    private static void addFolder(ZipOutputStream zip, File folder, String path, boolean skipFiles) throws IOException {
        byte[] buffer = new byte[8192];
        // Entries are named from the folder down: folder s1 holding a.bin and sub/b.bin gives
        // s1/a.bin and s1/sub/b.bin.
        for (File file : folder.listFiles()) {
            String name = path + "/" + file.getName();
            if (file.isDirectory()) {
                // Subfolders always go in full, so with onlyVideo only the top-level files are
                // left out.
                addFolder(zip, file, name, false);
            } else if (!skipFiles) {
                zip.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(file)) {
                    // Copies until read returns -1; one buffer is reused for every file of this
                    // folder.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
    }
}
