/*
 * Last-resort encoder for types with no registered encoder: it writes nothing and always fails
 * with an EncodingException naming the value's class.
 */
package app.json;

import com.google.firebase.encoders.ObjectEncoder;

import com.google.firebase.encoders.EncodingException;

public final class FallbackObjectEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object value, Object context) {
        throw new EncodingException("Couldn't find encoder for type "
                + value.getClass().getCanonicalName());
    }
}
