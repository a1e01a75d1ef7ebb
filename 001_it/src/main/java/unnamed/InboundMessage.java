package unnamed;

/**
 * Classe base per i messaggi che riportano l'identificatore del messaggio del mittente.
 */
public abstract class InboundMessage extends TrspListener {

	private static final long serialVersionUID = -997415630491271618L;

	/**
	 * L'identificatore del messaggio del mittente.
	 */
	protected long senderMessageID;
	/**
	 * Getter.
	 * @return long
	 */
	public long getSenderMessageID() {
		return this.senderMessageID;
	}
	/**
	 * Informazioni di debug.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "senderMessage <" + senderMessageID + "> " + super.toString();
	}
	/**
	 * @see TrspListener#appendTo(StringBuilder, int)
	 */
	@Override
	public void appendTo(StringBuilder sb, int level) {
		super.appendTo(sb, level);
		// The ID is written followed by the separator for this nesting level, so parseFrom can
		// read the ID back up to that same separator.
		sb.append(senderMessageID ).append(DelimitedRecord.SEPARATORS[level]);
	}
	/**
	 * @see TrspListener#parseFrom(String, int, int)
	 */
	@Override
	public int parseFrom(String s, int offset, int level) throws IllegalAccessException, InstantiationException {
		int i = super.parseFrom(s, offset, level);
		// Reading starts where the superclass stopped and runs to the next separator of the same
		// level. The returned index is just past that separator, so the caller continues from
		// there.
		int j = s.indexOf(DelimitedRecord.SEPARATORS[level], i);
		String s1 = s.substring(i, j);
		senderMessageID = Long.parseLong(s1);
		return j + 1;
	}
}
