/*
 * Immutable collection holding one element: size is always 1. contains, hashCode and toString
 * delegate to that element, and both iterator methods wrap it in a new SingletonIterator.
 */
package app.cast.internal;

import java.util.Iterator;

public final class SingletonImmutableSet extends ImmutableCollection {
    public final transient Object element;

    public SingletonImmutableSet(Object obj) {
        this.element = obj;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    protected boolean isPartialView() {
        throw new AbstractMethodError();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final Iterator iterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final ByteIterator byteIterator() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        // Fills slot 0 and returns 1, the number of slots written; the array needs at least one
        // slot.
        objArr[0] = this.element;
        return 1;
    }

    @Override
    public final ImmutableList asImmutableList() {
        Object obj = this.element;
        ImmutableListMetadata immutableListMetadata = ImmutableList.metadata;
        Object[] objArr = new Object[1];
        int i = 0;
        objArr[0] = obj;
        // Null-checks the single slot: a null element throws NullPointerException with the message
        // "at index 0"; otherwise i reaches 1 and is passed as the list length.
        while (i < 1) {
            if (objArr[i] != null) {
                i++;
            } else {
                throw new NullPointerException("at index " + i);
            }
        }
        return ImmutableList.constructFromArray(i, objArr);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + "]";
    }
}
