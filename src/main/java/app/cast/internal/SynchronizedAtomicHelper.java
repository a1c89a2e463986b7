/*
 * Implements the AtomicHelper operations with plain monitor locking. Every compare-and-set and
 * exchange locks the ListenerWaiterHolder it touches, so these updates are atomic with respect to
 * each other on the same holder. setNext and setThread write node fields without taking a lock.
 */
package app.cast.internal;

public final class SynchronizedAtomicHelper extends AtomicHelper {
    @Override
    public final ExecutionNode exchangeListeners(ListenerWaiterHolder listenerWaiterHolder, ExecutionNode executionNode) {
        ExecutionNode executionNode2;
        // Swaps in the new listeners value and returns the previous one; the write is skipped when
        // both are already the same reference, which leaves the result unchanged.
        synchronized (listenerWaiterHolder) {
            executionNode2 = listenerWaiterHolder.listeners;
            if (executionNode2 != executionNode) {
                listenerWaiterHolder.listeners = executionNode;
            }
        }
        return executionNode2;
    }

    @Override
    public final WaiterNode exchangeWaiters(ListenerWaiterHolder listenerWaiterHolder) {
        WaiterNode waiterNode;
        // Detaches the whole waiter list by replacing it with WaiterNode.EMPTY and returns what
        // was there; if the list was already EMPTY, EMPTY is returned and nothing is written.
        WaiterNode waiterNode2 = WaiterNode.EMPTY;
        synchronized (listenerWaiterHolder) {
            waiterNode = listenerWaiterHolder.waiters;
            if (waiterNode != waiterNode2) {
                listenerWaiterHolder.waiters = waiterNode2;
            }
        }
        return waiterNode;
    }

    @Override
    public final void setNext(WaiterNode waiterNode, WaiterNode waiterNode2) {
        waiterNode.next = waiterNode2;
    }

    @Override
    public final void setThread(WaiterNode waiterNode, Thread thread) {
        waiterNode.thread = thread;
    }

    @Override
    public final boolean compareAndSetListeners(ListenerWaiterHolder listenerWaiterHolder, ExecutionNode executionNode, ExecutionNode executionNode2) {
        // Compares references, not equals: listeners is updated only if it is exactly the expected
        // object, and the boolean reports whether the update happened.
        synchronized (listenerWaiterHolder) {
            try {
                if (listenerWaiterHolder.listeners != executionNode) {
                    return false;
                }
                listenerWaiterHolder.listeners = executionNode2;
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    @Override
    public final boolean compareAndSetValue(ListenerWaiterHolder listenerWaiterHolder, Object obj, Object obj2) {
        synchronized (listenerWaiterHolder) {
            try {
                if (listenerWaiterHolder.value != obj) {
                    return false;
                }
                listenerWaiterHolder.value = obj2;
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    @Override
    public final boolean compareAndSetWaiters(ListenerWaiterHolder listenerWaiterHolder, WaiterNode waiterNode, WaiterNode waiterNode2) {
        synchronized (listenerWaiterHolder) {
            try {
                if (listenerWaiterHolder.waiters != waiterNode) {
                    return false;
                }
                listenerWaiterHolder.waiters = waiterNode2;
                return true;
            } catch (Throwable th) {
                throw th;
            }
        }
    }
}
