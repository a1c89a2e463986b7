/*
 * Keeps transport attributes in an untyped map keyed by the Attribute enum. Only PRIORITY is
 * interpreted here, and attribute sets order by ascending priority.
 */
package comm.transport;

import java.util.HashMap;

public final class TransportAttributes implements Comparable {
    public enum Attribute {
        PRIORITY("priority"),
        DATA_CHANNEL("dataChannel"),
        DATA_CHANNEL_RELIABILITY("dataChannelReliability");

        /**
         * The string form returned by toString, such as priority.
         */
        public final String key;

        private Attribute(String name) {
            key = name;
        }

        @Override
        public final String toString() {
            return key;
        }
    }

    public HashMap values;

    public TransportAttributes() {
        this.values = new HashMap();
    }

    // Defaults to 10 when no integer priority is set.
    public final int getPriority() {
        if (!this.values.containsKey(Attribute.PRIORITY)) {
            return 10;
        }
        Object obj = this.values.get(Attribute.PRIORITY);
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        return 10;
    }

    @Override
    public final int compareTo(Object obj) {
        // Casts its argument, so only another TransportAttributes can be compared; priorities 1
        // and 10 give -9.
        return getPriority() - ((TransportAttributes) obj).getPriority();
    }
}
