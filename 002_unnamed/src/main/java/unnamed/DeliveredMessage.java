/*
 * Adds a Delivery to the threaded message, writes it in the packed text format after the parent's
 * fields and reads it back in the same order.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
public abstract class DeliveredMessage extends ThreadedMessage {
	
	private static final long serialVersionUID = 8292694712331459768L;
	
	/**
	 * @uml.property  name="delivery"
	 */
	protected Delivery delivery;

	/**
	 * @uml.property  name="delivery"
	 */
	public Delivery getDelivery() {
		return delivery;
	}
	
	/**
	 * @uml.property  name="delivery"
	 */
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}
	
	public String toString(){
		return "dlv ["+ delivery + "] " + super.toString();
	}
	
	public void writeTo(StringBuffer buf, int level) {
		super.writeTo(buf,level);
		// The delivery is packed one level deeper, so its own separators cannot end this field; a
		// null delivery writes only the null tag.
		if (delivery != null)
			delivery.fillPackedFormat(buf, level+1);
		else
			buf.append(TagSpec.NULL_TAG);
		buf.append(TagSpec.SEPARATORS[level]);
	}

	public int readFrom(String source, int start, int level) throws IllegalAccessException, InstantiationException {
		int index = super.readFrom(source, start,level);
		if (TagSpec.CODEC.matchesTag(source,index,level))
		{
			delivery = null;
			index++;
		}
		else
		{
			delivery = new Delivery();
			index = delivery.buildFromPackedFormat(source, index, level+1);
		}
		return index+1;
	}

}
