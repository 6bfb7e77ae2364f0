package app.monitor;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.LinkedList;

public final class FileUtils {

  /**
   * Appends a line to the meta file of the current stream.
   *
   * @return true if the line was written
   */
  public static boolean appendStreamLine(String json) {
    boolean success;

    // init new stream id if null
    if (StreamManager.currentStream == null) {
      // A new stream id is the current epoch millis, and the event counter restarts at 0 with each
      // new stream.
      StreamManager.currentStream = String.valueOf(System.currentTimeMillis());
      StreamManager.eventCounter.set(0);
    }

    // Each stream gets its own directory, e.g. streams/12345/meta.stream under the base path.
    final String streamDirectoryPath = pro.userx.SdkCore.getFilesDirPath() + "/streams/" + StreamManager.currentStream;
    final File streamDirectory = new File(streamDirectoryPath);

    // create the stream directory (with parents) if it doesn't exist
    if (!streamDirectory.exists()) {
      // The mkdirs result is ignored; if the directory cannot be made, opening the writer throws
      // and false is returned.
      streamDirectory.mkdirs();
    }

    // create or append to streamDataFile.
    try {
      final File streamDataFile = new File(streamDirectoryPath, "meta.stream");
      // Append mode: each call adds exactly one newline-terminated line to the same file.
      final Writer out = new FileWriter(streamDataFile, true);
      try {
        out.write(json);
        out.write("\n");
        out.flush();
      } finally {
        out.close();
      }
      success = true;
    } catch (Exception e) {
      success = false;
      UserXLog.logErrorWithThrowable("FileUtils", e.getMessage(), e);
    }

    return success;
  }

  /**
   * Total bytes of regular files under directory, walked breadth-first without recursion; a plain
   * file gives its own length, a missing path 0.
   */
  public static long folderSize(File directory) {
    if (directory.exists()) {
      if (!directory.isDirectory()) {
        return directory.length();
      }
      long length = 0L;
      LinkedList<File> todo = new LinkedList<>();
      todo.add(directory);
      while (!todo.isEmpty()) {
        File currentDir = todo.remove(0);
        if (currentDir.exists()) {
          File[] files = currentDir.listFiles();
          // listFiles returns null for unreadable directories; those are skipped.
          if (files != null && files.length != 0) {
            for (File file : files) {
              if (file.isDirectory()) {
                todo.add(file);
              } else {
                length += file.length();
              }
            }
          }
        }
      }
      return length;
    } else {
      return 0L;
    }
  }

  /**
   * Children are deleted before the directory itself, because a non-empty directory cannot be
   * deleted.
   */
  public static void deleteRecursively(String path) {
    File file = new File(path);

    if (!file.exists()) return;

    if (file.isDirectory()) {
      File[] children = file.listFiles();
      // listFiles gives null for a directory that can't be listed; then only its delete is tried.
      for (File child : children != null ? children : new File[0]) {
        deleteRecursively(child.getPath());
      }
    }

    file.delete();
  }
}
