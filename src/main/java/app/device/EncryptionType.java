/*
 * Names a fixed set of integer codes as shared constants and maps their exact names back to them.
 * value is exposed both directly and through getValue.
 */
package app.device;

import java.io.Serializable;

public final class EncryptionType implements sh.e_2, Serializable {
    public static final EncryptionType NO_ENCRYPTION = new EncryptionType(0);
    public static final EncryptionType EXTERNAL_ENCRYPTION = new EncryptionType(1);
    public static final EncryptionType SERVICE_ENCRYPTION = new EncryptionType(2);
    public static final EncryptionType INTERNAL_ENCRYPTION = new EncryptionType(4);
    public static final EncryptionType AUTHENTICATED = new EncryptionType(8);

    /**
     * 9 is the sum of AUTHENTICATED (8) and EXTERNAL_ENCRYPTION (1).
     */
    public static final EncryptionType AUTHENTICATED_EXTERNAL_ENCRYPTION = new EncryptionType(9);
    public final int value;

    /**
     * The constructor is public, so codes outside the constants can exist; because equals is not
     * overridden, compare value rather than references.
     */
    public EncryptionType(int value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive; a null or unrecognised name returns null rather than
     * throwing.
     */
    public static EncryptionType fromString(String name) {
        if ("NO_ENCRYPTION".equals(name)) {
            return NO_ENCRYPTION;
        }
        if ("EXTERNAL_ENCRYPTION".equals(name)) {
            return EXTERNAL_ENCRYPTION;
        }
        if ("SERVICE_ENCRYPTION".equals(name)) {
            return SERVICE_ENCRYPTION;
        }
        if ("INTERNAL_ENCRYPTION".equals(name)) {
            return INTERNAL_ENCRYPTION;
        }
        if ("AUTHENTICATED".equals(name)) {
            return AUTHENTICATED;
        }
        if ("AUTHENTICATED_EXTERNAL_ENCRYPTION".equals(name)) {
            return AUTHENTICATED_EXTERNAL_ENCRYPTION;
        }
        return null;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
