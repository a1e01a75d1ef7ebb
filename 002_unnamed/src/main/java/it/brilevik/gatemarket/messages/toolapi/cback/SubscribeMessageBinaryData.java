package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Binary data (a GDF record) of an active subscription: the bytes the server sent, with no text.
 */
public class SubscribeMessageBinaryData extends SubscribeMessageData {

    private final byte[] binaryData;

    public SubscribeMessageBinaryData(ToolIdentifier toolIdentifier, Delivery delivery, boolean result, String spec, String className, byte[] binaryData, long sendMessageID) {
        super(toolIdentifier, delivery, result, spec, className, null, sendMessageID);
        this.binaryData = binaryData;
    }

    public byte[] getBinaryData() { return binaryData; }

    public String getToken() {
        return "ON_SUBSCRIBE_BINARY " ;
    }

    public String toString() {
        return new StringBuffer().append(getToken()).append("len <").append(binaryData == null ? 0 : binaryData.length)
                .append("> ").append(super.toString()).toString();
    }

    public Object clone() throws CloneNotSupportedException {
        return new SubscribeMessageBinaryData(unit, delivery, result, specification, className, binaryData, sendMessageID);
    }

    public void perform(Messages msg) {
        ((ToolApiCallBackListener) msg).onSubscribeBinaryData(this);
    }
}
