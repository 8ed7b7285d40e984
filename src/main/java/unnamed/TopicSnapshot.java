/*
 * Is a message with two strings and three longs, each setter also setting its own bit in bitField0
 * (1, 2, 4, 8, 16). A single default instance is built and registered in the static block;
 * newBuilder and dynamicMethod hand it to builders and schema objects. Both parseFrom methods
 * parse against that default instance, but only the one-argument form runs checkInitialized on the
 * result.
 */
package unnamed;

import java.util.Objects;

public final class TopicSnapshot extends LiteMessage {
    private static final TopicSnapshot DEFAULT_INSTANCE;

    /**
     * Records which fields were set, one bit per setter, even when the value set equals the
     * default.
     */
    private int bitField0;
    private String label_ = "";
    private String description_ = "";
    private long startTime_;
    private long endTime_;
    private long durationMillis_;

    public static TopicSnapshot parseFrom(ByteChunk data) {
        TopicSnapshot defaultInstance = DEFAULT_INSTANCE;
        ExtensionTable emptyTable = ExtensionTable.empty;
        int recursionLimit = CodedInputConfig.recursionLimit;
        // Parses with the shared extension table regardless of the locals read above, then
        // checkInitialized validates the result.
        LiteMessage message = LiteMessage.parsePartial(defaultInstance, data, ExtensionTable.shared);
        LiteMessage.checkInitialized(message);
        return (TopicSnapshot) message;
    }

    public static TopicSnapshot parseFrom(ByteChunk data, ExtensionTable extensionRegistry) {
        // Returns the partial parse directly, without the initialization check the one-argument
        // form runs.
        return (TopicSnapshot) LiteMessage.parsePartial(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static TopicSnapshotBuilder newBuilder() {
        return (TopicSnapshotBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        // The instance must be registered here, before any parse or builder call reads
        // DEFAULT_INSTANCE.
        TopicSnapshot defaultInstance = new TopicSnapshot();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(TopicSnapshot.class, defaultInstance);
    }

    public static TopicSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final long getStartTime() {
        return startTime_;
    }

    public final long getEndTime() {
        return endTime_;
    }

    public final long getDurationMillis() {
        return durationMillis_;
    }

    public final void setLabel(String value) {
        // A null value throws before the presence bit is set, leaving the message unchanged.
        Objects.requireNonNull(value);
        bitField0 |= 1;
        label_ = value;
    }

    public final void setDescription(String value) {
        Objects.requireNonNull(value);
        bitField0 |= 2;
        description_ = value;
    }

    public final void setStartTime(long value) {
        bitField0 |= 4;
        startTime_ = value;
    }

    public final void setEndTime(long value) {
        bitField0 |= 8;
        endTime_ = value;
    }

    public final void setDurationMillis(long value) {
        bitField0 |= 16;
        durationMillis_ = value;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage argument) {
        // The raw method number is first mapped through methodIndex, and the switch works on the
        // mapped value.
        int methodToInvoke = StringBuilderHelper.methodIndex(method);
        // 2: schema info, 3: new instance, 4: new builder
        switch (methodToInvoke) {
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new TopicSnapshot();
            case 4:
                return new TopicSnapshotBuilder(DEFAULT_INSTANCE);
        }
        // Any mapped index other than 2, 3 or 4 yields null.
        return null;
    }

    public final String getLabel() {
        return label_;
    }

    public final String getDescription() {
        return description_;
    }
}
