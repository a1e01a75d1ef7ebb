/*
 * Response holding a key, a server name and a transport name after the fields of AbstractResponse,
 * handed with result, specification, delivery, unit, sender message id and recovery flag to
 * ResultVisitor.visitServerKeyedResponse. The three strings are written in the order key, server
 * name, transport name, each followed by the current depth's separator or replaced by the null
 * tag, and readFrom reads them back in that order from where the superclass stops.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class ServerKeyedResponse extends AbstractResponse 
				implements ByteReference {
private static final long serialVersionUID = -3260231780804820896L;

	private String key;
	private String serverName;
	private String trsp;
	/**
	 * Static, so a single value is shared across all instances of this class, whichever instance
	 * sets it.
	 */
	private static transient Byte reference;
	
	@Override
	public void handle(SerializableMessage visitor) {
		((ResultVisitor)visitor).visitServerKeyedResponse(
								unit, 
								delivery,
								result,
								key,
								specification,
								senderMessageID, 
								isRecoveryMessage(),
								serverName,
								trsp);
	}

	public ServerKeyedResponse() {
		
	}
	public ServerKeyedResponse(ToolIdentifier aUnit,
					Delivery destination, 
					long idToHandle,
					String keyToSet, 
					String serverNameToSet,
					boolean recoveryMessageToSet,
					String trspNameToSet) {
		this();
		unit = aUnit;
		serverName = serverNameToSet;
		key = keyToSet;
		setRecoveryMessage(recoveryMessageToSet);
		trsp = trspNameToSet;
		delivery = destination;
		senderMessageID = idToHandle;
	}
	
	/**
	 * The full constructor copies unit, delivery, sender message id, key, server name, recovery
	 * flag and transport name; result and specification are not passed, so the copy keeps their
	 * defaults.
	 */
	@Override
	public AbstractResponse copy() {
		AbstractResponse resp = 
			new ServerKeyedResponse(
						unit, 
						delivery, 
						senderMessageID, 
						key, 
						serverName, 
						isRecoveryMessage(),
						trsp);
		return resp;
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("svrName <").append(serverName);
		b.append("> trsp <").append(trsp);
		b.append("> key <").append(key);
		b.append("> ").append(super.toString());
		return b.toString();
	}
@Override
public void setReference(Byte reference) {
	ServerKeyedResponse.reference = reference;
	
}

@Override
public Byte getReference() {
	return ServerKeyedResponse.reference;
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
	
	if (serverName != null) {
		b.append(serverName);
	} else {
		b.append(TagSpec.NULL_TAG);
	}
	b.append(TagSpec.SEPARATORS[deep]);
	
	if (trsp != null) {
		b.append(trsp);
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

	// The key starts exactly at the index super.readFrom returns, since that index is already past
	// the superclass separator. With the key xy at 20 and its separator at 22, key becomes xy and
	// the ++index below moves to 23 for the server name.
	if (TagSpec.CODEC.matchesTag(p, index, depth)) {
		key = null; index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		key = p.substring(tmp, index);
	}
	
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		serverName = null; index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		serverName = p.substring(tmp, index);
	}
	
	if (TagSpec.CODEC.matchesTag(p, ++index, depth)) {
		trsp = null; index++;
	} else {
		int tmp = index;
		index = p.indexOf(TagSpec.SEPARATORS[depth], index);
		trsp = p.substring(tmp, index);
	}
	return ++index;
}


}
