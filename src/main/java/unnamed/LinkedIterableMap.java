/*
 * Keeps key-value entries in insertion order on a doubly linked list, finds keys by walking from
 * head, and never replaces a value once its key is present. Iterators made by iterator() register
 * in a weak map and are told of each removal before the node is unlinked, so they can step past it
 * and keep going. Entries added after an iterator was made lie past its end and are not visited.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public Node<K, V> head;

    public Node<K, V> tail;

    /**
     * Weak keys let an iterator drop out once nothing else refers to it; only the keys are read.
     */
    public WeakHashMap<RemoveListener<K, V>, Boolean> iteratorListeners =
        new WeakHashMap<>();

    public int size = 0;

    public interface RemoveListener<K, V> {

        void onEntryRemoved(Node<K, V> toRemove);
    }

    public static final class Node<K, V> implements Map.Entry<K, V> {

        public final K key;

        public final V value;

        public Node<K, V> next;

        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Equality and hash use key and value together, so two entries with the same key but
         * different values are unequal.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LinkedIterableMap.Node)) {
                return false;
            }
            LinkedIterableMap.Node<?, ?> entry = (LinkedIterableMap.Node<?, ?>)obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public final int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        /**
         * Values are fixed once a node exists; a new value needs remove followed by put.
         */
        @Override
        public final V setValue(V newValue) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }
    }

    public static final class AscendingIterator<K, V> extends IteratorBase<K, V> {

        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }

        @Override
        public final Node<K, V> prevNode(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Walks from tail towards head by swapping the two link directions.
     */
    public static final class DescendingIterator<K, V> extends IteratorBase<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Node<K, V> nextNode(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public final Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Walks from head. When its current node is removed it steps back to the previous node, and
     * with no previous node it starts over from head. iterator() registers AscendingIterator
     * instead, so this one hears of removals only when added to iteratorListeners.
     */
    public final class SupportIterator implements Iterator, RemoveListener<K, V> {

        public Node<K, V> current;

        public boolean first = true;

        @Override
        public final void onEntryRemoved(Node<K, V> entry) {
            if (entry == current) {
                current = current.prev;
                first = current == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (first) {
                return head != null;
            }
            // After the first call it needs a current node with a successor.
            return current != null && current.next != null;
        }

        @Override
        public final Object next() {
            Node<K, V> next;
            if (first) {
                first = false;
                next = head;
            } else {
                next = current != null ? current.next : null;
            }
            this.current = next;
            return next;
        }
    }

    /**
     * The bounds are fixed at creation: over [a, b], an iterator made before put(c) yields a and b
     * only.
     */
    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iterator =
            new AscendingIterator<>(head, tail);
        this.iteratorListeners.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * An existing key keeps its old value, which is returned; a new key is appended at tail and
     * null is returned.
     */
    public V put(K key, V value) {
        Node<K, V> node = findEntry(key);

        if (node != null) {
            return node.value;
        }

        Node<K, V> nodeNew = new Node<>(key, value);
        size++;

        if (tail == null) {
            head = nodeNew;
        } else {
            tail.next = nodeNew;
            nodeNew.prev = tail;
        }

        tail = nodeNew;
        return null;
    }

    public V remove(K key) {
        Node<K, V> toRemove = findEntry(key);

        if (toRemove == null) {
            return null;
        }

        size--;

        // Listeners run before unlinking so that they can still follow the removed node's prev and
        // next links.
        if (!iteratorListeners.isEmpty()) {
            for (LinkedIterableMap.RemoveListener<K, V> iter : iteratorListeners.keySet()) {
                iter.onEntryRemoved(toRemove);
            }
        }

        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }

        // Clearing the links detaches the node for anyone still holding it.
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    /**
     * Linear walk from head. put and remove look keys up only through this method, so a subclass
     * override changes both.
     */
    public Node<K, V> findEntry(K key) {

        Node<K, V> entry = head;
        while (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedIterableMap)) {
            return false;
        }
        LinkedIterableMap<?, ?> map = (LinkedIterableMap<?, ?>)obj;
        // Entries are compared in iteration order, so maps holding the same entries in a different
        // order are unequal.
        if (size != map.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> thisIterator = iterator();
        Iterator<?> thatIterator = map.iterator();
        while (thisIterator.hasNext() && thatIterator.hasNext()) {
            Map.Entry<K, V> thisEntry = thisIterator.next();
            Object thatEntry = thatIterator.next();
            if (thisEntry == null && thatEntry != null
                || thisEntry != null && !thisEntry.equals(thatEntry)) {
                return false;
            }
        }
        return !thisIterator.hasNext() && !thatIterator.hasNext();
    }

    @Override
    public final int hashCode() {
        // Sums the entry hashes, so the order of entries does not change the result.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public abstract static class IteratorBase<K, V> implements Iterator,
        RemoveListener<K, V> {

        public Node<K, V> expectedEnd;
        public Node<K, V> nextEntry;

        public IteratorBase(Node<K, V> start, Node<K, V> expectedEnd) {
            this.expectedEnd = expectedEnd;
            this.nextEntry = start;
        }

        public abstract Node<K, V> nextNode(Node<K, V> node);

        public abstract Node<K, V> prevNode(Node<K, V> node);

        @Override
        public final boolean hasNext() {
            return nextEntry != null;
        }

        /**
         * Example with [a, b, c], nextEntry b and expectedEnd c: removing b moves nextEntry to c;
         * removing c pulls expectedEnd back to b, so iteration ends after b; removing a node that
         * is both next and end clears both.
         */
        @Override
        public final void onEntryRemoved(Node<K, V> entry) {
            if (expectedEnd == entry && entry == nextEntry) {
                nextEntry = null;
                expectedEnd = null;
            }

            if (expectedEnd == entry) {
                expectedEnd = prevNode(expectedEnd);
            }

            if (nextEntry == entry) {
                nextEntry = findNext();
            }
        }

        @Override
        public final Object next() {
            Node<K, V> result = nextEntry;
            nextEntry = findNext();
            return result;
        }

        /**
         * Returns null once the end node has been handed out or the end was cleared.
         */
        private Node<K, V> findNext() {
            if (nextEntry == expectedEnd || expectedEnd == null) {
                return null;
            }
            return nextNode(nextEntry);
        }
    }
}
