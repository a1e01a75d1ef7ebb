/*
 * Response carrying a key, a class name and a transport name after the AbstractResponse fields.
 * handle chooses the visitor method by the recovery flag: recovery responses go to
 * visitRecoveryTrspKeyedResponse, which also receives the flag, and all others go to
 * visitTrspKeyedResponse. writeTo and readFrom handle the three strings in the order key, class
 * name, transport name, each ended by the current depth's separator or replaced by the null tag.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class TrspKeyedResponse extends AbstractResponse 
					implements ByteReference {
private static final long serialVersionUID = -3099509327998297046L;

	String key;
	String className;
	private String trspName;
	/**
	 * Static, so one value is shared by every instance of this class.
	 */
	private static transient Byte reference;

	@Override
	public void handle(SerializableMessage visitor) {
		// Inside the first branch isRecoveryMessage() is true, so the recovery visitor always
		// receives true as its last argument.
		if (isRecoveryMessage()) {
			((ResultVisitor)visitor).visitRecoveryTrspKeyedResponse(
					unit,
					delivery,
					result,
					specification,
					senderMessageID,
					key,
					className,
					trspName, isRecoveryMessage());
		} else {
			((ResultVisitor)visitor).visitTrspKeyedResponse(
					unit,
					delivery,
					result,
					specification,
					senderMessageID,
					key,
					className,
					trspName);
		}
	}

	public TrspKeyedResponse() {
		
	}
	public TrspKeyedResponse(ToolIdentifier aUnit,
					Delivery destination, 
					long idToHandle,
					boolean recoveryMessageToSet,
					String keyToSet, 
					String classNameToSet,
					String trspNameToSet) {
		this();
		setRecoveryMessage(recoveryMessageToSet);
		unit = aUnit;
		key = keyToSet;
		className = classNameToSet;
		trspName = trspNameToSet;
		delivery = destination;
		senderMessageID = idToHandle;
	}

	@Override
	public AbstractResponse copy() {
		// The full constructor carries unit, delivery, sender message id, recovery flag, key,
		// class name and transport name; result and specification are not passed, so the copy
		// keeps their defaults.
		TrspKeyedResponse r = 
			new TrspKeyedResponse(
						unit,
						delivery, 
						senderMessageID,
						isRecoveryMessage(), 
						key, 
						className, 
						trspName);
		return r;
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("clsName <").append(className);
		b.append("> trsp <").append(trspName);
		b.append("> key <").append(key);
		b.append("> ").append(super.toString());
		return b.toString();
	}


@Override
public void setReference(Byte reference) {
	TrspKeyedResponse.reference = reference;
	
}

@Override
public Byte getReference() {
	return TrspKeyedResponse.reference;
}

@Override
public void writeTo(StringBuffer b, int deep) {
	super.writeTo(b, deep);

	if (key != null) {
		b.append(key);
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);
	
	if (className != null) {
		b.append(className);
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);
	
	if (trspName != null) {
		b.append(trspName);
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);
}
@Override
public int readFrom(String p, int deep, int depth) 
		throws IllegalAccessException, InstantiationException {
	int index = 0;
	index = super.readFrom(p, deep, depth);

	// Parsing starts at the index returned by super.readFrom, already past the superclass's last
	// separator; each later field uses ++index to step over the separator that ended the previous
	// one, and the final ++index leaves the result at the start of whatever follows this message.
	if (TagSpec.CODEC.matchesTag(p, index, depth)) {
		key = null; index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		key = p.substring(tmp, index);
	}
	
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		className = null; index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		className = p.substring(tmp, index);
	}
	
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		trspName = null; index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		trspName = p.substring(tmp, index);
	}
	return ++index;
}
}
