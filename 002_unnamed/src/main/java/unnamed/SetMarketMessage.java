package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * The set market recovery message.
 *
 */
public class SetMarketMessage extends RecoveryMessage implements ByteReference
{
    private static final long serialVersionUID = -519912628565305751L;

    /**
     * Shared by all instances of this class.
     */
    private static transient Byte reference;
    
    private String market;
    /**
     * Not written by the constructors; it round-trips through writeTo and readFrom.
     */
    protected boolean recoveryMessage = false;
    protected Delivery delivery;
    
    /**
     * Create a new SetMarketMessage.
     *
     */
    public SetMarketMessage()
    {
        super();
    }
    
    /**
     * Create a new SetMarketMessage for the given market.
     * 
     * @param market the name of the market
     */
    public SetMarketMessage(String market)
    {
        this();
        this.market = market;
    }
    
    /**
     * Apply visitor to this Message.
     * 
     * @param v the visitor to apply
     */
    @Override
    public void handle(SerializableMessage v)
    {
        ((RecoveryHandler)v).setMarket(market);
    }
    
    /**
     * Get a human readable representation.
     * 
     * @return a human readable representation
     */
    @Override
    public String toString()
    {
        return new StringBuffer("set market <").append(market).append("> msgID <").append(this.messageID).append(">").toString();
    }

    /**
     * Return true if this is a recovery message.
     * 
     * @return true if this is a recovery message
     */
    public boolean isRecoveryMessage()
    {
        return recoveryMessage;
    }

    /**
     * Sets this is a recovery message.
     * 
     * @param recoveryMessage true if this is a recovery message
     */
    public void setRecoveryMessage(boolean recoveryMessage)
    {
        this.recoveryMessage = recoveryMessage;
    }

    /**
     * Get the destination of this message.
     * 
     * @return the destination of this message
     */
    @Override
    public Delivery getSource()
    {
        return this.delivery;
    }

    /**
     * Set the destination of this message.
     * 
     * @param delivery the destination of this message
     */
    public void setDelivery(Delivery delivery)
    {
        this.delivery = delivery;
    }

    @Override
    public SenderMessage getErrorInfo()
    {
        return null;
    }

    @Override
    public boolean hasError()
    {
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see unnamed.ByteReference#setReference(java.lang.Byte)
     */
    @Override
    public void setReference(Byte reference)
    {
        SetMarketMessage.reference = reference;
    }

    /*
     * (non-Javadoc)
     * 
     * @see unnamed.ByteReference#getReference()
     */
    @Override
    public Byte getReference()
    {
        return reference;
    }
    
    //  ---------------------------------------------
    // marshalling code
    //  ---------------------------------------------
    //
    @Override
    public void writeTo(StringBuffer buf, int sep)
    {
        super.writeTo(buf, sep);
        
        if (market != null)
        {
        	buf.append(market);
        }
        else
        {
            buf.append(TagSpec.NULL_TAG);
        }
        buf.append(TagSpec.SEPARATORS[sep]);
        
        buf.append(recoveryMessage ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[sep]);
        
        if (delivery != null)
        {
            delivery.fillPackedFormat(buf, sep + 1);
        }
        else
        {
            buf.append(TagSpec.NULL_TAG);
        }
        
        buf.append(TagSpec.SEPARATORS[sep]);
    }
    
    /**
     * Must read in the same order writeTo writes; returns the index just past the closing
     * separator.
     */
    @Override
    public int readFrom(String buf, int i, int sep)
        throws IllegalAccessException, InstantiationException
    {
        int i0;
        
        i = super.readFrom(buf, i, sep);
        
        i0 = i;
        
        // A null tag stands for a null market and takes one character.
        if ((TagSpec.CODEC).matchesTag(buf, i, sep))
        {
            i = i0 + 1;
            market = null;
        }
        else
        {
            i = buf.indexOf(TagSpec.SEPARATORS[sep], i0);
            market = buf.substring(i0, i);
        }
        
        // Pre-increment steps over the separator after the market; anything but the true tag reads
        // as false.
        recoveryMessage = buf.charAt(++i) == TagSpec.TRUE_TAG;
        
        // skip the flag and the separator after it
        i += 2;
        
        if ((TagSpec.CODEC).matchesTag(buf, i, sep))
        {
            i0 = i;
            i = i0 + 1;
            delivery = null;
        }
        else
        {
            delivery = new Delivery();
            // The delivery reads its own fields at the next level and returns where it stopped.
            i = delivery.buildFromPackedFormat(buf, i, sep + 1);
        }
        
        // Skips the closing level separator.
        return i + 1;
    }
}
