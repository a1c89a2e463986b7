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
 * Writes JSON through one JsonWriter and serves as the context for both object encoders, which
 * write named fields, and value encoders, which write bare values.
 */
public final class JsonDataEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;
    public final boolean ignoreNullValues;
    public final JsonWriter jsonWriter;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public boolean active = true;

    /**
     * The encoder maps are kept by reference, so later changes to them are seen here.
     */
    public JsonDataEncoderContext(Writer writer, HashMap objectEncoders, HashMap valueEncoders, FallbackObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, Object obj) throws IOException {
        return encodeField(obj, field.name);
    }

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        ensureActive();
        this.jsonWriter.value(str);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean z) throws IOException {
        ensureActive();
        this.jsonWriter.value(z);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, long j) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        this.jsonWriter.value(j);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, int i) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        // The int is widened to long for JsonWriter.value(long), and the digits written are the
        // same.
        this.jsonWriter.value((long) i);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, double d) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        this.jsonWriter.value(d);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor field, boolean z) throws IOException {
        String name = field.name;
        ensureActive();
        this.jsonWriter.name(name);
        ensureActive();
        this.jsonWriter.value(z);
        return this;
    }

    /**
     * With ignoreNullValues set, a null field is dropped entirely, name included. Otherwise it is
     * written as name: null.
     */
    public final JsonDataEncoderContext encodeField(Object obj, String str) throws IOException {
        if (this.ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            ensureActive();
            this.jsonWriter.name(str);
            return encodeValue(obj);
        }
        ensureActive();
        this.jsonWriter.name(str);
        if (obj == null) {
            this.jsonWriter.nullValue();
            return this;
        }
        return encodeValue(obj);
    }

    /**
     * The order of checks matters: Number, arrays, collections, maps, a registered object encoder,
     * a registered value encoder, enums, and last the fallback. Encoders are looked up by exact
     * class, so a subclass of a registered type is not matched.
     */
    public final JsonDataEncoderContext encodeValue(Object obj) throws IOException {
        ObjectEncoder objectEncoder;
        ValueEncoder valueEncoder;
        // A null here is always written as null, even with ignoreNullValues. That flag only
        // applies to named fields and map values.
        if (obj == null) {
            this.jsonWriter.nullValue();
            return this;
        } else if (obj instanceof Number) {
            this.jsonWriter.value((Number) obj);
            return this;
        } else {
            int i = 0;
            if (obj.getClass().isArray()) {
                if (obj instanceof byte[]) {
                    byte[] bytes = (byte[]) obj;
                    ensureActive();
                    // Flag 2 is Base64.NO_WRAP, so the bytes become one unbroken string rather
                    // than an array of numbers.
                    this.jsonWriter.value(Base64.encodeToString(bytes, 2));
                    return this;
                }
                this.jsonWriter.beginArray();
                if (obj instanceof int[]) {
                    for (int value : (int[]) obj) {
                        this.jsonWriter.value((long) value);
                    }
                } else if (obj instanceof long[]) {
                    for (long j : (long[]) obj) {
                        ensureActive();
                        this.jsonWriter.value(j);
                    }
                } else if (obj instanceof double[]) {
                    for (double value2 : (double[]) obj) {
                        this.jsonWriter.value(value2);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean value3 : (boolean[]) obj) {
                        this.jsonWriter.value(value3);
                    }
                } else if (obj instanceof Number[]) {
                    // Each element goes through encodeValue, so a null element becomes null.
                    for (Object number : (Number[]) obj) {
                        encodeValue(number);
                    }
                } else {
                    Object[] objArr = (Object[]) obj;
                    int length = objArr.length;
                    while (i < length) {
                        encodeValue(objArr[i]);
                        i++;
                    }
                }
                this.jsonWriter.endArray();
                return this;
            } else if (obj instanceof Collection) {
                this.jsonWriter.beginArray();
                for (Object element : (Collection) obj) {
                    encodeValue(element);
                }
                this.jsonWriter.endArray();
                return this;
            } else if (obj instanceof Map) {
                this.jsonWriter.beginObject();
                // Entries are written in the map's own iteration order. Values pass through
                // encodeField, so ignoreNullValues applies to them.
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    Object key = entry.getKey();
                    try {
                        encodeField(entry.getValue(), (String) key);
                    } catch (ClassCastException e) {
                        throw new EncodingException(String.format(
                                "Only String keys are currently supported in maps, got %s of type %s instead.",
                                new Object[]{key, key.getClass()}), e);
                    }
                }
                this.jsonWriter.endObject();
                return this;
            } else {
                objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
                if (objectEncoder != null) {
                    // A registered object encoder writes fields into a JSON object that this
                    // method opens and closes around it.
                    this.jsonWriter.beginObject();
                    objectEncoder.encode(obj, this);
                    this.jsonWriter.endObject();
                    return this;
                }
                valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
                if (valueEncoder != null) {
                    // A value encoder writes a bare value with no surrounding object.
                    valueEncoder.encode(obj, this);
                    return this;
                } else if (obj instanceof Enum) {
                    // A registered encoder for an enum type takes precedence over this branch. A
                    // NumberedEnum writes its number; other enums write their name.
                    if (obj instanceof NumberedEnum) {
                        int number = ((NumberedEnum) obj).getNumber();
                        ensureActive();
                        this.jsonWriter.value((long) number);
                    } else {
                        String name = ((Enum) obj).name();
                        ensureActive();
                        this.jsonWriter.value(name);
                    }
                    return this;
                } else {
                    // This is reached only when nothing else matched, and the fallback always
                    // throws.
                    ObjectEncoder<Object> fallback = this.fallbackEncoder;
                    this.jsonWriter.beginObject();
                    fallback.encode(obj, this);
                    this.jsonWriter.endObject();
                    return this;
                }
            }
        }
    }

    /**
     * Guards writes against use of this context after active is cleared.
     */
    public final void ensureActive() {
        if (!this.active) {
            throw new IllegalStateException(
                    "Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
