/*
 * A context-manager message that names a market together with a type and a service ID. perform
 * passes these three values to the receiving handler. It packs its fields into a delimited string
 * after the superclass fields and parses them back, with a recovery flag and an optional nested
 * Delivery. It declares no reply. The class reference is static, so setting it through any
 * instance changes it for all of them.
 */
package unnamed;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextservermessages.CntMgrMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

/**
 * Carries a market, a type and a service ID in a delimited text form; the field order must stay
 * the same in fillPackedFormat and buildFromPackedFormat.
 */
public class MarketMessage extends CntMgrMessage implements Packable {
    private static final long serialVersionUID = -519912628565305751L;
    private String market;
    protected boolean recoveryMessage = false;
    protected Delivery delivery;
    /**
     * Static, so one value is shared by the class and every instance.
     */
    private static transient Byte reference;
    private int type;
    private int serviceID;

    public MarketMessage() {
        super();
    }

    public MarketMessage(String aMarket, int type, int serviceID) {

        // this() runs the superclass no-arg constructor before the fields are assigned.
        this();
        this.market = aMarket;
        this.type = type;
        this.serviceID = serviceID;
    }

    /**
     * The cast throws ClassCastException if the receiver is not a MarketHandler.
     */
    public void perform(Messages v) {
        ((MarketHandler) v).setMarket(this.market, this.type, this.serviceID);
    }

    public String toString() {
        // Example: market MTA with an inherited messageID of 7 gives "set market <MTA> msgID <7>".
        return new StringBuffer("set market <").append(this.market).append("> msgID <").append(this.messageID).append(">").toString();
    }

    public boolean isRecoveryMessage() {
        return recoveryMessage;
    }

    public void setRecoveryMessage(boolean recoveryMessage) {
        this.recoveryMessage = recoveryMessage;
    }

    public Delivery getDelivery() {
        return this.delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public ContextListenerMessage getReplyTemplate() {
        return null;
    }

    public boolean hasReply() {
        return false;
    }

    public void setClassReference(Byte ref) {
        reference = ref;
    }

    public Byte getClassReference() {
        return reference;
    }

    /**
     * Appends after the superclass fields: market or the null marker, separator, type, separator,
     * service ID, separator, recovery flag, separator, delivery one nesting level deeper or the
     * null marker, separator.
     */
    public void fillPackedFormat(StringBuffer b, int level) {
        // The superclass fields come first, which is why buildFromPackedFormat also starts with
        // the superclass.
        super.fillPackedFormat(b, level);
        if (this.market != null) {
            b.append(this.market);
        } else {
            b.append(UnreferencedPackable.NULL_OBJ);
        }

        // Example with separator S, null marker N and false character F: market MTA, type 2,
        // service 5, no recovery and no delivery pack as MTA S 2 S 5 S F S N S.
        b.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
        b.append(this.type).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
        b.append(this.serviceID).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
        b.append(this.recoveryMessage ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]);
        if (this.delivery != null) {
            // Packing at level + 1 makes the Delivery use the next separator, so its inner fields
            // cannot be mistaken for this level's fields.
            this.delivery.fillPackedFormat(b, level + 1);
        } else {
            b.append(UnreferencedPackable.NULL_OBJ);
        }

        b.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
    }

    public int buildFromPackedFormat(String b, int p_start, int level) throws IllegalAccessException, InstantiationException {
        // The position returned by the superclass is the first character of the market field.
        int p = super.buildFromPackedFormat(b, p_start, level);
        int p_to;
        if (Utils.isNullValue(b, p, level)) {
            // The null marker is a single character, so skipping it leaves p on the separator that
            // follows.
            ++p;
            this.market = null;
        } else {
            p_to = b.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], p);
            this.market = b.substring(p, p_to);
            p = p_to;
        }

        // Skips the separator after the market.
        ++p;
        p_to = b.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], p);
        // indexOf returns -1 when the separator is missing, so substring throws; a non-numeric
        // field makes parseInt throw NumberFormatException.
        this.type = Integer.parseInt(b.substring(p, p_to));
        p = p_to + 1;
        p_to = b.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level], p);
        this.serviceID = Integer.parseInt(b.substring(p, p_to));
        p = p_to + 1;

        // The recovery flag is a single character compared with BOOLEAN_TRUE.
        this.recoveryMessage = b.charAt(p++) == UnreferencedPackable.BOOLEAN_TRUE;

        // Skips the separator after the recovery flag.
        ++p;
        if (Utils.isNullValue(b, p, level)) {
            ++p;
            this.delivery = null;
        } else {
            this.delivery = new Delivery();
            // The nested Delivery is parsed at the next level and returns where it stopped.
            p = this.delivery.buildFromPackedFormat(b, p, level + 1);
        }

        // The +1 steps past the trailing separator, so the value returned is where the next field
        // starts.
        return p + 1;
    }
}
