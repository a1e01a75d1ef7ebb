package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * Recovery message that asks the recovery handler to complete recovery of a
 * unit.
 * 
 */
public class RecoverUnitMessage extends RecoveryMessage implements ByteReference
{
    private static final long serialVersionUID = 5030255417432107783L;

    /**
     * Shared by all instances of this class.
     */
    private static transient Byte reference;

    protected boolean recoveryMessage = false;
    protected Delivery delivery;

    /**
     * Apply visitor to this Message.
     * 
     * @param v the visitor to apply
     */
    @Override
    public void handle(SerializableMessage v)
    {
        ((RecoveryHandler)v).recoverUnit(unit, messageID);
    }

    /**
     * Create a new RecoverUnitMessage.
     * 
     */
    public RecoverUnitMessage()
    {
        super();
    }

    public RecoverUnitMessage(ToolIdentifier unit)
    {
        this();
        this.unit = unit;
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
    	AckMessage ack = new AckMessage(getUnit(), getMessageId());
        ack.setSuccess(false);
        ack.setErrorText("Server error");
        return ack;
    }

    @Override
    public boolean hasError()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see unnamed.ByteReference#setReference(java.lang.Byte)
     */
    @Override
    public void setReference(Byte reference)
    {
        RecoverUnitMessage.reference = reference;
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
     * Mirrors writeTo; returns the index just past the closing separator.
     */
    @Override
    public int readFrom(String buf, int i, int sep)
        throws IllegalAccessException, InstantiationException
    {
        int i0;
        
        i = super.readFrom(buf, i, sep);
        
        // Anything but the true tag reads as false.
        recoveryMessage = buf.charAt(i++) == TagSpec.TRUE_TAG;
        
        // skip the separator after the flag
        i++;
        
        // A null tag stands for a null delivery.
        if ((TagSpec.CODEC).matchesTag(buf, i, sep))
        {
            i0 = i;
            i = i0 + 1;
            delivery = null;
        }
        else
        {
            delivery = new Delivery();
            i = delivery.buildFromPackedFormat(buf, i, sep + 1);
        }
        
        // Skips the closing level separator.
        return i + 1;
    }
}
