package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * Worker message that asks the recovery handler to send recovery messages.
 * 
 */
public class SendRecoveryMessage extends RecoveryMessage implements ByteReference
{
    private static final long serialVersionUID = -655388383904393504L;

    /**
     * Shared by all instances of this class.
     */
    private static transient Byte reference;

    protected boolean recoveryMessage = false;
    protected boolean startImmediately = false;
    protected LoginMessage2 loginMessage;
    protected Delivery delivery;

    /**
     * Apply visitor to this Message.
     * 
     * @param v the visitor to apply
     */
    @Override
    public void handle(SerializableMessage v)
    {
        ((RecoveryHandler)v).sendRecoveryMessage(startImmediately,
            loginMessage);
    }

    /**
     * Get a human readable representation.
     * 
     * @return a human readable representation
     */
    @Override
    public String toString()
    {
        return new StringBuffer("send recovery message msgID <")
            .append(this.messageID)
            .append(">")
            .toString();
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

    /**
     * @return true if recovery should start immediately
     */
    public boolean isStartImmediately()
    {
        return startImmediately;
    }

    /**
     * @param startImmediately true if recovery should start immediately
     */
    public void setStartImmediately(boolean startImmediately)
    {
        this.startImmediately = startImmediately;
    }

    /**
     * Set the login message to use for recovery.
     * 
     * @param loginMessage the login message to use for recovery
     */
    public void setLoginMessage(LoginMessage2 loginMessage)
    {
        this.loginMessage = loginMessage;
    }

    /**
     * @return the login message to use for recovery
     */
    public LoginMessage2 getLoginMessage()
    {
        return loginMessage;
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
        SendRecoveryMessage.reference = reference;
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
        buf.append(startImmediately ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[sep]);
        
        if (loginMessage != null)
        {
            loginMessage.writeTo(buf, sep + 1);
        }
        else
        {
            buf.append(TagSpec.NULL_TAG);
        }
        
        buf.append(TagSpec.SEPARATORS[sep]);
        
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
        
        // each flag is followed by a separator
        recoveryMessage = buf.charAt(i++) == TagSpec.TRUE_TAG;
        i++;
        startImmediately = buf.charAt(i++) == TagSpec.TRUE_TAG;
        i++;
        
        // A null tag stands for a null login message and takes one character.
        if ((TagSpec.CODEC).matchesTag(buf, i, sep))
        {
            i0 = i;
            i = i0 + 1;
            loginMessage = null;
        }
        else
        {
            loginMessage = new LoginMessage2();
            // The login message reads its own fields at the next level and returns the index where
            // it stopped.
            i = loginMessage.readFrom(buf, i, sep + 1);
        }
        
        // Skips the level separator after the login message.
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
