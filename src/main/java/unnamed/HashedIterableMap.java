/*
 * Adds a HashMap index from key to node on top of the linked map, so findEntry is a hash lookup
 * instead of a walk from head; iteration keeps insertion order.
 */
package unnamed;

import java.util.HashMap;

public final class HashedIterableMap<K, V> extends LinkedIterableMap<K, V> {

    public HashMap<K, LinkedIterableMap.Node<K, V>> map = new HashMap<>();

    @Override
    public final LinkedIterableMap.Node<K, V> findEntry(K key) {
        return map.get(key);
    }

    @Override
    public final V put(K key, V value) {
        LinkedIterableMap.Node<K, V> node = findEntry(key);
        if (node != null) {
            return node.value;
        }
        LinkedIterableMap.Node<K, V> newNode = new LinkedIterableMap.Node<>(key, value);
        map.put(key, newNode);
        ++size;
        if (tail == null) {
            head = newNode;
        } else {
            tail.next = newNode;
            newNode.prev = tail;
        }
        tail = newNode;
        return null;
    }

    @Override
    public final V remove(K key) {
        // super.remove finds the node through the index, so the index entry is dropped only
        // afterwards.
        V removed = super.remove(key);
        map.remove(key);
        return removed;
    }
}
