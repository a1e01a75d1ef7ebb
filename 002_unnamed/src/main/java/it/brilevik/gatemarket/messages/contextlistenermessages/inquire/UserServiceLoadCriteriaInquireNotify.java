/*
 * Notification for user service load criteria, with no fields beyond those inherited. perform
 * casts the receiver to ContextListener and calls userServiceLoadCriteriaNotify with unit, result,
 * specification, class name and sender id. Packing and unpacking delegate fully to the superclass.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;

public class UserServiceLoadCriteriaInquireNotify extends ContextInquireNotify implements Packable {
    private static final long serialVersionUID = 329880182128243521L;
    /**
     * Static: every instance shares this one value.
     */
    private static transient Byte reference = null;

    @Override
	public void perform(Messages that) {
        ((ContextListener)that).userServiceLoadCriteriaNotify(unit, result, specification, className, getSenderMessageID());
	}
    /**
	 * Default constructor usefull for building instance from packed state when
	 * the object is received by the server client
	 */
	public UserServiceLoadCriteriaInquireNotify() {}
	
	public UserServiceLoadCriteriaInquireNotify(ToolIdentifier unit, long senderMessageID) {
		this();
		this.unit = unit;
		this.senderMessageID = senderMessageID;
	}
	
	@Override
	public ContextInquireNotify generateClone() {
	    // The clone copies unit, sender id and inquire key only; result and specification stay
	    // unset.
	    UserServiceLoadCriteriaInquireNotify ret_val = new UserServiceLoadCriteriaInquireNotify(unit, senderMessageID);
	    ret_val.setInquireKey(getInquireKey());
	    return ret_val;
	}

    public void setClassReference(Byte value) {
        UserServiceLoadCriteriaInquireNotify.reference = value;
    }

    public Byte getClassReference() {
        return reference;
    }
	@Override
	public void fillPackedFormat(StringBuffer currentState, int recurse) {
		// There is no extra field, so the packed layout matches the superclass.
		super.fillPackedFormat(currentState, recurse);
	}
	@Override
	public int buildFromPackedFormat(String packedState, int start, int recurse) throws InstantiationException, IllegalAccessException {
	    return super.buildFromPackedFormat(packedState, start, recurse);
	}
}
