/*
 * Message class with a config message and a long timestamp, each tracked by its own presence bit
 * in bitField. Its default instance is registered when the class loads, and newBuilder starts from
 * that instance.
 */
package unnamed;

public final class SettingsMessage extends LiteMessageBase {
    private static final SettingsMessage defaultInstance = new SettingsMessage();
    private int bitField;
    private ConfigMessage config;
    private long timestamp;

    static {
        LiteMessageBase.registerDefaultInstance(SettingsMessage.class, defaultInstance);
    }

    public static SettingsMessageBuilder newBuilder() {
        return (SettingsMessageBuilder) defaultInstance.createBuilder();
    }

    public static void setConfig(SettingsMessage settingsMessage, ConfigMessage configMessage) {
        settingsMessage.config = configMessage;
        // Bit value 1 marks config as present.
        settingsMessage.bitField |= 1;
    }

    public static void setTimestamp(SettingsMessage settingsMessage, long j) {
        // Bit value 2 marks timestamp as present; setting either field leaves the other bit alone.
        settingsMessage.bitField |= 2;
        settingsMessage.timestamp = j;
    }

    @Override
    public final Object newMessage(int method) {
        // Uses the same dispatch as ProtoMessage. Index 0 returns byte 1, 2 returns schema info, 3
        // a new message, 4 a builder and 5 the default instance. Anything else throws
        // NullPointerException.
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
                    return new SettingsMessageBuilder(defaultInstance);
                }
                return new SettingsMessage();
            }
            Object[] objArr = {"", "", ""};
            return new MessageSchemaInfo(defaultInstance, "", objArr);
        }
        return (byte) 1;
    }

}
