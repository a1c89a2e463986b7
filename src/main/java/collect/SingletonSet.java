/*
 * Immutable set of exactly one element. Size is always 1, and iteration yields that element once.
 * contains, hashCode and toString all dereference the element, so it must not be null.
 */
package collect;

import java.util.Iterator;

public final class SingletonSet<E> extends ImmutableSet<E> {
    public final transient E element;

    public SingletonSet(E element) {
        this.element = element;
    }

    @Override
    public final int copyIntoArray(Object[] array) {
        // Only index 0 is written, so the array needs at least one slot; the return value is the
        // count copied.
        array[0] = this.element;
        return 1;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final int hashCode() {
        // Matches the Set contract, where the hash is the sum of the element hashes, here a single
        // term.
        return this.element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return singletonIterator();
    }

    @Override
    public final UnmodifiableIterator<E> singletonIterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final String toString() {
        String text = this.element.toString();
        // The two extra characters are the brackets, so element "a" gives "[a]".
        StringBuilder sb = new StringBuilder(String.valueOf(text).length() + 2);
        sb.append('[').append(text).append(']');
        return sb.toString();
    }

    @Override
    public final int size() {
        return 1;
    }
}
