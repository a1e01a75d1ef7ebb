package it.brilevik.gatemarket.messages.contextlistenermessages.subscribe;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.inst.pub.PckBinary;

/**
 * The binary data of a subscription (a GDF record): the subscribe data message whose payload is
 * the bytes the server sent, packed after the fields of ContextSubscribeData.
 */
public class GenericSubscribeDataBinary extends ContextSubscribeData implements Packable {

	private static final long serialVersionUID = 4102748857013915621L;
	private static transient Byte reference;

	public PckBinary array;

	@Override
	public void perform(Messages destination) {
		((ContextListener) destination).subscribeDataBinary(unit, delivery, result, specification, className,
				array == null ? null : array.getValue(), this.senderMessageID);
	}

	public GenericSubscribeDataBinary() {
		super();
	}

	/** The binary variant of a subscription's data message: its unit, delivery and sender id. */
	public GenericSubscribeDataBinary(ContextSubscribeData data) {
		this();
		unit = data.getUnit();
		delivery = data.getDelivery();
		this.senderMessageID = data.getSenderMessageID();
	}

	@Override
	public ContextSubscribeData copy() {
		return new GenericSubscribeDataBinary(this);
	}

	public void setByteArray(byte[] value) {
		this.array = new PckBinary(value);
	}

	public void setClassReference(Byte classReference) {
		GenericSubscribeDataBinary.reference = classReference;
	}

	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer toFill, int levelI) {
		super.fillPackedFormat(toFill, levelI);
		if (array != null) {
			array.fillPackedFormat(toFill, levelI + 1);
		} else {
			toFill.append(UnreferencedPackable.NULL_OBJ);
		}
		toFill.append(UnreferencedPackable.FIELD_SEPARATORS[levelI]);
	}

	@Override
	public int buildFromPackedFormat(String packed, int index, int level) throws InstantiationException, IllegalAccessException {
		index = super.buildFromPackedFormat(packed, index, level);
		if (UnreferencedPackable.UTILS.isNullValue(packed, index, level)) {
			array = null;
			return index + 2;
		}
		array = new PckBinary();
		return array.buildFromPackedFormat(packed, index, level + 1) + 1;
	}
}
