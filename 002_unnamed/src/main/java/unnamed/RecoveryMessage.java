package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * A general message received from a ServiceIdentifier.
 *
 */
public abstract class RecoveryMessage extends BaseMessage implements ServerResponse
{
    private static final long serialVersionUID = 277357145394835403L;
    
    /**
     * Which service delivered this message.
     * 
     * @return which service delivered this message
     */
    @Override
    public abstract Delivery getSource();
    
    @Override
    public abstract SenderMessage getErrorInfo();
    
    @Override
    public abstract boolean hasError();
    
    @Override
    public abstract void handle(SerializableMessage visitor);
}
