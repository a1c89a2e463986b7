/*
 * Supplies an array of transport descriptors.
 */
package comm.transport;

public interface TransportProvider {
    public TransportDescriptor[] getTransports ();
}
