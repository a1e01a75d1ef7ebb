/*
 * Base of result messages: holds a delivery, a result flag, a specification that starts empty and
 * a sendMessageID that starts at -1, and makes each subclass supply a label. toString prints
 * result, spec and delivery ahead of the BaseMessage text.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
public abstract class ResultMessage2 extends BaseMessage {
    protected Delivery delivery;
    protected boolean result;
    protected String specification="";
    /**
     * Stays -1 unless a constructor or setSendMessageID sets it.
     */
    protected long sendMessageID=-1;

    public Delivery getDelivery() {
        return delivery;
    }
    public void setDelivery(Delivery delivery) {
        this.delivery=delivery;
    }
    public abstract String getLabel();
    public boolean isResult() {
        return result;
    }
    public String getSpecification() {
        return specification;
    }

    /**
     * A null delivery prints as "null" inside the brackets, since StringBuffer.append accepts null
     * objects.
     */
    public String toString() {
        return new StringBuffer()
            .append("result <").append(result).append("> ")
            .append("spec <").append(specification).append("> ")
            .append("dlv [").append(delivery).append("] ")
            .append(super.toString()).toString();
    }
    public long getSendMessageID() {
        return sendMessageID;
    }
    public void setSendMessageID(long sendMessageID) {
        this.sendMessageID = sendMessageID;
    }

}
