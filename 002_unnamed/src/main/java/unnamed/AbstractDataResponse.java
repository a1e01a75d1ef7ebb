package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Keyed response whose data array holds the class name at 0 and the server name at 1.
 */
public abstract class AbstractDataResponse
	extends KeyedMessage {
private static final long serialVersionUID = 9171111998830970315L;

	/** 
	 * Identifier of the delivery this message belongs to
	 */
	protected Delivery delivery;
	
	/**
	 * Data area is an array of one ore more string fields.
	 * <br>
	 * Position 0 must contain the class name
	 * <br>
	 * Position 1 must contain the servername which answer the request
	 * <br>
	 */
	protected String[] data;

	/**
	 * Create a response structure
	 */
	protected AbstractDataResponse() {
		super();
	}

	public String getClassName() {
		if (data != null) {
			// Assumes a non-null array has at least one element; an empty one throws.
			return data[0];
		}
		return "";
	}
	public String getServerName() {
		if (data != null && data.length > 1) {
			return data[1];
		}
		return "";
	}
	@Override
	public Delivery getSource() {
		return delivery;
	}

	/**
	 * @param delivery The delivery to set.
	 */
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}

	@Override
	public long getMessageId() {
		return messageID;
	}

	@Override
	public ToolIdentifier getUnit() {
		return unit;
	}

	/**
	 * Set a new contextMessageID appropriate to message type
	 */
	public void updateContextMessageID() {
		contextMessageID = nextSerialNumber();
	}
	
	
	@Override
	public String toString() {
		return new StringBuffer()
			.append(describe())
			.append(" <").append(getClassName()).append("> ")
			.append("<").append(getServerName()).append("> ")
			.append("dlv [").append(delivery).append("] ")
			.append(super.toString())
			.toString();
	}
/**
 * Appends on given buffer a string which describes current message.
 * After the fields written by the superclass the structure is
 * [data fields, each followed by the next level separator][sep][delivery][sep]
 * @param b	the buffer on which to append string
 * @param deep nesting level which selects the separator to use
 */
@Override
public void writeTo(StringBuffer b, int deep) {
	super.writeTo(b, deep);

	if (data != null) {
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null) {
				b.append(data[i]);
			} else {
				b.append(TagSpec.NULL_TAG);
			}
			// Each element ends with the next level's separator, so the whole array stays one
			// field at this depth.
			b.append(TagSpec.SEPARATORS[deep + 1]);
		}
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);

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
	
	if (TagSpec.CODEC.matchesTag(p, index, depth)) {
		data = null; index++;
	} else {
		// The array field ends at this level's separator; each element inside is ended by the
		// deeper separator.
		int max = p.indexOf(TagSpec.SEPARATORS[depth], index);
		// Starts one before the field so that the first loop step puts next on its first
		// character.
		int start = index - 1;
		int next;
		List<String> arr = new ArrayList<String>(10);
		/* Start for each field */
		while ((next = start + 1) < max) {
			// start becomes the separator of this element; a null tag element also ends at it.
			start = p.indexOf(TagSpec.SEPARATORS[depth + 1], next);
			if (TagSpec.CODEC.matchesTag(p, next, depth + 1)) {
				arr.add(null);
			} else {
				arr.add(p.substring(next, start));
			}
		}
		/* End for each field */
		index = max;
		data = new String[arr.size()];
		for (int j = 0; j < arr.size(); j++) {
			data[j] = (String)arr.get(j);
		}
		arr = null;
	}

	// The pre-increment steps over the array's closing separator.
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		delivery = null; index++;
	} else {
		delivery = new Delivery();
		index = delivery.buildFromPackedFormat(p, index, depth + 1);
	}
	return ++index;
}


}
