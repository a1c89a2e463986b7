/*
 * Read-only list over a slice of a shared backing array. It reports itself as a partial view.
 */
package app.cast.internal;

public final class ImmutableArrayList extends ReadOnlyList {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableArrayList(int offset, int length, Object[] elements) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against length, not against the size of the backing array.
        Validation.checkIndex(i, length);
        // Elements sit in every second slot starting at offset, so index i reads slot offset + 2i.
        // For example, offset 1 and i = 2 read slot 5.
        Object element = elements[i + i + offset];
        // getClass makes a null element fail here instead of being returned.
        element.getClass();
        return element;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final int size() {
        return length;
    }
}
