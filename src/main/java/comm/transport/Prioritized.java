/*
 * Contract for objects that expose a single integer priority.
 */
package comm.transport;

public interface Prioritized {
    int getPriority();
}
