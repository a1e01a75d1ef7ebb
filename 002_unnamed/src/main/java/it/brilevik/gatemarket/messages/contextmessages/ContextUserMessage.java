/*
 * Abstract context message whose subclasses must each supply a Delivery through getDelivery.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.util.Delivery;

public abstract class ContextUserMessage extends ContextMessage 
{
    private static final long   serialVersionUID = -7675260781371341078L;
    abstract public Delivery getDelivery();
}
