/*
 * Abstract base for subscribe-notify messages with a result flag, specification, recovery flag and
 * optional Delivery, without the class name and data of the subscribe-data base. Packing order is
 * parent fields, result, specification, recovery flag, delivery, each closed by the level's
 * separator. Reading follows the same order and returns the index after the closing separator.
 * Subclasses append their own fields after these by calling super first in both directions.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public abstract class ContextSubscribeNotify extends ContextListenerMessage {

	private static final long serialVersionUID = 906750927792094879L;
	protected boolean result;
	protected String specification;
	/**
	 * Defaults to false, so a notify is an ordinary one unless the flag is set.
	 */
	protected boolean recoveryMessage=false;
	protected Delivery delivery;


	protected ContextSubscribeNotify() {
		super();
	}

	public void setResult(boolean result) {
		this.result = result;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
    @Override
    public ToolIdentifier getUnit(){
        return unit;
    }
	public void setToolIdentifier(ToolIdentifier toolIdentifier) {
		this.unit = toolIdentifier;
	}
	public String getSpecification() {
		return specification;
	}
	public boolean isResult() {
		return result;
	}

	/**
	 * Each subclass decides which fields the new instance carries.
	 */
	public abstract ContextSubscribeNotify copy();

	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	public void setRecoveryMessage(boolean recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}

	/**
	 * Prints this class's fields and then the parent's toString. A null specification or delivery
	 * prints as null through StringBuffer.append.
	 */
	public String toString (){
	    return new StringBuffer(
	              "result <").append(result).append(
	              "> spec <").append(specification).append(
	              "> isRecovery <").append(recoveryMessage).append(
	              "> delivery <").append(delivery).append(
	              "> ").append(super.toString()).toString();
	}
	   @Override
	    public void fillPackedFormat(StringBuffer toFill, int levelI) {
	        super.fillPackedFormat(toFill, levelI);

	        // Flags are one character each, matching the reader's single-step skip over the flag
	        // and its separator.
	        toFill.append((this.result)? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE);
	        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
	        // The specification must not contain this level's separator, because the reader cuts
	        // it at the first one.
	        if (this.specification!=null){
	            toFill.append(this.specification);
	        } else {
	            toFill.append(UnreferencedPackable.NULL_OBJ);
	        }
	        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
	        toFill.append((this.recoveryMessage)? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE);
	        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
	        // Delivery is written one level deeper, so its inner separators belong to the next
	        // level.
	        if (this.delivery!=null){
	            this.delivery.fillPackedFormat(toFill,levelI+1);
	        } else {
	            toFill.append(UnreferencedPackable.NULL_OBJ);
	        }
	        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
	    }


	    @Override
	    public int buildFromPackedFormat(String packed, int index, int level)throws InstantiationException, IllegalAccessException {

	        index = super.buildFromPackedFormat(packed,index,level);
	        // Any character other than BOOLEAN_TRUE reads as false.
	        this.result =(packed.charAt(index++)==UnreferencedPackable.BOOLEAN_TRUE);
	        index++; // skip the separator after the flag

	        int subIndex;
	        // A null marker is one character, so its separator is at index+1. Otherwise, a value
	        // from 8 with the separator at 12 gives substring(8,12), and the next field starts at
	        // 13.
	        if (Utils.isNullValue(packed, index, level)){
	            subIndex = index+1;
	            this.specification = null;
	        } else {
	            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
	            this.specification = packed.substring(index, subIndex);
	        }

	        index = subIndex+1;
	        this.recoveryMessage =(packed.charAt(index++)==UnreferencedPackable.BOOLEAN_TRUE);
	        index++; // skip the separator after the flag
	        // Delivery reads at level+1. Its returned index is treated as this level's closing
	        // separator, which the final +1 steps past.
	        if (Utils.isNullValue(packed, index, level)){
                subIndex = index+1;
	            this.delivery = null;
	        } else {
	            this.delivery=new Delivery();
	            subIndex = this.delivery.buildFromPackedFormat(packed,index,level+1);
	        }

	        return subIndex+1;
	    }

}
