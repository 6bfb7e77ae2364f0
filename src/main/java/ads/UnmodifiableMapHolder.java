/*
 * Abstract Dagger factory base holding a read-only view over a passed LinkedHashMap, keeping its
 * insertion order.
 */
package ads;

import dagger.internal.Factory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UnmodifiableMapHolder implements Factory {
    public final Map entries;

    public UnmodifiableMapHolder(LinkedHashMap map) {
        this.entries = Collections.unmodifiableMap(map);
    }
}
