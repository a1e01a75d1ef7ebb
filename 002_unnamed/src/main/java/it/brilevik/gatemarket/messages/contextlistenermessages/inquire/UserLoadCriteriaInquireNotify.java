/*
 * Notifies a ContextListener that a user load criteria inquiry has been made, and adds a recovery
 * flag to the inherited fields. perform passes unit, result, specification, class name, flag and
 * sender id to userLoadCriteriaNotify. The flag is packed as one character plus a separator after
 * the superclass state.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

/**
 * Notification of a user load criteria inquire, carrying a recovery flag.
 */
public class UserLoadCriteriaInquireNotify extends ContextInquireNotify implements Packable{

    private static final long serialVersionUID = 2537605585591856479L;
    /**
     * Static: shared by every instance of this class.
     */
    private static transient Byte reference = null;

    private boolean recovery;
    
    @Override
	public void perform(Messages when) {
    	((ContextListener)when).userLoadCriteriaNotify(unit, result, specification, className, recovery, senderMessageID);
    	
	}
    /**
	 * Default constructor usefull for building instance from packed state when
	 * the object is received by the server client
	 */
	public UserLoadCriteriaInquireNotify() {}
	
	/**
	 * The flag set here is packed with the message and passed on by perform.
	 */
	public UserLoadCriteriaInquireNotify(ToolIdentifier unit, long senderMessageID, boolean recovery) {
		this();
		this.unit = unit;
		this.senderMessageID = senderMessageID;
		this.recovery = recovery;
	}
	
	
	/**
	 * The clone copies unit, sender id, recovery flag and inquire key only.
	 */
	public ContextInquireNotify generateClone() {
		UserLoadCriteriaInquireNotify ret_val = new UserLoadCriteriaInquireNotify(unit, senderMessageID, recovery);
		ret_val.setInquireKey(getInquireKey());
		return ret_val;
	}


    public void setClassReference(Byte value) {
        UserLoadCriteriaInquireNotify.reference = value;
    }

    public Byte getClassReference() {
        return reference;
    }
	@Override
	public void fillPackedFormat(StringBuffer currentState, int recurse) {
		super.fillPackedFormat(currentState, recurse);
		// Always exactly one character, which lets buildFromPackedFormat read it by position
		// without searching for a separator.
		currentState.append(recovery?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE);
		currentState.append(UnreferencedPackable.FIELD_SEPARATORS[recurse]);
	}
	@Override
	public int buildFromPackedFormat(String packedState, int start, int recurse) throws InstantiationException, IllegalAccessException {
		start = super.buildFromPackedFormat(packedState, start, recurse);
		// Any character other than BOOLEAN_TRUE reads as false. Trace: with start at 20, the flag
		// is at 20, the separator at 21, and 22 is returned.
		recovery = (packedState.charAt(start++) == UnreferencedPackable.BOOLEAN_TRUE);
		start++;
		return start;
	}
}
