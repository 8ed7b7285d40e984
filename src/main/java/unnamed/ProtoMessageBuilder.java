/*
 * Builder over a lite message that adds nothing of its own and passes the default instance to its
 * base.
 */
package unnamed;

public final class ProtoMessageBuilder extends LiteMessageBuilder {
    public ProtoMessageBuilder(LiteMessage defaultInstance) {
        super(defaultInstance);
    }
}
