/*
 * Inquiry data for user load criteria: it adds the name of the server that asks for the data to
 * the inherited fields. perform casts the receiver to ContextListener and passes the data, the
 * last-one marker, the sender id, the recovery flag and the server name to userLoadCriteriaData.
 * The server name is packed after the superclass state and read back in that same position.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

public class UserLoadCriteriaInquireData extends ContextInquireData implements Packable {

    private static final long serialVersionUID = 2739006659588134977L;

    private static transient Byte reference = null;

    /**
     * Packed as NULL_OBJ when null and restored as null, so null round-trips.
     */
    String serverName;
    
	/**
	 * Default constructor usefull for building instance from packed state when
	 * the object is received by the server client
	 */
	public UserLoadCriteriaInquireData() {}

    /**
     * Create a new instance
     * 
     * @param unit - unit context
     * @param senderMessageCounter - sender id message counter
     * @param recoveryMessage - recovery message flag
     * @param serverName - server name that ask for data
     */
    public UserLoadCriteriaInquireData(ToolIdentifier unit, long senderMessageCounter, boolean recoveryMessage, String serverName) {
        // recoveryMessage and senderMessageID are inherited fields; the counter argument becomes
        // the sender id.
        this();
        this.unit = unit;
        this.recoveryMessage = recoveryMessage;
        this.serverName = serverName;
        senderMessageID = senderMessageCounter;
    }

    /**
     * The clone copies unit, sender id, recovery flag, server name and inquire key; data, result
     * and lastOne stay unset.
     */
    public ContextInquireData generateClone() {
        UserLoadCriteriaInquireData ret_val = new UserLoadCriteriaInquireData(unit, senderMessageID, recoveryMessage, serverName);
        ret_val.setInquireKey(getInquireKey());
        return ret_val;
    }

    /**
     * Throws ClassCastException when the target is not a ContextListener.
     */
    public void perform(Messages when) {
        ((ContextListener)when).userLoadCriteriaData(unit, result, specification, className, data, lastOne, senderMessageID, isRecoveryMessage(), serverName);
    }

    /**
     * Static: one value is shared by every instance of this class.
     */
    public void setClassReference(Byte value) {
        UserLoadCriteriaInquireData.reference = value;
    }

    public Byte getClassReference() {
        return reference;
    }

    /**
     * Example: a server name "S1" gives the super state, then "S1", then a separator for this
     * recurse level.
     */
    @Override
    public void fillPackedFormat(StringBuffer currentState, int recurse) {
        super.fillPackedFormat(currentState, recurse);

        if (serverName != null) {
            currentState.append(serverName);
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
        // The null marker takes one character, so the separator is at pos + 1.
        if(UnreferencedPackable.UTILS.isNullValue(packedState, pos, recurse)) {
            endPos = pos + 1;
            serverName = null;
        }
        else {
            // The name is read up to the first separator, so a name that contains that separator
            // would be cut short.
            endPos = packedState.indexOf(UnreferencedPackable.FIELD_SEPARATORS[recurse], pos);
            serverName = packedState.substring(pos, endPos);
        }
        pos = endPos + 1;
        return pos;
    }
}
