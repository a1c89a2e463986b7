/*
 * Carries an optional list of ChannelConfig entries and moves it to and from a th.h_2 protocol,
 * handing each element to ChannelConfig's own read and write. read rebuilds services from field id
 * 1, and write emits that field only when the list is non-null. equals, hashCode and toString all
 * treat a null list as absent rather than empty.
 */
package app.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TException;

public final class DescriptionList implements Serializable
{
    /**
     * Written before the list; its type byte 15 is the same one read requires for id 1.
     */
    public static final th.c_2 SERVICES_FIELD = new th.c_2((byte) 15, (short) 1);
    /**
     * Null means absent: write omits the field, and equals treats null as different from an empty
     * list.
     */
    public List<ChannelConfig> services;

    // Unknown field ids and unexpected field types are skipped.
    public final void read(th.h_2 protocol) throws TException
    {
        // Calls pair up: t and u bracket the whole struct, and each non-terminating field is
        // followed by g.
        protocol.t();
        while (true) {
            th.c_2 field = protocol.f();
            byte type = field.a;
            // A type byte of 0 ends the struct; the method returns after u without calling g for
            // it.
            if (type == 0) {
                protocol.u();
                return;
            }
            if (field.b != 1) {
                th.j_2.a(protocol, type);
            }
            else if (type == 15) {
                th.e_2 list = protocol.k();
                // list.b is both the initial capacity and the loop bound, so a count of 0 still
                // yields an empty, non-null list.
                this.services = new ArrayList<>(list.b);
                for (int i = 0; i < list.b; i++) {
                    ChannelConfig channelConfig = new ChannelConfig();
                    channelConfig.read(protocol);
                    this.services.add(channelConfig);
                }
                protocol.l();
            }
            else {
                // When id 1 arrives with any other type, services keeps its previous value, which
                // is null if it was never set.
                th.j_2.a(protocol, type);
            }
            protocol.g();
        }
    }

    public final void write(th.h_2 protocol) throws TException {
        protocol.I();
        if (services != null) {
            protocol.w(DescriptionList.SERVICES_FIELD);
            // The header carries element type 12 and the size taken now, so the list must not
            // change while its elements are being written.
            protocol.B(new th.e_2((byte) 12, services.size()));
            Iterator iterator = services.iterator();
            while (iterator.hasNext()) {
                ((ChannelConfig) iterator.next()).write(protocol);
            }
            protocol.C();
            protocol.x();
        }
        // y and J run even when services is null, so every write ends with the same closing calls.
        protocol.y();
        protocol.J();
    }

    @Override
    public boolean equals(Object another) {
        if (another == null) {
            return false;
        }
        if (!(another instanceof DescriptionList)) {
            return false;
        }
        DescriptionList thatField = (DescriptionList) another;
        boolean thisPresentServices = this.services != null;
        boolean thatPresentServices = thatField.services != null;
        // Both null counts as equal; exactly one null is unequal; otherwise List.equals compares
        // the elements in order.
        if (thisPresentServices || thatPresentServices) {
            if (!thisPresentServices) return false;
            if (!thatPresentServices) return false;
            if (!this.services.equals(thatField.services)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        sh.a_2 builder = new sh.a_2();
        boolean present_services = services != null;
        // The presence flag goes in first and the list only when present, so objects that are
        // equal under equals feed the builder the same inputs.
        builder.c(present_services);
        if (present_services)
            builder.b(services);
        return builder.a;
    }

    @Override
    public String toString() {
        // For example, a null list gives "DescriptionList(services:null)", while a non-null list
        // is appended through its own toString.
        StringBuffer buffer = new StringBuffer("DescriptionList(");
        buffer.append("services:");
        if (this.services == null) {
            buffer.append("null");
        } else {
            buffer.append(this.services);
        }
        buffer.append(")");
        return buffer.toString();
    }
}
