package pe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Sink;
import okio.Source;

/** File operations; {@link #a} is the default implementation. */
public interface b_2 {
    /**
     * Interface fields are implicitly public static final, so this one shared instance is created
     * once.
     */
    a_2 a = new a_2();

    Source a(File file) throws FileNotFoundException;

    Sink b(File file) throws FileNotFoundException;

    void c(File file) throws IOException;

    boolean d(File file);

    void e(File source, File dest);

    void f(File file);

    Sink g(File file) throws FileNotFoundException;

    long h(File file);
}
