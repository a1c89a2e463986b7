/*
 * Copies an HTTP status line for HeaderProtocol.readString. A first byte other than 'H' is
 * rejected, the next eight bytes are copied unchecked, and bytes follow until the CR LF that ends
 * the line. It returns 2, readHeaders' state after a CR LF, so one more CR LF ends the block. For
 * HTTP/1.1 200 OK followed by two CR LF pairs, the eight bytes are TTP/1.1 and a space, this loop
 * ends after the first CR LF, and readHeaders reads the second.
 */
package comm.transport;

import com.amazon.whisperlink.transport.TWPProtocolException;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolException;

import wire.Transport;

/**
 * HTTP response headers.
 */
public final class ResponseHeaderProtocol extends HeaderProtocol {
    private static final int RESPONSE_MAX_SIZE = 8192;

    public ResponseHeaderProtocol(Transport otherTransport) {
        super(otherTransport);
    }

    @Override
    // comm.transport.HeaderProtocol
    public final int readFirstLine(ByteArrayOutputStream byteArrayOutputStream) throws TException {
        transport.readAll(this.buffer, 1);
        // 'H' of "HTTP"
        if (this.buffer[0] != 72) {
            throw new TWPProtocolException(this.buffer[0], "Response header must start with HTTP");
        }
        byteArrayOutputStream.write(this.buffer, 0, 1);
        transport.readAll(this.buffer, 8);
        byteArrayOutputStream.write(this.buffer, 0, 8);
        int state = 0;
        int i = 0;
        while (true) {
            i++;
            // i rises before the check, so at most 8191 bytes are read in this loop.
            if (i >= RESPONSE_MAX_SIZE) {
                throw new TProtocolException("Response header text too long", 0);
            }
            transport.readAll(this.buffer, 1);
            byteArrayOutputStream.write(this.buffer, 0, 1);
            if (state != 0) {
                if (state != 1) {
                    throw new TProtocolException("Unknown state reading header.", 0);
                } else if (this.buffer[0] == 10) {
                    return 2;
                } else {
                    state = 0;
                }
            } else if (this.buffer[0] == 13) {
                state = 1;
            }
        }
    }
}
