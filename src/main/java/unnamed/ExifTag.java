package unnamed;

import java.nio.ByteOrder;

/**
 * One EXIF attribute, as its text value.
 */
public final class ExifTag {
    public final String value;

    public ExifTag(String value) {
        this.value = value;
    }

    /** Throws NumberFormatException when the value is no whole number. */
    public final int getIntValue(ByteOrder byteOrder) {
        return Integer.parseInt(value.trim());
    }
}
