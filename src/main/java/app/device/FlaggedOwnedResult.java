/*
 * Reads a ChannelConfig owner, a list of string tags and a boolean flag from a ProtocolBase
 * stream. Field headers are read until type code 0. Each id is decoded only when its type code
 * matches, and anything else is passed to ProtocolUtil.skip. A primitive boolean cannot be null,
 * so the isSet array records whether the flag was actually received.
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

public final class FlaggedOwnedResult implements Serializable {
    public static final FieldDesc OWNER_DESC = new FieldDesc((byte) 12, (short) 1);
    public static final FieldDesc TAGS_DESC = new FieldDesc((byte) 15, (short) 2);
    public static final FieldDesc ENABLED_DESC = new FieldDesc((byte) 2, (short) 3);
    public ChannelConfig owner;
    public List<String> tags;
    public boolean enabled;
    // whether enabled has been set
    public boolean[] isSet;
    /**
     * The no-arg constructor is the one to use before read. isSet[0] starts false and turns true
     * only when field 3 arrives with boolean type, so a received false can be told apart from an
     * absent flag.
     */
    public FlaggedOwnedResult(){
        this.isSet = new boolean[1];
    }
    public final void read(ProtocolBase iprot) throws TException { 
        iprot.readStructBegin();
        while(true){
            FieldDesc tfield = iprot.readFieldBegin();
            if(tfield.type == (byte) 0){ break; }
            switch(tfield.id){
             case 1:
                if(tfield.type == (byte) 12){this.owner = new ChannelConfig();this.owner.read(iprot);} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 2:
                if(tfield.type == (byte) 15){{ListHeader _list3 = iprot.readListBegin();
                    // For example, a header count of 2 reads two strings in order. A negative
                    // count makes the ArrayList constructor throw.
                    this.tags = new ArrayList<String>(_list3.size);
                    for(int _i3 = 0; _i3 < _list3.size; ++_i3){
                        String _elem6 = null;
                        _elem6 = iprot.readString();
                        this.tags.add(_elem6);
                    }
                    iprot.readListEnd();
                }} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 3:
                // If id 3 arrives with another type code, it is skipped, enabled stays false and
                // isSet[0] stays false.
                if(tfield.type == (byte) 2){this.enabled = iprot.readBool();this.isSet[0] = true;} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             default: ProtocolUtil.skip(iprot, tfield.type);
         }
            iprot.readFieldEnd();
        } 
        iprot.readStructEnd();
    }
    /**
     * Builds a result directly rather than by reading. It marks enabled as set even when false is
     * passed, and it keeps the given owner and tags objects without copying them.
     */
    public FlaggedOwnedResult(ChannelConfig owner, List<String> tags, boolean enabled){
        this.isSet = new boolean[1];
        this.owner = owner;
        this.tags = tags;
        this.enabled = enabled;
        this.isSet[0] = true;
    }
}
