/*
 * Iterator whose next() boxes the byte from the subclass's nextByte() into a Byte; kind is fixed
 * at construction, and remove() always throws UnsupportedOperationException, whatever the kind.
 */
package app.cast.internal;

import java.util.Iterator;

public abstract class ByteIterator implements Iterator {
    public final int kind;

    public ByteIterator(int i) {
        this.kind = i;
    }

    @Override
    public Object next() {
        return nextByte();
    }

    public abstract byte nextByte();

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
