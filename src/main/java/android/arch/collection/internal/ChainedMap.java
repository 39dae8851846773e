/*
 * Keeps a doubly linked chain of entries between head and tail, each Node linking to next and
 * prev, and hands out iterators over it. The ascending and descending iterators fix their start
 * and end nodes when they are created and walk node links in BaseIterator.next. The head iterator
 * instead re-reads head and each node's next link at every call. Every iterator is recorded in a
 * weak map when it is created. Equality and the string form both walk the chain with the ascending
 * iterator, comparing or printing Node entries in order.
 */
package android.arch.collection.internal;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Linked chain of entries that can be iterated from either end.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ChainedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * First and last nodes of the chain; eldest and newest return these as they are, so either
     * gives null while its field is null.
     */
    private Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Each iterator handed out is stored as a key with a FALSE value; weak keys let an iterator
     * drop out once nothing else holds it.
     */
    private WeakHashMap<Object, Boolean> iterators = new WeakHashMap<>();
    private int size = 0;

    public final int size() {
        return this.size;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public Iterator<Map.Entry<K,V>> iterator() {
        // Walks from head to tail, with the tail captured now as the stopping node.
        Iterator<Map.Entry<K, V>> iterator = new AscendingIterator<>(this.head, this.tail);
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public final Iterator<Map.Entry<K, V>> descendingIterator() {
        // Same walk in reverse: starts at tail, follows prev links and stops after head.
        Iterator<Map.Entry<K, V>> iterator = new DescendingIterator<>(this.tail, this.head);
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public final ChainedMap<K, V>.HeadIterator headIterator() {
        ChainedMap<K, V>.HeadIterator iterator = new HeadIterator();
        this.iterators.put(iterator, Boolean.FALSE);
        return iterator;
    }

    public final Map.Entry<K, V> eldest() {
        return this.head;
    }

    public final Map.Entry<K, V> newest() {
        return this.tail;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ChainedMap)) {
            return false;
        } else {
            ChainedMap that = (ChainedMap) obj;
            // Sizes are compared first, so chains with different stored sizes fail without a walk.
            if (this.size != that.size) {
                return false;
            } else {
                Iterator<Map.Entry<K, V>> thisIter = this.iterator();
                Iterator thatIter = that.iterator();

                while (true){
                    if (thisIter.hasNext() && thatIter.hasNext()) {
                        Map.Entry thisEntry = thisIter.next();
                        Object thatEntry = thatIter.next();
                        // Entries match by Node.equals, which needs both key and value equal; a
                        // null on one side only is a mismatch.
                        if (thisEntry == null && thatEntry != null || thisEntry != null && !thisEntry.equals(thatEntry)) {
                            return false;
                        }

                    } else {
                        // One iterator ran out, so the chains are equal only if both ran out
                        // together, for example after three matching pairs on each side.
                        return !thisIter.hasNext() && !thatIter.hasNext();
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[");
        final Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            // Each Node prints as key=value, giving for example [a=1, b=2].
            b.append(iterator.next().toString());
            if (iterator.hasNext()){
                b.append(", ");
            }
        }
        b.append("]");
        return b.toString();
    }

    /**
     * Entry of the chain; key and value are expected to be non-null, since equals calls their
     * equals directly.
     */
    static final class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        K key;
        @NonNull
        V value;
        Node<K, V> next;
        Node<K, V> prev;

        @Override
        @NonNull
        public final K getKey() {
            return this.key;
        }

        @Override
        @NonNull
        public final V getValue() {
            return this.value;
        }

        @Override
        public final V setValue(V v) {
            // Entries are read-only through Map.Entry, and any setValue call throws.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }

        @Override
        public final boolean equals(Object obj) {
            if(obj == this) {
                return true;
            }
            if(!(obj instanceof Node)) {
                return false;
            }
            Node that = (Node) obj;
            return this.key.equals(that.key) && this.value.equals(that.value);
        }
    }

    /**
     * Shared walk for both directions; subclasses only choose which link step follows.
     */
    private static abstract class BaseIterator<K, V> implements Iterator {
        /**
         * Last node to return; once it has been returned, the walk stops.
         */
        Node<K, V> end;
        Node<K, V> next;

        BaseIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.next = start;
        }

        @Override
        public boolean hasNext() {
            return this.next != null;
        }

        abstract ChainedMap.Node<K, V> step(ChainedMap.Node<K, V> node);

        @Override
        @SuppressWarnings("unchecked")
        public Object next() {
            final Node<K, V> current = this.next;
            // Returns the pending node, then clears next if that node was the end or no end was
            // given, else follows step. Example: a chain A, B, C walked ascending from A to C
            // returns A, B and C, and after C next is null, so hasNext is false. With a null end,
            // only the start node is returned.
            this.next = (this.next == this.end || this.end == null) ? null : this.step(this.next);
            return current;
        }
    }

    static final class AscendingIterator<K, V> extends BaseIterator<K, V> {
        AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        Node<K, V> step(Node<K, V> node) {
            return node.next;
        }
    }

    private static final class DescendingIterator<K, V> extends ChainedMap.BaseIterator<K, V> {
        DescendingIterator(ChainedMap.Node<K, V> start, ChainedMap.Node<K, V> end) {
            super(start, end);
        }

        @Override
        ChainedMap.Node<K, V> step(ChainedMap.Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Starts before head and follows next links read at each call rather than fixed ends, so it
     * stops at whatever node currently has no next.
     */
    private final class HeadIterator implements Iterator {
        private Node<K, V> current;

        /**
         * True until the first next call; while true, hasNext only asks whether head exists.
         */
        private boolean atHead = true;

        @Override
        public boolean hasNext() {
            if (this.atHead) {
                return ChainedMap.this.head != null;
            }
            return this.current != null && this.current.next != null;
        }

        @Override
        public Object next() {

            // The first call yields head, and later calls move to the current node's next link.
            HeadIterator.this.current = atHead ? ChainedMap.this.head : current != null ? current.next : null;
            this.atHead = false;
            return current;
        }
    }
}
