/*
 * Concrete subscribe-notify message that adds key, className and trspName to the
 * ContextSubscribeNotify fields and hands them all to a ContextListener. perform calls
 * subscribeRecoveryNotify when the recovery flag is set and subscribeNotify otherwise. The packed
 * form appends key, className and trspName after the parent's fields, each closed by the level's
 * separator. buildFromPackedFormat reads them back in that order after calling super.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class GenericSubscribeNotify extends ContextSubscribeNotify implements Packable {

    private static final long serialVersionUID = -3099509327998297046L;
    /**
     * Package-private, unlike trspName, so other classes in this package can read them directly.
     */
    String key, className;
    /**
     * One class reference shared by every instance of this class, set and read through the
     * instance methods below.
     */
    private static transient Byte reference;

    private String trspName;


	@Override
    public void perform(Messages destination) {
	    // Only the recovery call also receives the flag, which is always true on that branch.
	    if (isRecoveryMessage()){
	        ((ContextListener)destination).subscribeRecoveryNotify(unit,delivery,result, specification, this.senderMessageID, key, className, trspName,isRecoveryMessage());
	    } else {
	        ((ContextListener)destination).subscribeNotify(unit,delivery,result, specification, this.senderMessageID, key, className, trspName);
	    }
    }

	public GenericSubscribeNotify() {
		super();
	}

	public GenericSubscribeNotify(ToolIdentifier unitI, Delivery deliveryI, long senderMessageIDI, boolean isRecoveryMessageI, String keyI, String classNameI, String trspNameI){
		this();
		setRecoveryMessage(isRecoveryMessageI);
		this.unit=unitI;
		this.key=keyI;
		this.className=classNameI;
		this.trspName=trspNameI;
		this.delivery=deliveryI;
		this.senderMessageID=senderMessageIDI;

	}

    @Override
    public ContextSubscribeNotify copy() {
        // Unit, delivery, sender id, recovery flag, key, className and trspName carry over. The
        // Delivery object is shared, not duplicated.
        return new GenericSubscribeNotify(this.unit, this.delivery, this.senderMessageID, isRecoveryMessage(), this.key, this.className, this.trspName);
    }

	/**
	 * Prints this class's fields, then the parent's toString. Null values print as null through
	 * StringBuffer.append.
	 */
	public String toString (){
	    return new StringBuffer(
	              "clsName <").append(className).append(
	              "> trsp <").append(trspName).append(
	              "> key <").append(key).append(
	              "> ").append(super.toString()).toString();
	}

    public void setClassReference(Byte classReference) {
        GenericSubscribeNotify.reference=classReference;
    }

    public Byte getClassReference() {
        return reference;
    }
	
    @Override
    public void fillPackedFormat(StringBuffer toFill, int levelI) {
        // The parent's fields come first, so the reader must call super before it reads key.
        super.fillPackedFormat(toFill, levelI);

        // key, className and trspName must not contain this level's separator, because the reader
        // cuts each value at the first one it finds.
        if (this.key!=null){
            toFill.append(this.key);
        } else {
            toFill.append(UnreferencedPackable.NULL_OBJ);
        }
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
        if (this.className!=null){
            toFill.append(this.className);
        } else {
            toFill.append(UnreferencedPackable.NULL_OBJ);
        }
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
        if (this.trspName!=null){
            toFill.append(this.trspName);
        } else {
            toFill.append(UnreferencedPackable.NULL_OBJ);
        }
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
    }

    @Override
    public int buildFromPackedFormat(String packed, int index,int level)throws InstantiationException, IllegalAccessException {
        // super returns the index just past the parent's last separator, where key begins.
        index = super.buildFromPackedFormat(packed,index,level);

        int subIndex;
        // A null marker is one character, so its separator is at index+1. Otherwise, a key from 40
        // with the separator at 45 is substring(40,45), and className starts at 46.
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.key = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.key = packed.substring(index, subIndex);
        }

        index = subIndex+1;
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.className = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.className = packed.substring(index, subIndex);
        }

        index = subIndex+1;
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.trspName = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.trspName = packed.substring(index, subIndex);
        }

        // Points past trspName's separator, so a caller reading further continues at the next
        // field.
        return subIndex+1;
    }

}
