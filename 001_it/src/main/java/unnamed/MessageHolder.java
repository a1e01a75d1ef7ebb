/*
 * Pairs a type code with text, or wraps an order message with type -1; the text form leaves detail
 * null and the order form leaves message null.
 */
package unnamed;

class MessageHolder {
    String message;

    OrderMessage detail;

    int messageType;

    public MessageHolder(int code, String message) {
        this(code, message, null);
    }

    public MessageHolder(OrderMessage m) {
        this(-1, null, m);
    }

    private MessageHolder(int code, String message, OrderMessage m) {
        this.messageType = code;
        this.message = message;
        this.detail = m;
    }
}
