/*
 * Carries a keyed context inquiry together with an optional binary payload and an unzip flag, and
 * delivers them to a ContextListener. perform casts the receiving Messages to ContextListener and
 * passes the inherited fields, the key, the unwrapped bytes and the flag to inquireDataBinary.
 * fillPackedFormat writes the superclass state first, then key, binary and flag, and each is
 * followed by the separator for the current recurse level. buildFromPackedFormat reads them back
 * in that same order, so any change to one method must be made in the other. The class reference
 * is static, so every instance shares it.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.inquire;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.inst.pub.PckBinary;

/**
 * Extension of the ContextInquireData to use the key. This class has the decision part of the request command, the key and the binary serialized of
 * the object that must be distribuited.
 */
public class GenericInquireDataBinary extends ContextInquireData implements Packable {

    private static final long serialVersionUID = -6888399670022293538L;

    /**
     * Static and shared across all instances, so setClassReference on any one instance changes the
     * value that every instance returns.
     */
    private static transient Byte reference = null;

    public PckBinary array;
    
	private boolean unzipIfBynary;

	@Override public boolean isUnzipIfBynary() {
		return unzipIfBynary;
	}

	@Override public void setUnzipIfBynary(boolean unzipIfBynary) {
		this.unzipIfBynary = unzipIfBynary;
	}

	/**
	 * Throws ClassCastException when the target is not a ContextListener; a missing payload is
	 * passed on as null rather than as an empty array.
	 */
	@Override
	public void perform(Messages when) {
		((ContextListener)when).inquireDataBinary(unit, delivery, key, result, specification, className, array == null ? null : array.getValue(), lastOne, chain, senderMessageID, isUnzipIfBynary());
	}

	/**
	 * Default constructor usefull for building instance from packed state when
	 * the object is received by the server client
	 */
	public GenericInquireDataBinary() {}

    public GenericInquireDataBinary(ToolIdentifier unit, Delivery delivery, String key, long senderMessageID) {
        this();
        this.unit = unit;
        this.key = key;
        this.delivery = delivery;
        this.senderMessageID = senderMessageID;
    }

    /**
     * The clone gets unit, delivery, key, sender id, inquire key and chain data; the binary
     * payload and the unzip flag are not copied.
     */
    public GenericInquireDataBinary generateClone() {
        GenericInquireDataBinary ret_val = new GenericInquireDataBinary(unit, delivery, key, senderMessageID);
        ret_val.setInquireKey(getInquireKey());
        ret_val.setChainData(getChainData());
        return ret_val;
    }
    
    /**
     * Copies unit, delivery, key, sender id and unzip flag from any ContextInquireData; its
     * inquire key, chain data and payload are left unset.
     */
    public static GenericInquireDataBinary getInstance(ContextInquireData cid) {
        GenericInquireDataBinary ret_val = new GenericInquireDataBinary(cid.getUnit(), cid.getDelivery(), cid.key, cid.getSenderMessageID());
        ret_val.setUnzipIfBynary(cid.isUnzipIfBynary());
        return ret_val;
    }
    
    /**
     * Text payloads are rejected; binary content must be set through setByteArray.
     */
    @Override
    public void setData(String value) {
        throw new UnsupportedOperationException();
    }

    public void setByteArray(byte[] value) {
        this.array = new PckBinary(value);
    }
    
    public void setClassReference(Byte value) {
        GenericInquireDataBinary.reference = value;
    }

    public Byte getClassReference() {
        return reference;
    }

    /**
     * Example with key "K", no payload and the flag false: super state, then "K", separator,
     * NULL_OBJ, separator, BOOLEAN_FALSE, separator.
     */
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
        if(array != null) {
            array.fillPackedFormat(currentState, recurse+1);
        }
        else {
            currentState.append(UnreferencedPackable.NULL_OBJ);
        }
        currentState.append(UnreferencedPackable.FIELD_SEPARATORS[recurse]);
        currentState.append(unzipIfBynary ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE);
        currentState.append(UnreferencedPackable.FIELD_SEPARATORS[recurse]);
    }

    @Override
    public int buildFromPackedFormat(String packedState, int pos, int recurse) throws InstantiationException, IllegalAccessException {
        pos = super.buildFromPackedFormat(packedState, pos, recurse);

        int endPos;
        // The null marker is one character wide, so pos + 1 lands on the separator that follows
        // it.
        if(UnreferencedPackable.UTILS.isNullValue(packedState, pos, recurse)) {
            endPos = pos + 1;
            key = null;
        }
        else {
            // The key is read up to the first separator of this level, so a key that contains that
            // separator would be split.
            endPos = packedState.indexOf(UnreferencedPackable.FIELD_SEPARATORS[recurse], pos);
            key = packedState.substring(pos, endPos);
        }
        pos = endPos + 1;

        if(UnreferencedPackable.UTILS.isNullValue(packedState, pos, recurse)) {
            endPos = pos + 1;
            array = null;
        }
        else {
            array = new PckBinary();
            // The lines below use the returned index the same way as the null branch's pos + 1, as
            // the position of the separator after the binary field.
            endPos = array.buildFromPackedFormat(packedState, pos, recurse+1);
        }

        // Trace with the binary field null at 10: endPos 11 is the separator, 12 holds the flag,
        // 13 is the separator, and 14 is returned.
        endPos++;
        unzipIfBynary = packedState.charAt(endPos++) == UnreferencedPackable.BOOLEAN_TRUE;
        return endPos + 1;
    }
}
