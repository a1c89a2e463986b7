package comm.transport;

public interface Availability {
    // Marker type returned by TransportService.getSession().
    public static final class Placeholder {
    }

    public boolean isAvailable();
}
