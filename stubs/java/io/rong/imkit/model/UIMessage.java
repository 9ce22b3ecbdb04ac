/* Stand-in for the Rong chat SDK's message as shown in a chat screen; obtain(message) wraps a message (e.g. one from RongIM.getMessages) for an item provider. */
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

/**
 * Only direction and sender are exposed, unlike the SDK's UIMessage.
 */
public class UIMessage {
    private final Message message;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }
}
