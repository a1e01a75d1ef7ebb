package unnamed;

import it.brilevik.gatemarket.util.Delivery;
/**
 * A general message received from a ServiceIdentifier.
 *
 */
public abstract class DeliverableMessage extends KeyedMessage
{
    private static final long serialVersionUID = -7675260781371341078L;

    /**
     * Which service delivered this message.
     * 
     * @return which service delivered this message
     */
    @Override
    public abstract Delivery getSource();
}
