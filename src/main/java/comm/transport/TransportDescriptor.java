/*
 * A channel's name, attributes, enabled flag and lifecycle, comparable with other descriptors.
 */
package comm.transport;

public interface TransportDescriptor extends Comparable<TransportDescriptor> {
    public String getChannelName();

    public TransportAttributes getAttributes();

    public boolean isEnabled();

    void start ();
    
    void stop ();
}
