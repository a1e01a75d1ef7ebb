package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for context messages carrying a data array and a Delivery.
 */
public abstract class ContextLocalMessages extends ContextMessage {
	private static final long serialVersionUID = 9171111998830970315L;
	/** data: class name at index 0, class data at index 1 */
	protected String[] data;
	/** the Delivery of this message */
	protected Delivery delivery;

	

	protected ContextLocalMessages() {
		super();
	}

	/**
	 * Returns the class name held in the data.
	 * @return the class name, or an empty string when there is no data
	 */
	public String getClassName() { return (data != null ? data[0] : ""); }

	/**
	 * Returns Class of the parameters for the data. 
	 * @return Class of the parameters
	 */
	public String getClassData() { return (data != null && data.length > 1 ? data[1] : ""); }

	/**
	 * Gets the Delivery .
	 * @return Delivery
	 */
	public Delivery getDelivery() { return delivery; }

	/**
	 * Sets the Delivery.
	 * @param dlv a Delivery to be set
	 */
	public void setDelivery(Delivery dlv) { this.delivery = dlv; }

	/**
	 * Gets the messageID.
	 * @return the messageID
	 */
	public long getMessageID() { return messageID;  }


	/**
	 * Returns  the Unit associated with <code>this</code>.
	 * @return  the Unit associated with <code>this</code>
	 */
	public ToolIdentifier getUnit() { return unit; }
	
	/**
	 * Creates another contextMessageID 
	 *
	 */
	public void createNewContextMessageSerialID(){
		contextMessageID = ContextMessage.generateContextMessageSerialID() ;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer()
		.append(getMessageIdString())
		.append(" <")
		.append(getClassName())
		.append("> ")
		.append("<")
		.append(getClassData())
		.append("> ")
		.append("dlv [")
		.append(delivery)
		.append("] ")
		.append(super.toString());

		return sb.toString();

	}
	@Override
	public void fillPackedFormat(StringBuffer buf, int deepnessLevel) {
		super.fillPackedFormat(buf, deepnessLevel);
		if (data != null) {
			for (int i=0; i<data.length; i++) {
				if (data[i] != null) {
					buf.append(data[i]);
				} else {
					buf.append(UnreferencedPackable.NULL_OBJ);
				}
				buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel+1]);
			}
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);
		
		if (delivery != null) {
			delivery.fillPackedFormat(buf, deepnessLevel+1);
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);;
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

	}
	@Override
	public int buildFromPackedFormat(String dataStream, int offset, int deepnessLevel) throws InstantiationException, IllegalAccessException  {
		int x = offset;
		x = super.buildFromPackedFormat(dataStream, x, deepnessLevel);
		int a, b;
		String s;
		
		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			data =  null;
			x++;
		} else {
			b = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
			a = x-1;
			
			List<String> dt = new ArrayList<String>();
			// each element is followed by a sub-level separator, the list ends at the level separator
			while ((x = a + 1) < b) {
				a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel+1], x);
				if (Utils.isNullValue(dataStream, x, deepnessLevel+1)) {
					s = null;
					dt.add(s);
				} else {
					s =  dataStream.substring(x, a);
					dt.add(s);
				}
			}
			data = new String[dt.size()];
			for (int j=0; j<dt.size(); j++) data[j] = dt.get(j); 
			x = b;
		}
		x++;
		
		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			delivery = null;
			x++;
		} else {
			delivery = new Delivery();
			x  = delivery.buildFromPackedFormat(dataStream, x, deepnessLevel+1);
		}
		
		return x+1;
	}


}
