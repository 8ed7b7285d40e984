/*
 * Message class with one int value and a presence bit field; it registers its default instance
 * when the class loads.
 */
package unnamed;

public final class ProtoMessage extends LiteMessageBase {
    private static final ProtoMessage defaultInstance = new ProtoMessage();
    private int bitField;
    private int value;

    static {
        LiteMessageBase.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object newMessage(int method) {
        // Dispatches on method minus one. Index 0 returns the byte 1, 2 returns schema info, 3 a
        // new message, 4 a builder and 5 the default instance. Any other index throws
        // NullPointerException through throw null. Example: method 5 gives index 4, so a builder
        // is returned.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            throw null;
                        }
                        return defaultInstance;
                    }
                    return new ProtoMessageBuilder(defaultInstance);
                }
                return new ProtoMessage();
            }
            Object[] objArr = {"", "", ValueVerifier.instance};
            return new MessageSchemaInfo(defaultInstance, "", objArr);
        }
        return (byte) 1;
    }

}
