/*
 * Extended response that adds a server name after the fields of AbstractExtendedResponse and hands
 * result, specification, class name, data, sender message id and server name, with unit and
 * delivery, to ResultVisitor.visitServerNamedAltResponse. The server name is written as one field
 * ended by the current depth's separator, or as the null tag, and readFrom reads it back from the
 * index the superclass returns.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class ServerNamedAltResponse
	extends AbstractExtendedResponse
    implements ByteReference {
private static final long serialVersionUID = 6543317214766566348L;
	
	
	/**
	 * Static, so every instance of this class sees the same value.
	 */
	private static transient Byte reference;
	private String serverName;
	
	@Override
	public void handle(SerializableMessage visitor) {
		((ResultVisitor)visitor)
			.visitServerNamedAltResponse(
					unit, 
					delivery,
					result,
					specification,
					className,
					data,
					senderMessageID, 
					serverName);
	}

	public ServerNamedAltResponse() {
		
	}
	public ServerNamedAltResponse(ToolIdentifier aUnit, 
					Delivery destination, 
					long idToHandle,
					String serverNameToSet) {
		this();
		unit = aUnit;
		serverName = serverNameToSet;
		delivery = destination;
		senderMessageID = idToHandle;
	}
	
	@Override
	public AbstractExtendedResponse copy() {
		// Only unit, delivery, sender message id and server name go through the constructor; the
		// other inherited fields of the copy keep their defaults.
		AbstractExtendedResponse resp = 
			new ServerNamedAltResponse(
						unit, 
						delivery, 
						senderMessageID, 
						serverName);
		return resp;
	}
	

	@Override
	public void setReference(Byte reference) {
		ServerNamedAltResponse.reference = reference;
		
	}

	@Override
	public Byte getReference() {
		return ServerNamedAltResponse.reference;
	}

	@Override
	public void writeTo(StringBuffer b, int deep) {
		super.writeTo(b, deep);

		if (serverName != null) {
			b.append(serverName);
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

		if (TagSpec.CODEC.matchesTag(p, index, depth)) {
			serverName = null; index++;
		} else {
			int tmp = index;
			index = p.indexOf(TagSpec.SEPARATORS[depth], index);
			serverName = p.substring(tmp, index);
		}
		return ++index;
	}
}
