/*
 * Reads a ChannelConfig owner and a list of string tags from a ProtocolBase stream. read consumes
 * field headers until type code 0. It decodes id 1 as a nested struct and id 2 as a list, and it
 * skips any other id or any type code that does not match. A field that is never received stays
 * null.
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

public final class OwnedTagsPayload implements Serializable {
    public static final FieldDesc OWNER_DESC = new FieldDesc((byte) 12, (short) 1);
    public static final FieldDesc TAGS_DESC = new FieldDesc((byte) 15, (short) 2);
    public ChannelConfig owner;
    public List<String> tags;
    public final void read(ProtocolBase iprot) throws TException { 
        iprot.readStructBegin();
        while(true){
            FieldDesc tfield = iprot.readFieldBegin();
            if(tfield.type == (byte) 0){ break; }
            switch(tfield.id){
             case 1:
                if(tfield.type == (byte) 12){this.owner = new ChannelConfig();this.owner.read(iprot);} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 2:
                if(tfield.type == (byte) 15){{ListHeader _list1 = iprot.readListBegin();
                    // The list is sized from the header count, so a count of 3 reads three
                    // strings. A count of 0 yields an empty list rather than null.
                    this.tags = new ArrayList<String>(_list1.size);
                    for(int _i1 = 0; _i1 < _list1.size; ++_i1){
                        String _elem3 = null;
                        _elem3 = iprot.readString();
                        this.tags.add(_elem3);
                    }
                    iprot.readListEnd();
                }} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             default: ProtocolUtil.skip(iprot, tfield.type);
         }
            // readFieldEnd runs for decoded and skipped fields alike, which keeps each header
            // matched with its end.
            iprot.readFieldEnd();
        } 
        iprot.readStructEnd();
    }
}
