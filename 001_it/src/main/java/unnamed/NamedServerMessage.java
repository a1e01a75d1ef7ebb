package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class NamedServerMessage extends HeartbeatMessage implements
		ConnectionKey {
	private static final long serialVersionUID = 6663316384766566340L;
	private static transient Byte reference;
	private String serverName;

	@Override
	public void dispatch(ItemVisitable namedServerMessageConsumer) {
		((NamedServerMessageConsumer) namedServerMessageConsumer).consume(unit,
				delivery, result, specification, className, data, senderMessageID,
				serverName);
	}

	/**
	 * Leaves the fields uninitialized; they are filled in by parseFields.
	 */
	public NamedServerMessage() {	
		super(); 
	}

	public NamedServerMessage(final ToolIdentifier ct, final Delivery dm, final long senderMessageId,
			final String ts) {
		this();
		unit = ct;
		serverName = ts;
		delivery = dm;
		senderMessageID = senderMessageId;
	}

	@Override
	public HeartbeatMessage copy() {
		return new NamedServerMessage(unit, 
				delivery, senderMessageID, serverName);
	}

	@Override
	public void setReference(Byte b) {
		reference = b;
	}

	@Override
	public Byte getReference() {
		return reference;
	}

	@Override
	public void appendTo(final StringBuilder sb, final int version) {
		super.appendTo(sb, version);
		if(serverName != null)
			sb.append(serverName);
		else
			sb.append(MessageSyntax.NULL_VALUE);
		sb.append(MessageSyntax.DELIMITERS[version]);
	}

	@Override
	public int parseFields(final String refreshData, int index, final int version) throws IllegalAccessException, InstantiationException {
		index = super.parseFields(refreshData, index, version);
		int indexOfAttributeDelimiter;
		final DelimitedFieldCodec lir = MessageSyntax.CODEC;
		if(DelimitedFieldCodec.isNullField(refreshData, index, version)) {
			indexOfAttributeDelimiter = index + 1;
			serverName = null;
		} else {
			indexOfAttributeDelimiter = refreshData.indexOf(MessageSyntax.DELIMITERS[version], index);
			final String token1 = refreshData.substring(index, indexOfAttributeDelimiter);
			serverName = token1;
		}
		index = indexOfAttributeDelimiter + 1;
		return index;
	}
}
