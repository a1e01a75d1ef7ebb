/*
 * Notification counterpart of the keyed inquiry: perform casts the receiver to ContextListener and
 * calls inquireNotify with the key plus the inherited unit, delivery, result, specification, class
 * name and sender id. The packed form is the superclass state followed by the key, or NULL_OBJ,
 * and a separator of the current level. buildFromPackedFormat reads the fields back in that order.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

/**
 * Extension of the ContextInquireNotify to use the key.
 */
public class GenericInquireNotify extends ContextInquireNotify implements Packable {

    private static final long serialVersionUID = 4931609031673269683L;
    /**
     * Static, so one value is shared by every instance of this class.
     */
    private static transient Byte reference = null;

    /**
     * Package-private, so other classes in this package can read it directly.
     */
    String key;

    @Override
	public void perform(Messages when) {
    	((ContextListener)when).inquireNotify(unit, delivery, key, result, specification, className, senderMessageID);
	}

	/**
	 * Default constructor usefull for building instance from packed state when
	 * the object is received by the server client
	 */
	public GenericInquireNotify() {}

    public GenericInquireNotify(ToolIdentifier unit, Delivery delivery, String key, long senderMessageID) {
        this();
        this.unit = unit;
        this.key = key;
        this.delivery = delivery;
        this.senderMessageID = senderMessageID;
    }

    /**
     * The clone carries unit, delivery, key, sender id and inquire key; fields the constructor
     * does not set, such as result and specification, are not copied.
     */
    public ContextInquireNotify generateClone() {
        GenericInquireNotify ret_val = new GenericInquireNotify(unit, delivery, key, senderMessageID);
        ret_val.setInquireKey(getInquireKey());
        return ret_val;
    }

    public void setClassReference(Byte value) {
        GenericInquireNotify.reference = value;
    }

    public Byte getClassReference() {
        return reference;
    }

    @Override
    public void fillPackedFormat(StringBuffer currentState, int recurse) {
        super.fillPackedFormat(currentState, recurse);

        if (key != null) {
            currentState.append(key);
        }
        else {
            currentState.append(UnreferencedPackable.NULL_OBJ);
        }
        currentState.append(UnreferencedPackable.FIELD_SEPARATORS[recurse]);
    }

    @Override
    public int buildFromPackedFormat(String packedState, int pos, int recurse) throws InstantiationException, IllegalAccessException {
        pos = super.buildFromPackedFormat(packedState, pos, recurse);

        int endPos;
        // A null key was packed as a single NULL_OBJ character, so the separator sits at pos + 1.
        if(UnreferencedPackable.UTILS.isNullValue(packedState, pos, recurse)) {
            endPos = pos + 1;
            key = null;
        }
        else {
            // If no separator follows, indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            endPos = packedState.indexOf(UnreferencedPackable.FIELD_SEPARATORS[recurse], pos);
            key = packedState.substring(pos, endPos);
        }
        pos = endPos + 1;
        return pos;
    }
}
