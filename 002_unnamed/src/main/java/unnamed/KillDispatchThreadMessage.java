package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * Worker thread will stop dispatching messages.
 * 
 */
public class KillDispatchThreadMessage extends RecoveryMessage
{
    private static final long serialVersionUID = 5061817724082925220L;

    /**
     * Only set by the one-argument constructor.
     */
    private String specification;

    protected boolean recoveryMessage = false;
    protected Delivery delivery;

    public KillDispatchThreadMessage()
    {
        super();
    }

    /**
     * Create a new KillDispatchThreadMessage.
     * 
     */
    public KillDispatchThreadMessage(String specification)
    {
        this();
        this.specification = specification;
    }

    /**
     * Apply visitor to this Message.
     * 
     * @param v the visitor to apply
     */

    @Override
    public void handle(SerializableMessage v)
    {
        ((RecoveryHandler)v).killDispatchThread(0, specification);
    }

    /**
     * Get a human readable representation.
     * 
     * @return a human readable representation
     */
    @Override
    public String toString()
    {
        return new StringBuffer("kill dispatch thread msgID <")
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
}
