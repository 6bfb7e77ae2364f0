package yf;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class a_2 extends j_2.a_2 {
    public boolean a;

    public a_2() {
        this.a = true;
    }

    @Override
    public final j_2 a(Type type) {
        // Only types assignable to he.a0_2 get the pass-through converter. For all other types
        // this returns null.
        if (he.a0_2.class.isAssignableFrom(k0_2.f(type))) {
            return b_2.a;
        }
        return null;
    }

    @Override
    public final j_2<he.c0_2, ?> b(Type type, Annotation[] annotationArr, g0_2 owner) {
        if (type == he.c0_2.class) {
            // A w_2 annotation selects c_2, which hands back the body unclosed. Otherwise a_3
            // passes it through k0_2.a and then closes it.
            if (k0_2.i(annotationArr, ag.w_2.class)) {
                return c_2.a;
            }
            return a_3.a;

        } else if (type == Void.class) {
            // Void results close the body and return null.
            return f.a;
        } else {
            // Stays off once the class lookup has failed
            if (this.a) {
                try {
                    if (type == id.h_2.class) {
                        return e.a;
                    }
                } catch (NoClassDefFoundError unused) {
                    this.a = false;
                }
            }
            return null;
        }
    }

    public static final class e implements j_2<he.c0_2, id.h_2> {
        public static final e a = new e();

        @Override
        public final id.h_2 b(he.c0_2 body) {
            body.close();
            return id.h_2.a;
        }
    }

    public static final class b_2 implements j_2<he.a0_2, he.a0_2> {
        public static final b_2 a = new b_2();

        @Override
        public final he.a0_2 b(he.a0_2 body) {
            return body;
        }
    }

    public static final class a_3 implements j_2<he.c0_2, he.c0_2> {
        public static final a_3 a = new a_3();

        @Override
        public final he.c0_2 b(he.c0_2 body) {
            try {
                return k0_2.a(body);
            } finally {
                body.close();
            }
        }
    }

    public static final class c_2 implements j_2<he.c0_2, he.c0_2> {
        public static final c_2 a = new c_2();

        @Override
        public final he.c0_2 b(he.c0_2 body) {
            return body;
        }
    }

    public static final class d_2 implements j_2<Object, String> {

        @Override
        public final String b(Object obj) {
            // A null argument throws NullPointerException.
            return obj.toString();
        }
    }

    public static final class f implements j_2<he.c0_2, Void> {
        public static final f a = new f();

        @Override
        public final Void b(he.c0_2 body) {
            body.close();
            return null;
        }
    }
}
