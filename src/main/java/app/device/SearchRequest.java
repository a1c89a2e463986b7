/*
 * Decodes a search request from a ProtocolBase stream: two strings, two 32-bit ints and one 16-bit
 * int. read loops over field headers until type code 0 and decodes ids 1 to 5 only when their type
 * codes match. Any other field is skipped. The strings stay null when they are absent. The three
 * numeric fields default to 0, so isSet records which of them were actually received.
 */
package app.device;

import java.io.Serializable;

import org.apache.thrift.TException;

import protocol.FieldDesc;
import protocol.ProtocolBase;
import protocol.ProtocolUtil;

public final class SearchRequest implements Serializable {
    public static final FieldDesc QUERY_DESC = new FieldDesc((byte) 11, (short) 1);
    public static final FieldDesc CATEGORY_DESC = new FieldDesc((byte) 11, (short) 2);
    public static final FieldDesc PAGE_SIZE_DESC = new FieldDesc((byte) 8, (short) 3);
    public static final FieldDesc FLAGS_DESC = new FieldDesc((byte) 6, (short) 4);
    public static final FieldDesc OFFSET_DESC = new FieldDesc((byte) 8, (short) 5);
    public String query;
    public String category;
    public int pageSize;
    public short flags;
    public int offset;
    // which of pageSize, flags and offset have been set
    public boolean[] isSet;
    /**
     * The no-arg constructor suits read. All three isSet flags start false, and each turns true
     * only when its field is decoded.
     */
    public SearchRequest(){
        this.isSet = new boolean[3];
    }
    public final void read(ProtocolBase iprot) throws TException { 
        iprot.readStructBegin();
        while(true){
            FieldDesc tfield = iprot.readFieldBegin();
            if(tfield.type == (byte) 0){ break; }
            switch(tfield.id){
             case 1:
                if(tfield.type == (byte) 11){this.query = iprot.readString();} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 2:
                if(tfield.type == (byte) 11){this.category = iprot.readString();} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 3:
                // If id 3 arrives with type 8, pageSize is set and isSet[0] becomes true. If it
                // arrives as type 11, it is skipped, pageSize stays 0 and isSet[0] stays false.
                if(tfield.type == (byte) 8){this.pageSize = iprot.readI32();this.isSet[0] = true;} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 4:
                // flags is read with readI16 and stored as a short, so it holds values from -32768
                // to 32767.
                if(tfield.type == (byte) 6){this.flags = iprot.readI16();this.isSet[1] = true;} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             case 5:
                if(tfield.type == (byte) 8){this.offset = iprot.readI32();this.isSet[2] = true;} else {ProtocolUtil.skip(iprot, tfield.type);} break; 
             default: ProtocolUtil.skip(iprot, tfield.type);
         }
            iprot.readFieldEnd();
        } 
        iprot.readStructEnd();
    }
    /**
     * Builds a request directly. It marks all three numeric fields as set, even when they are
     * given as 0.
     */
    public SearchRequest(String query, String category,  int pageSize, short flags, int offset){
        this.isSet = new boolean[3];
        this.query = query;
        this.category = category;
        this.pageSize = pageSize;
        this.isSet[0] = true;
        this.flags = flags;
        this.isSet[1] = true;
        this.offset = offset;
        this.isSet[2] = true;
    }
}
