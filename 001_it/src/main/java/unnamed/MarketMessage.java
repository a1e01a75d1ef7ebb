package unnamed;

import it.brilevik.gatemarket.util.Delivery;

/**
 * Carries a market, a type and a service ID in a delimited text form; the field order must stay
 * the same in writeTo and readFrom.
 */
public class MarketMessage extends QuoteSelectionListener implements ConnectionKey {
    private static final long serialVersionUID = -519912628565305751L;
    private String market;
    protected boolean recoveryMessage = false;
    protected Delivery delivery;
    /**
     * Static, so every instance shares and overwrites the same reference.
     */
    private static transient Byte reference;
    private int type;
    private int serviceID;

    public MarketMessage() {
        super();
    }

    public MarketMessage(String aMarket, int type, int serviceID) {

        this();
        this.market = aMarket;
        this.type = type;
        this.serviceID = serviceID;
    }

    /**
     * Requires the visitor to be a MarketHandler, otherwise the cast fails.
     */
    public void accept(ItemVisitable v) {
        ((MarketHandler) v).setMarket(this.market, this.type, this.serviceID);
    }

    public String toString() {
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

    public InboundMessage getInboundMessage() {
        return null;
    }

    public boolean hasInboundMessage() {
        return false;
    }

    public void setReference(Byte ref) {
        reference = ref;
    }

    public Byte getReference() {
        return reference;
    }

    /**
     * Appends after the superclass fields: market or the null marker, separator, recovery flag,
     * separator, delivery one nesting level deeper or the null marker, separator.
     */
    public void writeTo(StringBuilder b, int level) {
        super.writeTo(b, level);
        if (this.market != null) {
            b.append(this.market);
        } else {
            b.append(DelimitedRecord.NULL_VALUE);
        }

        b.append(DelimitedRecord.SEPARATORS[level]);
        b.append(this.recoveryMessage ? DelimitedRecord.TRUE_VALUE : DelimitedRecord.FALSE_VALUE).append(DelimitedRecord.SEPARATORS[level]);
        if (this.delivery != null) {
            this.delivery.writeTo(b, level + 1);
        } else {
            b.append(DelimitedRecord.NULL_VALUE);
        }

        b.append(DelimitedRecord.SEPARATORS[level]);
    }

    /**
     * Returns the position just after this record's last separator.
     */
    public int readFrom(String b, int p_start, int level) throws IllegalAccessException, InstantiationException {
        int p = super.readFrom(b, p_start, level);
        int p_to;
        if (DelimitedRecord.PARSER.isNullField(b, p, level)) {
            ++p;
            this.market = null;
        } else {
            p_to = b.indexOf(DelimitedRecord.SEPARATORS[level], p);
            this.market = b.substring(p, p_to);
            p = p_to;
        }

        // Skips the separator after the market field.
        ++p;

        // The recovery flag is a single character compared with TRUE_VALUE.
        this.recoveryMessage = b.charAt(p++) == DelimitedRecord.TRUE_VALUE;

        // Skips the separator after the flag.
        ++p;
        if (DelimitedRecord.PARSER.isNullField(b, p, level)) {
            ++p;
            this.delivery = null;
        } else {
            this.delivery = new Delivery();
            p = this.delivery.readFrom(b, p, level + 1);
        }

        // The extra 1 skips the trailing separator.
        return p + 1;
    }
}
