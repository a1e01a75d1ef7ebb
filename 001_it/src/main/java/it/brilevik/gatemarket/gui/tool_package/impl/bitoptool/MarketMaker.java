package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

/**
 * A market maker as the Members subscription brings it: its firm id, description and member id. A filter
 * reads its values by the field's name (FirmID, MemberID, Description); the wildcard one gives "*".
 */
public class MarketMaker implements Comparable {

	private final String firmId;
	private final String description;
	private final String memberId;

	public MarketMaker(String firmId, String description, String memberId) {
		this.firmId = firmId;
		this.description = description;
		this.memberId = memberId;
	}

	public String getValue(String key) {
		if ("FirmID".equals(key)) return firmId;
		if ("Description".equals(key)) return description;
		return memberId;
	}

	public String toValue(String key) {
		return getValue(key);
	}

	public String getMemberId() {
		return memberId;
	}

	@Override
	public int compareTo(Object o) {
		return toString().compareTo(o.toString());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MarketMaker && toString().equals(o.toString()) && firmId.equals(((MarketMaker) o).firmId);
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return memberId;
	}
}
