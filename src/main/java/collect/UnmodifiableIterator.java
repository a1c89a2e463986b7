/*
 * Base for iterators whose remove always throws UnsupportedOperationException, leaving subclasses
 * read-only.
 */
package collect;

import java.util.Iterator;

public abstract class UnmodifiableIterator<E> implements Iterator<E> {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
