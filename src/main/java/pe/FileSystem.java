/*
 * Interface of file operations that open files as okio Source and Sink, with SYSTEM as the shared
 * disk-backed implementation.
 */
package pe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Sink;
import okio.Source;

/** File operations; {@link #SYSTEM} is the default implementation. */
public interface FileSystem {
    /**
     * Interface fields are implicitly public static final, so this one shared instance is created
     * once.
     */
    SystemFileSystem SYSTEM = new SystemFileSystem();

    Source source(File file) throws FileNotFoundException;

    Sink sink(File file) throws FileNotFoundException;

    void delete(File file) throws IOException;

    boolean exists(File file);

    /**
     * rename returns nothing and declares no exception, so callers cannot tell from it whether the
     * move happened.
     */
    void rename(File source, File dest);

    /**
     * Only the entries under the directory are removed; the directory itself remains.
     */
    void deleteContents(File file);

    Sink appendingSink(File file) throws FileNotFoundException;

    long size(File file);
}
