/*
 * Abstract base that records a key class and turns a protobuf key message into an object.
 */
package ads;

import com.google.protobuf.MessageLite;

import java.security.GeneralSecurityException;

public abstract class PrimitiveBuilder {
    public final Class keyClass;

    public PrimitiveBuilder(Class keyClass) {
        this.keyClass = keyClass;
    }

    public abstract Object parse(MessageLite keyMessage) throws GeneralSecurityException;
}
