/*
 * Incomplete state that reports itself as inactive and exposes the node list it was built with;
 * toString falls back to Object's identity form.
 */
package app.coroutines;

import kotlinx.coroutines.NodeList;

public final class EmptyState implements Incomplete {
    public final NodeList list;

    public EmptyState(NodeList list) {
        this.list = list;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final NodeList getList() {
        return this.list;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
