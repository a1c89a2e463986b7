/*
 * Immutable holder of a route, timeout and retry count, copied from a mutable Builder at
 * construction so later Builder assignments do not affect it.
 */
package comm.transport;

import app.device.Route;

public final class TransportConfig {

    public final int retries;

    public final Route protocol;

    public final int timeout;

    public TransportConfig(Builder builder) {
        this.protocol = builder.protocol;
        this.timeout = builder.timeout;
        this.retries = builder.retries;
    }

    public static final class Builder {
        public Route protocol;
        public int timeout;
        public int retries;
    }
}
