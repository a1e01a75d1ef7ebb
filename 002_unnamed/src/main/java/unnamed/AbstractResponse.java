package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * Response with result, specification, recovery flag and delivery, written as separator-delimited
 * text after the SenderMessage fields.
 */
public abstract class AbstractResponse extends SenderMessage {
private static final long serialVersionUID = 906750927792094879L;

	protected boolean					result;
	protected String specification;
	protected boolean	recoveryMessage = false;
	protected Delivery delivery;

	/**
	 * Creates a response message
	 */
	protected AbstractResponse() {
		super();
	
	}
	
	public void setResult(boolean aResult) {
		result = aResult;
	}
	public void setSpecification(String aSpec) {
		specification = aSpec;
	}


	@Override
	public ToolIdentifier getUnit() {
		return unit;
	}

	public void setUnit(ToolIdentifier aUnit) {
		this.unit = aUnit;
	}
	public String getSpecification() {
		return specification;
	}
	public boolean isResult() {
		return result;
	}

	/**
	 * Subclasses rebuild from constructor arguments, so result and specification are not carried
	 * into the copy.
	 */
	public abstract AbstractResponse copy();
	
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	public void setRecoveryMessage(boolean b) {
		recoveryMessage = b;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	/**
	 * @param delivery The delivery to set.
	 */
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("result <").append(result);
		b.append("> spec <").append(specification);
		b.append("> isRecovery <").append(recoveryMessage);
		b.append("> delivery <").append(delivery);
		b.append("> ").append(super.toString());
		return b.toString();
	}

/**
 * Appends on given buffer a string which describes current message.
 * After the fields written by the superclass the structure is
 * [result][sep][spec][sep][recoveryMessage][sep][delivery][sep]
 * @param b	the buffer on which to append string
 * @param deep nesting level which selects the separator to use
 */
@Override
public void writeTo(StringBuffer b, int deep) {
	super.writeTo(b, deep);
	b.append(result ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[deep]);
	if (specification != null) {
		b.append(specification);
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);
	
	// The recovery flag follows the specification, so readFrom must keep this order.
	b.append(recoveryMessage ? TagSpec.TRUE_TAG 
								: TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[deep]);
	if (delivery != null) {
		delivery.fillPackedFormat(b, deep + 1);
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);
}
/**
 * Parses out message from given string and breaks on first not useful character
 * argument should be formed following <code>p</code> direcitve.
 * Method returns next index on p from which and next items parsing on original
 * string must go ahead.
 * @param p - the buffer from which to parse out message
 * @param deep - index on buffer from which to start
 * @param depth - nesting level which selects the separator to use
 * @return next item to parse on original string (<code>parsed</code>)
 */
@Override
public int readFrom(String p, int deep, int depth) 
		throws IllegalAccessException, InstantiationException {
	int index = 0;
	index = super.readFrom(p, deep, depth);
	// The result is one character; the post-increment leaves index on its separator.
	result = (p.charAt(index++) == TagSpec.TRUE_TAG);
	// The pre-increment skips the separator; a null tag is one character wide.
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		specification = null;
		index++;
	} else {
		int tmp = index;
		// A text field ends at the next separator of this depth; a value holding that separator
		// would cut it short.
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		specification = p.substring(tmp, index);
	}
	// Moves from the specification's separator onto the recovery character.
	recoveryMessage = (p.charAt(++index) == TagSpec.TRUE_TAG);
	index++;

	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		delivery = null; index++;
	} else {
		delivery = new Delivery();
		// The delivery is parsed with the deeper separator, matching writeTo.
		index = delivery.buildFromPackedFormat(p, index, depth + 1);
	}
	// Returns the index past this level's closing separator, where subclass fields begin.
	return ++index;
}

}
