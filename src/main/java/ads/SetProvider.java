/*
 * A factory that provides the module's observer set for kind 0 and an empty immutable set for any
 * other kind.
 */
package ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Set;

public final class SetProvider implements Factory {
    public final int kind;
    public final ObserverModule source;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Reads the module's field on every call rather than caching it.
                return this.source.observers;
            default:
                Set emptySet = Collections.emptySet();
                Preconditions.checkNotNullFromProvides(emptySet);
                return emptySet;
        }
    }

    public SetProvider(ObserverModule module, int kind) {
        this.kind = kind;
        this.source = module;
    }
}
