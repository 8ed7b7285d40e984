package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Reads the EXIF attributes of an image file.
 */
public final class ExifReader {
    public final ExifInterface exif;
    public final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public ExifReader(String path) throws IOException {
        exif = new ExifInterface(path);
    }

    /** Null when the image has no such attribute. */
    public final ExifTag getAttribute(String tag) {
        String value = exif.getAttribute(tag);
        return value == null ? null : new ExifTag(value);
    }
}
