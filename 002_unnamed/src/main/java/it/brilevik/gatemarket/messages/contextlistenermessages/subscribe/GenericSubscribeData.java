/*
 * Concrete subscribe-data message that routes its inherited fields to
 * ContextListener.subscribeData and adds no fields of its own. Packing and unpacking are delegated
 * entirely to ContextSubscribeData, so its packed layout is exactly the parent's.
 */
package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;

public class GenericSubscribeData extends ContextSubscribeData implements Packable{

	private static final long serialVersionUID = -9066277798387009469L;
	/**
	 * One class reference shared by every instance of this class, set and read through the
	 * instance methods below.
	 */
	private static transient Byte reference;

	/**
	 * Casts destination to ContextListener, so a destination of any other type raises
	 * ClassCastException.
	 */
	@Override
	public void perform(Messages destination) {
			((ContextListener)destination).subscribeData(unit, delivery, result, specification, className, data,this.senderMessageID);
	 }

	public GenericSubscribeData(){
		super();

	}

	public GenericSubscribeData(ToolIdentifier unitI, Delivery deliveryI, long senderMessageIDI){
		this();
		unit=unitI;
		delivery=deliveryI;
		this.senderMessageID=senderMessageIDI;
	}
	@Override
	public ContextSubscribeData copy() {
		// The new message holds the same Delivery object, not a duplicate, so changes to it show
		// in both messages.
		return new GenericSubscribeData(unit, delivery, this.senderMessageID);
	}

	public void setClassReference(Byte classReference) {
	    GenericSubscribeData.reference=classReference;
	}

	public Byte getClassReference() {
		return reference;
	}
	@Override
	public void fillPackedFormat(StringBuffer toFill, int levelI) {
	    // With no own fields, nothing follows the parent's output.
	    super.fillPackedFormat(toFill, levelI);

	}

	@Override
	public int buildFromPackedFormat(String packed, int index, int level)throws InstantiationException, IllegalAccessException {

        return super.buildFromPackedFormat(packed,index,level);
	}

}
