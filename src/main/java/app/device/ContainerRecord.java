/*
 * Reads a Device header, a ChannelConfig list and a note from a ProtocolBase stream into public
 * fields. Fields that never arrive stay null. A field whose type code does not match the expected
 * one is skipped, and so is an id other than 1, 2 or 3. The loop ends at a field header whose type
 * is 0, and then the struct end is consumed.
 */
package app.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;

import protocol.FieldDesc;
import protocol.ListHeader;
import protocol.ProtocolBase;
import protocol.ProtocolUtil;

/**
 * Holds a Device header, a list of ChannelConfig items and a note. Null means a field was not
 * received.
 */
public final class ContainerRecord implements Serializable {
    /**
     * The codes 12, 15 and 11 match the nested-struct, list and string reads done for ids 1, 2 and
     * 3.
     */
    public static final FieldDesc HEADER_DESC = new FieldDesc((byte) 12, (short) 1);
    public static final FieldDesc ITEMS_DESC = new FieldDesc((byte) 15, (short) 2);
    public static final FieldDesc NOTE_DESC = new FieldDesc((byte) 11, (short) 3);
    public Device header;
    public List<ChannelConfig> items;
    public String note;
    public final void read(ProtocolBase iprot) throws TException { 
        iprot.readStructBegin();
        while(true){
            FieldDesc tfield = iprot.readFieldBegin();
            if(tfield.type == (byte) 0){ break; }
            switch(tfield.id){
             case 1:
                if(tfield.type == (byte) 12){this.header = new Device();this.header.read(iprot);} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 2:
                if(tfield.type == (byte) 15){{ListHeader _list2 = iprot.readListBegin();
                    // The capacity comes from the header count. A count of 0 leaves an empty,
                    // non-null list, while an absent field 2 leaves items null.
                    this.items = new ArrayList<ChannelConfig>(_list2.size);
                    for(int _i2 = 0; _i2 < _list2.size; ++_i2){
                        ChannelConfig _elem4 = null;
                        _elem4 = new ChannelConfig();
                        _elem4.read(iprot);
                        this.items.add(_elem4);
                    }
                    iprot.readListEnd();
                }} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 3:
                if(tfield.type == (byte) 11){this.note = iprot.readString();} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             default: ProtocolUtil.skip(iprot, tfield.type);
         }
            // readFieldEnd runs after every case, including skipped fields, so each field header
            // is paired with its end.
            iprot.readFieldEnd();
        } 
        iprot.readStructEnd();
    }
}
