/*
 * Concrete builder that adds only a constructor to AbstractMessageBuilder.
 */
package unnamed;

public final class MessageBuilder extends AbstractMessageBuilder {
    public MessageBuilder(LiteMessageBase message) {
        super(message);
    }
}
