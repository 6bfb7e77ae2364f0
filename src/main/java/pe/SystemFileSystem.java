/*
 * Disk implementation of FileSystem using java.io.File and okio. The writing methods create
 * missing parent directories first, and delete and deleteContents accept files that are already
 * gone.
 */
package pe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Okio;
import okio.Sink;
import okio.Source;

/** The file operations of {@link FileSystem} on the local disk. */
public class SystemFileSystem implements FileSystem {

    /** Opens the file for reading. */
    @Override
    public Source source(File file) throws FileNotFoundException {
        return Okio.source(file);
    }

    /** Opens the file for writing from its start, making its directory first. */
    @Override
    public Sink sink(File file) throws FileNotFoundException {
        // file must have a parent path, because getParentFile returns null for a bare name.
        file.getParentFile().mkdirs();
        return Okio.sink(file);
    }

    /** Deletes the file; one that is there and can't be deleted is an error. */
    @Override
    public void delete(File file) throws IOException {
        // A false result from delete counts as an error only if the file still exists, so deleting
        // a missing file succeeds quietly.
        if (!file.delete() && file.exists()) {
            throw new IOException("failed to delete " + file);
        }
    }

    /** Whether the file is there. */
    @Override
    public boolean exists(File file) {
        return file.exists();
    }

    /** Renames source to dest, replacing dest. */
    @Override
    public void rename(File source, File dest) {
        // dest is removed first because File.renameTo may fail when the target exists; the results
        // of both calls are ignored.
        dest.delete();
        source.renameTo(dest);
    }

    /** Deletes everything under the directory, keeping the directory. */
    @Override
    public void deleteContents(File file) {
        File[] files = file.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, and the
        // call then ends without changes.
        if (files == null) {
            return;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                // Subdirectories are emptied first, because File.delete removes only empty
                // directories.
                deleteContents(child);
            }
            child.delete();
        }
    }

    /** Opens the file for writing at its end, making its directory first. */
    @Override
    public Sink appendingSink(File file) throws FileNotFoundException {
        file.getParentFile().mkdirs();
        return Okio.appendingSink(file);
    }

    /** The file's length in bytes, 0 if it is not there. */
    @Override
    public long size(File file) {
        // File.length returns 0 for a missing file, which gives the documented result.
        return file.length();
    }
}
