package app.cast.internal;

public final class ProtoSchemaLoader {
    public static final int ZERO;

    static {
        ZERO = 0;
        // The full-runtime schema is optional; a missing class is ignored.
        try {
            ProtoSchema fullSchema = (ProtoSchema) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor()
                    .newInstance();
        } catch (Exception e) {}
        new ProtoSchema();
    }
}
