/*
 * Groups TouchPoints under an int groupId. equals and hashCode use only groupId, so two groups
 * with the same id count as equal in sets and maps even when their items differ.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

public final class ElementGroup {
    public int groupId;
    public List<TouchPoint> items;
    public boolean hidden = false;

    /**
     * Leaves items null and groupId 0, so callers must fill both before use.
     */
    public ElementGroup() {
    }

    public ElementGroup(int groupId) {
        this.groupId = groupId;
        this.items = new ArrayList<>();
    }

    /**
     * Sets groupId to 0, so any two groups built this way are equal to each other.
     */
    public ElementGroup(TouchPoint touchPoint) {
        this.groupId = 0;
        ArrayList<TouchPoint> list = new ArrayList<>();
        this.items = list;
        list.add(touchPoint);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, not a subclass, before comparing ids.
        if (obj != null && ElementGroup.class == obj.getClass()) {
            return this.groupId == ((ElementGroup) obj).groupId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.groupId;
    }
}
