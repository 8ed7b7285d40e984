/*
 * Lite message with name and value string fields and a bit field, whose single default instance is
 * created and registered in the static block. dynamicMethod picks its result from the ordinal of
 * the method code: 2 returns schema info over the default instance, 3 a new empty message, 4 a
 * builder seeded with the default instance, and any other ordinal null.
 */
package unnamed;

public final class ProtoMessage2 extends LiteMessage {

    private static final ProtoMessage2 DEFAULT_INSTANCE;

    private int bitField;

    private String name = "";

    private String value = "";

    @Override
    public final Object dynamicMethod(int method, LiteMessage arg) {
        int ordinal = LabelHelper.toOrdinal(method);
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal != 4) {
                    return null;
                }
                return new ProtoMessage2Builder(DEFAULT_INSTANCE);
            }
            return new ProtoMessage2();
        }
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }

    static {
        // Registration happens during class initialization, so the default instance exists before
        // dynamicMethod can hand it to a builder or schema.
        DEFAULT_INSTANCE = new ProtoMessage2();
        LiteMessage.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
    }
}
