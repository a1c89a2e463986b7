/*
 * Copies an HTTP request line for HeaderProtocol.readString. It rejects a first byte other than
 * 'P' or 'G', reads through the second space with a length cap, then copies eight more bytes, such
 * as HTTP/1.1. Returning 0 makes readHeaders start fresh, so the CR LF ending this line is
 * consumed there.
 */
package comm.transport;

import com.amazon.whisperlink.exception.WPTException;
import com.amazon.whisperlink.transport.TWPProtocolException;

import java.io.ByteArrayOutputStream;

import org.apache.thrift.TException;

import wire.Transport;

public final class RequestHeaderProtocol extends HeaderProtocol {
    private static final int REQUEST_MAX_SIZE = 264;

    public RequestHeaderProtocol(Transport otherTransport) {
        super(otherTransport);
    }

    @Override
    // comm.transport.HeaderProtocol
    public final int readFirstLine(ByteArrayOutputStream byteArrayOutputStream) throws TException {
        transport.readAll(this.buffer, 1);
        byte[] bytes = this.buffer;
        byte first = bytes[0];
        // 'P' (POST) or 'G' (GET)
        if (first != 80 && first != 71) {
            throw new TWPProtocolException(this.buffer[0], "HTTP request must start with POST or GET");
        }
        byteArrayOutputStream.write(bytes, 0, 1);
        int count = 0;
        int spaces = 0;
        // Method and URI end at the second space.
        while (spaces != 2) {
            transport.readAll(this.buffer, 1);
            byte[] current = this.buffer;
            if (current[0] == 32) {
                spaces++;
            }
            byteArrayOutputStream.write(current, 0, 1);
            // count covers every byte after the first one, the second space included. A 265th such
            // byte raises 414 even if it is that space; for "GET /a " count reaches 6.
            if (++count > REQUEST_MAX_SIZE) {
                throw new WPTException(414, "URI too long when reading HTTP header");
            }
        }
        transport.readAll(this.buffer, 8);
        byteArrayOutputStream.write(this.buffer, 0, 8);
        return 0;
    }
}
