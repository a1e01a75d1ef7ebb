/*
 * Subscribe status message built directly on ContextListenerMessage rather than on
 * ContextSubscribeData, with its own copies of the same fields plus a server name. perform hands
 * unit, delivery, result, specification, className, data, senderMessageID and server to
 * ContextListener.subscribeStatus. The packed layout is parent fields, result, specification,
 * className, server, recoveryMessage, data, delivery. Here server sits between className and the
 * recovery flag, unlike the subscribe-data layout, and the reader follows this exact order.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

public class ContextSubscribeStatus extends ContextListenerMessage implements Packable {

	private static final long serialVersionUID = 1888027332302155047L;
	/**
	 * One class reference shared by every instance of this class, set and read through the
	 * instance methods below.
	 */
	private static transient Byte reference;
	private boolean result;
	private String specification;
	private String className;		// l'oggetto in esame
	/**
	 * Defaults to false, so a status is an ordinary one unless the flag is set.
	 */
	protected boolean recoveryMessage=false;
	private String data;
	protected Delivery delivery;
	private String server;

	/**
	 * Casts destination to ContextListener, so a destination of any other type raises
	 * ClassCastException.
	 */
	@Override
	public void perform(Messages destination) {

		((ContextListener)destination).subscribeStatus(unit, delivery, result, specification, className, data, this.senderMessageID, server);
	}

	public ContextSubscribeStatus(){
		super();

	}

	/**
	 * Sets only server, unit, delivery and sender id. result, specification, className and data
	 * keep their defaults until the setters fill them.
	 */
	public ContextSubscribeStatus(ToolIdentifier unitI, Delivery deliveryI, long senderMessageIDI, String serverI){
		this();
		server=serverI;
		unit=unitI;
		delivery=deliveryI;
		this.senderMessageID=senderMessageIDI;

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

    public void setClassReference(Byte classReference) {
        ContextSubscribeStatus.reference=classReference;
    }

    public Byte getClassReference() {
        return reference;
    }
    @Override
    public void fillPackedFormat(StringBuffer toFill, int levelI) {
        super.fillPackedFormat(toFill, levelI);

        // Flags are written as one character each, which the reader depends on when it skips the
        // flag and its separator.
        toFill.append((this.result)? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE);
        toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
        // String values must not contain this level's separator, because the reader ends each
        // value at the first one found.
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
        // Server is written right after className and before the recovery flag.
        // buildFromPackedFormat reads it in that same slot.
        if (this.server!=null){
            toFill.append(this.server);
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
        // Delivery packs itself at levelI+1, so its own separators come from the next level.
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
        // A null marker is one character, so its separator is at index+1. Otherwise, a
        // specification from 30 with the separator at 36 is substring(30,36), and className starts
        // at 37.
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.specification = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.specification = packed.substring(index, subIndex);
        }

        index = subIndex+1;
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.className = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.className = packed.substring(index, subIndex);
        }

        // Server is read in the same slot the writer put it, between className and the recovery
        // flag.
        index = subIndex+1;
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.server = null;
        } else {
            subIndex = packed.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],index);
            this.server = packed.substring(index, subIndex);
        }

        index = subIndex+1;
        // The recovery flag follows server directly, so reordering either side breaks every field
        // after it.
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
        // Delivery reads at level+1. The returned index is treated as the separator closing the
        // delivery field.
        if (Utils.isNullValue(packed, index, level)){
            subIndex = index+1;
            this.delivery = null;
        } else {
            this.delivery=new Delivery();
            subIndex = this.delivery.buildFromPackedFormat(packed,index,level+1);
        }



        // Steps past the closing separator, so a caller continues at the next field.
        return subIndex+1;
    }

}
