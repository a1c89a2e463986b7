/*
 * Writes objects as JSON through one JsonWriter. encodeValue picks a form by type in a fixed
 * order. Registered object encoders call back into the add methods, which write a field name and
 * then its value inside the object that encodeValue opened. encodeField decides whether a missing
 * value is skipped or written as null, and every add path checks the active flag first so a stale
 * context refuses to write.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import app.encoders.FieldDescriptor;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements both callback interfaces, so the same context is passed to object encoders, which add
 * named fields, and to value encoders, which add a bare value.
 */
public final class JsonDataEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    /**
     * When true, null fields are dropped entirely; when false they are written as JSON null.
     */
    public final boolean ignoreNullValues;
    public final JsonWriter jsonWriter;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    /**
     * ensureActive() throws once this is false, so writes made through the context require it to
     * stay true.
     */
    public boolean active = true;

    public JsonDataEncoderContext(Writer writer, HashMap objectEncoders, HashMap valueEncoders, FallbackObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        // Object-valued fields go through encodeField, so their null handling and type dispatch
        // match those of map entries.
        return encodeField(value, field.name);
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        // The long overload writes an integer literal, so 7 appears as 7 rather than 7.0.
        this.jsonWriter.value((long) value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        this.jsonWriter.value(value);
        return this;
    }

    /**
     * Example: for name "x" and a null value, nothing is written when ignoreNullValues is true,
     * and "x":null is written when it is false. A non-null value writes the name and then
     * encodeValue's output.
     */
    public final JsonDataEncoderContext encodeField(Object value, String name) throws IOException {
        if (this.ignoreNullValues) {
            if (value == null) {
                return this;
            }
            // The name goes out only after the null check, so a skipped field leaves no dangling
            // name in the writer.
            ensureActive();
            this.jsonWriter.name(name);
            return encodeValue(value);
        }
        ensureActive();
        this.jsonWriter.name(name);
        if (value == null) {
            this.jsonWriter.nullValue();
            return this;
        }
        return encodeValue(value);
    }

    /**
     * The order of checks matters. Number and arrays are tested before the encoder maps, and
     * registered encoders are tried before Enum, so a registered enum type uses its encoder rather
     * than its name or number.
     */
    public final JsonDataEncoderContext encodeValue(Object value) throws IOException {
        ObjectEncoder objectEncoder;
        ValueEncoder valueEncoder;
        if (value == null) {
            this.jsonWriter.nullValue();
            return this;
        } else if (value instanceof Number) {
            this.jsonWriter.value((Number) value);
            return this;
        } else {
            int i = 0;
            if (value.getClass().isArray()) {
                if (value instanceof byte[]) {
                    byte[] bytes = (byte[]) value;
                    ensureActive();
                    // Byte arrays become one Base64 string without line breaks rather than a JSON
                    // array of numbers; for example, {1, 2, 3} becomes "AQID".
                    this.jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
                    return this;
                }
                this.jsonWriter.beginArray();
                if (value instanceof int[]) {
                    for (int element : (int[]) value) {
                        this.jsonWriter.value((long) element);
                    }
                } else if (value instanceof long[]) {
                    for (long element : (long[]) value) {
                        ensureActive();
                        this.jsonWriter.value(element);
                    }
                } else if (value instanceof double[]) {
                    for (double element : (double[]) value) {
                        this.jsonWriter.value(element);
                    }
                } else if (value instanceof boolean[]) {
                    for (boolean element : (boolean[]) value) {
                        this.jsonWriter.value(element);
                    }
                } else if (value instanceof Number[]) {
                    // Boxed number arrays go element by element through encodeValue, so a null
                    // element is written as null.
                    for (Object number : (Number[]) value) {
                        encodeValue(number);
                    }
                } else {
                    Object[] array = (Object[]) value;
                    int length = array.length;
                    while (i < length) {
                        encodeValue(array[i]);
                        i++;
                    }
                }
                this.jsonWriter.endArray();
                return this;
            } else if (value instanceof Collection) {
                // Collections keep their iteration order in the output array. Elements are encoded
                // recursively, so nested lists and maps work.
                this.jsonWriter.beginArray();
                for (Object element : (Collection) value) {
                    encodeValue(element);
                }
                this.jsonWriter.endArray();
                return this;
            } else if (value instanceof Map) {
                this.jsonWriter.beginObject();
                // Each entry becomes a field, so ignoreNullValues applies to map values as well.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                    Object key = entry.getKey();
                    try {
                        encodeField(entry.getValue(), (String) key);
                    } catch (ClassCastException e) {
                        // A non-String key fails the cast inside the try and is reported with the
                        // key and its class.
                        throw new EncodingException(String.format(
                                "Only String keys are currently supported in maps, got %s of type %s instead.",
                                new Object[]{key, key.getClass()}), e);
                    }
                }
                this.jsonWriter.endObject();
                return this;
            } else {
                // The lookup uses the exact runtime class, so a subclass of a registered type is
                // not matched unless it is registered itself.
                objectEncoder = (ObjectEncoder) this.objectEncoders.get(value.getClass());
                if (objectEncoder != null) {
                    // The encoder runs between beginObject and endObject, so it writes only field
                    // names and values through add().
                    this.jsonWriter.beginObject();
                    objectEncoder.encode(value, this);
                    this.jsonWriter.endObject();
                    return this;
                }
                valueEncoder = (ValueEncoder) this.valueEncoders.get(value.getClass());
                if (valueEncoder != null) {
                    valueEncoder.encode(value, this);
                    return this;
                } else if (value instanceof Enum) {
                    // Enums implementing NumberedEnum are written by number and others by constant
                    // name; for example, a constant RED becomes "RED".
                    if (value instanceof NumberedEnum) {
                        int number = ((NumberedEnum) value).getNumber();
                        ensureActive();
                        this.jsonWriter.value((long) number);
                    } else {
                        String name = ((Enum) value).name();
                        ensureActive();
                        this.jsonWriter.value(name);
                    }
                    return this;
                } else {
                    ObjectEncoder<Object> fallback = this.fallbackEncoder;
                    // The constructor takes a FallbackObjectEncoder, whose encode throws, so any
                    // value reaching this branch ends encoding with an EncodingException.
                    this.jsonWriter.beginObject();
                    fallback.encode(value, this);
                    this.jsonWriter.endObject();
                    return this;
                }
            }
        }
    }

    public final void ensureActive() {
        if (!this.active) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
