/*
 * Reads a struct with an optional string-to-string property map (field 1) and an optional nested
 * Payload (field 2) from a th.h_2 protocol. It loops over fields until a zero type byte appears,
 * handing the payload to Payload's own read. Fields that never arrive stay null.
 */
package app.device;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.thrift.TException;

public final class ExtraData implements Serializable {

    /**
     * Filled only by read and null until field 1 arrives; keys and values are both read as
     * strings.
     */
    public HashMap properties;
    public Payload payload;

    // Unknown field ids and unexpected field types are skipped.
    public final void read(th.h_2 protocol) throws TException {
        protocol.t();
        while (true) {
            th.c_2 field = protocol.f();
            byte type = field.a;
            if (type == 0) {
                protocol.u();
                return;
            }
            switch (field.b) {
                case 1:
                    if (type == 13) {
                        th.f_2 map = protocol.m();
                        // The initial capacity is twice the announced entry count, so 3 entries
                        // start with capacity 6.
                        this.properties = new HashMap((map.c * 2));
                        int i = 0;
                        while (true) {
                            if (i >= map.c) {
                                protocol.n();
                                break;
                            } else {
                                // Each entry consumes two strings in order, key then value; a
                                // repeated key keeps the later value.
                                String key = protocol.s();
                                String value = protocol.s();
                                this.properties.put(key, value);
                                i++;
                            }
                        }
                    } else {
                        th.j_2.a(protocol, type);
                    }
                    break;
                case 2:
                    if (type == 12) {
                        // A fresh Payload replaces any earlier one if field 2 appears more than
                        // once.
                        this.payload = new Payload();
                        this.payload.read(protocol);
                    } else {
                        th.j_2.a(protocol, type);
                    }
                    break;
                default:
                    th.j_2.a(protocol, type);
                    break;
            }
            // g closes every field handled here, including skipped ones, before the next header is
            // read.
            protocol.g();
        }
    }
}
