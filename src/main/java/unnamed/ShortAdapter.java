/*
 * Converts between JSON numbers and Java shorts, mapping JSON null to a null value both ways.
 */
package unnamed;

import java.io.IOException;

public class ShortAdapter extends ValueAdapter {

    @Override
    public final Object read(JsonInput jsonReader) {
        // When peek returns 9, the branch consumes a null with nextNull and returns null.
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }

        int intValue;
        try {
            intValue = jsonReader.nextInt();
        } catch (NumberFormatException e) {
            // A non-integer number token is rethrown as a JsonSyntaxError wrapping the parse
            // failure.
            throw new JsonSyntaxError(e);
        }

        // The accepted range is -32768 to 65535; the cast keeps the low 16 bits, so 65535 comes
        // back as -1, while 65536 or -32769 throw with the reader path in the message.
        if (intValue > 0xffff || intValue < Short.MIN_VALUE) {
            throw new JsonSyntaxError(Logger.lossyConversion(intValue, " to short; at path ", jsonReader.getPath(true), "Lossy conversion from "));
        }

        return (short) intValue;
    }

    @Override
    public final void write(JsonOutput out, Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
            return;
        }
        out.value(number.shortValue());
    }
}
