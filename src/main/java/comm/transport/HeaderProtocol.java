/*
 * Reads and writes HTTP-style header text over a transport as one string. readString asks the
 * subclass's readFirstLine to copy the request or status line and return a scan state, then
 * readHeaders copies bytes up to the blank line, and the whole text is decoded as UTF-8.
 * writeString sends a string's UTF-8 bytes with no length prefix or terminator. The typed reads
 * and the bool, i16 and i32 writes defined here throw TProtocolException. The structure begin and
 * end calls do nothing or return null, except readStructBegin, so generic struct code can pass
 * through.
 */
package comm.transport;

import codec.FieldHeader;
import codec.ListHeader;
import codec.MapHeader;
import codec.MessageHeader;
import codec.ProtocolBase;
import codec.SetHeader;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import model.StructHeader;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

import wire.Transport;

/**
 * Provides helper methods for the reading and writing of TTransport headers.
 */
public abstract class HeaderProtocol extends ProtocolBase {
    /**
     * Caps both the bytes readHeaders will scan and the characters writeString accepts. The write
     * check counts chars, not bytes, so a string of 8192 multi-byte characters passes and sends
     * more than 8192 bytes.
     */
    private final static int MAX_HEADER_SIZE = 8192;

    /**
     * Scratch space for the single-byte reads here and the 8-byte reads in the subclasses'
     * readFirstLine; each read overwrites it.
     */
    public final byte[] buffer = new byte[8];

    public HeaderProtocol(Transport otherTransport) {
        super(otherTransport);
    }

    // Copies bytes until the blank line (CR LF CR LF) that ends the header block.
    public final void readHeaders(ByteArrayOutputStream byteArrayOutputStream, int state) throws TException {
        // state tracks progress through CR LF CR LF: 0 means nothing matched, 1 after CR, 2 after
        // CR LF, 3 after CR LF CR. An LF in state 3 ends the block, and any other byte drops back
        // to 0, even a CR seen in state 1 or 3. Example from state 2: CR gives 3, then LF returns.
        for (int i = 0; i < MAX_HEADER_SIZE; i++) {
            transport.readAll(this.buffer, 1);
            byteArrayOutputStream.write(this.buffer, 0, 1);
            if (state != 0) {
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            throw new TException("Unknown state reading header");
                        }
                        if (this.buffer[0] == 10) {
                            return;
                        }
                    } else if (this.buffer[0] == 13) {
                        state = 3;
                        continue;
                    }
                } else if (this.buffer[0] == 10) {
                    state = 2;
                    continue;
                }
                state = 0;
            } else if (this.buffer[0] == 13) {
                state = 1;
            }
        }
        // Reached when 8192 bytes pass without the CR LF CR LF sequence completing.
        throw new TProtocolException("Header data too long.", 0);
    }

    @Override
    public final byte[] readBinary() throws TException {
        throw new TProtocolException("Cannot read binary data from headers", 0);
    }

    @Override
    public final boolean readBool() throws TException {
        throw new TProtocolException("Cannot read boolean from headers", 0);
    }

    @Override
    public final byte readByte() throws TException {
        throw new TProtocolException("Cannot read byte from headers", 0);
    }

    @Override // codec.ProtocolBase
    public final ListHeader readListBegin() throws TException {
        // The container and message begin reads here return null, so callers must not dereference
        // the header they get back.
        return null;
    }

    @Override // codec.ProtocolBase
    public final void readListEnd() {
    }

    @Override // codec.ProtocolBase
    public final void readMapEnd() {
    }

    @Override // codec.ProtocolBase
    public final void readMessageEnd() {
    }

    @Override // codec.ProtocolBase
    public final MapHeader readMapBegin() throws TException {
        return null;
    }

    @Override // codec.ProtocolBase
    public final void readFieldEnd() {
    }

    @Override // codec.ProtocolBase
    public final MessageHeader readMessageBegin() throws TException {
        return null;
    }

    @Override // codec.ProtocolBase
    public final SetHeader readSetBegin() throws TException {
        return null;
    }

    @Override
    public final double readDouble() throws TException {
        readI64();
        throw null;
    }

    @Override
    public final short readI16() throws TException {
        throw new TProtocolException("Cannot read i16 from headers", 0);
    }

    @Override
    public final int readI32() throws TException {
        throw new TProtocolException("Cannot read i32 from headers", 0);
    }

    @Override
    public final long readI64() throws TException {
        throw new TProtocolException("Cannot read i64 from headers", 0);
    }

    @Override
    public final String readString() throws TException {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(200);
            // The first line's scan state carries over: 0 after a request line means the CR LF
            // ending it is still to be read, and 2 after a status line means it has already been
            // read.
            readHeaders(byteArrayOutputStream, readFirstLine(byteArrayOutputStream));
            // The returned text includes the first line and the trailing blank line.
            return byteArrayOutputStream.toString("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            throw new TException("JVM does not support UTF-8");
        }
    }

    @Override // codec.ProtocolBase
    public final FieldHeader readFieldBegin() throws TException {
        return null;
    }

    @Override
    public final void writeBool(boolean z) throws TException {
        throw new TProtocolException("Cannot write boolean to headers", 0);
    }

    @Override
    public final void writeI16(short s) throws TException {
        throw new TProtocolException("Cannot write i16 to headers", 0);
    }

    @Override // codec.ProtocolBase
    public final void readStructEnd() {
    }

    @Override // codec.ProtocolBase
    public final StructHeader readStructBegin() {
        // Unlike the other begin reads, this returns a fresh empty header rather than null.
        return new StructHeader();
    }

    @Override // codec.ProtocolBase
    public final void writeMapBegin(MapHeader mapHeader) throws TException {
    }

    @Override // codec.ProtocolBase
    public final void writeListEnd() {
    }

    @Override // codec.ProtocolBase
    public final void writeMapEnd() {
    }

    @Override // codec.ProtocolBase
    public final void writeMessageBegin(MessageHeader messageHeader) throws TException {
    }

    @Override // codec.ProtocolBase
    public final void writeMessageEnd() {
    }

    @Override // codec.ProtocolBase
    public final void writeListBegin(ListHeader listHeader) throws TException {
    }

    @Override // codec.ProtocolBase
    public final void writeFieldEnd() {
    }

    @Override // codec.ProtocolBase
    public final void writeFieldBegin(FieldHeader fieldHeader) throws TException {
    }

    @Override
    public final void writeI32(int i) throws TException {
        throw new TProtocolException("Cannot write i32 to headers", 0);
    }

    @Override // codec.ProtocolBase
    public final void writeFieldStop() throws TException {
    }

    @Override // codec.ProtocolBase
    public final void readSetEnd() {
    }

    @Override // codec.ProtocolBase
    public final void writeStructEnd() {
    }

    @Override // codec.ProtocolBase
    public final void writeStructBegin() {
    }

    @Override
    public final void writeString(String str) throws TException {
        try {
            if (str.length() > MAX_HEADER_SIZE) {
                throw new TException("String write contains more than max chars. Size:" + str.length() + ". Max:" + MAX_HEADER_SIZE);
            }
            byte[] bytes = str.getBytes("UTF-8");
            // No length or terminator is added, so a string meant to be read back by readString
            // must itself end in a blank line.
            transport.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException ignored) {
            throw new TException("JVM does not support UTF-8");
        }
    }

    /**
     * Must consume the start of the first line and return the readHeaders state to resume from;
     * readHeaders throws for any value outside 0 to 3.
     */
    public abstract int readFirstLine(ByteArrayOutputStream byteArrayOutputStream) throws TException;
}
