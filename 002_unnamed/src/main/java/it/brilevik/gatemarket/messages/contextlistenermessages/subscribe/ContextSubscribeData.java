/*
 * Abstract base for subscribe-data messages holding a result flag, specification, class name,
 * recovery flag, data string and optional Delivery. fillPackedFormat appends these after the
 * parent's fields in a fixed order, each followed by the current level's separator.
 * buildFromPackedFormat reads them back in the same order and returns the index just past the last
 * separator. Subclasses call super first in both methods and then add their own fields, so this
 * layout and its reader must change together.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public abstract class ContextSubscribeData extends ContextListenerMessage {

	private static final long serialVersionUID = -7077484922111406890L;
	protected boolean result;
	protected String specification;
	protected String className;		// l'oggetto in esame
	/**
	 * Defaults to false, so a message is an ordinary one unless the flag is set.
	 */
	protected boolean recoveryMessage=false;
	protected String data;
	protected Delivery delivery;


	protected ContextSubscribeData(){
		super();

	}

	public void setResult(boolean result) {
		this.result = result;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getClassName() {
		return className;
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
	public void setClassName(String className) {
		this.className = className;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}


	/**
	 * Each subclass decides which fields the new instance carries.
	 */
	public abstract ContextSubscribeData copy();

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
	
    @Override
    public void fillPackedFormat(StringBuffer toFill, int levelI) {
        super.fillPackedFormat(toFill, levelI);

        // Each flag is written as one character, which the reader relies on when it steps over the
        // flag and then its separator.
        toFill.append((this.result)? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE);
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
        // String values must not contain this level's separator, because the reader ends each
        // value at the first one it finds after its start.
        if (this.specification!=null){
            toFill.append(this.specification);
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
        toFill.append((this.recoveryMessage)? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE);
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
        if (this.data!=null){
            toFill.append(this.data);
        } else {
            toFill.append(UnreferencedPackable.NULL_OBJ);
        }
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
        // Delivery packs itself at levelI+1, so it writes with the next level's separators and the
        // reader hands that whole segment back to Delivery.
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
        // A null marker is one character, so its separator sits at index+1. Otherwise, with the
        // value starting at 20 and the separator at 25, specification becomes substring(20,25).
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.specification = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.specification = packed.substring(index, subIndex);
        }

        // subIndex points at the separator that ends the previous field, so the next field starts
        // one past it.
        index = subIndex+1;
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.className = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.className = packed.substring(index, subIndex);
        }

        index = subIndex+1;
        this.recoveryMessage =(packed.charAt(index++)==UnreferencedPackable.BOOLEAN_TRUE);
        index++; // skip the separator after the flag
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.data = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.data = packed.substring(index, subIndex);
        }

        index = subIndex+1;
        // The index Delivery returns is taken as the position of this level's separator after it,
        // hence the final +1 in the return.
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
