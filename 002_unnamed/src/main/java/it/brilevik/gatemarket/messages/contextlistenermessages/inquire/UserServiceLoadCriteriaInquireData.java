/*
 * Inquiry data for user service load criteria that adds no fields of its own. perform casts the
 * receiver to ContextListener and forwards the inherited unit, result, specification, class name,
 * data, last-one marker and sender id to userServiceLoadCriteriaData. Packing and unpacking
 * delegate fully to the superclass.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;

public class UserServiceLoadCriteriaInquireData extends ContextInquireData implements Packable {
    private static final long serialVersionUID = 6603229945384888818L;
    private static transient Byte reference = null;
    /**
     * Default constructor usefull for building instance from packed state when
     * the object is received by the server client
     */
    public UserServiceLoadCriteriaInquireData() {}

    /**
     * Create a new instance
     * 
     * @param unit - unit context
     * @param senderMessageCounter - sender id message counter
     */
    public UserServiceLoadCriteriaInquireData(ToolIdentifier unit, long senderMessageCounter) {
        // The counter argument is stored as the inherited sender id.
        this();
        this.unit = unit;
        senderMessageID = senderMessageCounter;
    }

    @Override
    public ContextInquireData generateClone() {
        // Only unit, sender id and inquire key reach the clone; data and result stay unset.
        UserServiceLoadCriteriaInquireData ret_val = new UserServiceLoadCriteriaInquireData(unit, senderMessageID);
        ret_val.setInquireKey(getInquireKey());
        return ret_val;
    }

    /**
     * Throws ClassCastException when the target is not a ContextListener.
     */
    @Override
    public void perform(Messages that) {
        ((ContextListener)that).userServiceLoadCriteriaData(unit, result, specification, className, data, lastOne, senderMessageID);
    }

    /**
     * Static: one value is shared by every instance of this class.
     */
    public void setClassReference(Byte value) {
        UserServiceLoadCriteriaInquireData.reference = value;
    }

    public Byte getClassReference() {
        return reference;
    }

    @Override
    public void fillPackedFormat(StringBuffer currentState, int recurse) {
        // There is no extra field, so the packed form is exactly the superclass layout.
        super.fillPackedFormat(currentState, recurse);
    }

    @Override
    public int buildFromPackedFormat(String packedState, int pos, int recurse) throws InstantiationException, IllegalAccessException {
        return super.buildFromPackedFormat(packedState, pos, recurse);
    }

}
