/*
 * A listener set that adds nothing to its base and only wraps the given set.
 */
package ads;

import java.util.Set;

public final class ReadOnlySet extends ListenerSet {
    public ReadOnlySet(Set set) {
        super(set);
    }
}
