package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * Response with a result flag, specification, class name, recovery flag, free data and a delivery
 * identifier, serialized as separator-delimited text after the fields of SenderMessage.
 */
public abstract class AbstractExtendedResponse extends SenderMessage {
private static final long serialVersionUID = -7077484922111406890L;

	protected boolean					result;
	protected String className;
	protected String specification;
	protected boolean	recoveryMessage = false;
	protected String data;
	protected Delivery delivery;

	/**
	 * Creates a response message
	 */
	protected AbstractExtendedResponse() {
		super();
	
	}

	
	public void setResult(boolean resultToSet) {
		result = resultToSet;
	}
	public void setSpecification(String specToSet) {
		specification = specToSet;
	}




	public String getClassName() {
		return className;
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
	public void setClassName(String classNameToSet) {
		className = classNameToSet;
	}
	

	public String getData() {
		return data;
	}

	public void setData(String dataToSet) {
		data = dataToSet;
	}

	/**
	 * Subclasses rebuild from their constructor arguments, so result, specification, className and
	 * data are not carried into the copy.
	 */
	public abstract AbstractExtendedResponse copy();
	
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

/**
 * Writes on given buffer a string which describes current message.
 * After the fields written by the superclass the structure is
 * [result][sep][spec][sep][class][sep][recoveryMessage][sep][data][sep][delivery][sep]
 * @param b	the buffer on which to append string
 * @param deep nesting level which selects the separator to use
 */
@Override
public void writeTo(StringBuffer b, int deep) {
	super.writeTo(b, deep);
	// Booleans take one character, which readFrom reads back with a single charAt.
	b.append(result ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[deep]);
	if (specification != null) {
		b.append(specification);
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
	
	b.append(recoveryMessage ? TagSpec.TRUE_TAG 
								: TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[deep]);
	if (data != null) {
		b.append(data);
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);

	// The delivery writes its own fields with the next level's separator, so its inner separators
	// cannot end this field early.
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
	
	// Assumes the superclass returned the index of the result character; the post-increment leaves
	// index on the separator after it.
	result = (p.charAt(index++) == TagSpec.TRUE_TAG);

	// The pre-increment steps over the preceding separator; a null tag is one character, so one
	// more step lands on this field's separator.
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		specification = null;
		index++;
	} else {
		int tmp = index;
		// The text field ends at the next separator of this depth, so a value holding that
		// separator would split here; a missing separator gives -1 and substring throws.
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		specification = p.substring(tmp, index);
	}
	
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		className = null;
		index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		className = p.substring(tmp, index);
	}
	
	// Steps from the className separator to the recovery character; the next increment moves onto
	// the separator after it.
	recoveryMessage = (p.charAt(++index) == TagSpec.TRUE_TAG);
	index++;

	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		data = null; index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		data = p.substring(tmp, index);
	}
	
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		delivery = null; index++;
	} else {
		delivery = new Delivery();
		// The nested reader returns the index of its own last consumed character at the deeper
		// level, which the final increment steps past.
		index = delivery.buildFromPackedFormat(p, index, depth + 1);
	}
	// Returns the index just past this level's final separator.
	return ++index;
}

}
