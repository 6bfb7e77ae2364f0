package pe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import ve.p;
import ve.s_2;

/** File operations; {@link #a} is the default implementation. */
public interface b_2 {
    /**
     * Interface fields are implicitly public static final, so this one shared instance is created
     * once.
     */
    a_2 a = new a_2();

    p a(File file) throws FileNotFoundException;

    s_2 b(File file) throws FileNotFoundException;

    void c(File file) throws IOException;

    boolean d(File file);

    void e(File source, File dest);

    void f(File file);

    s_2 g(File file) throws FileNotFoundException;

    long h(File file);
}
