package unnamed;

import java.util.Properties;

/**
 * One firm of a market, as Notify.System.MarketFirms gives it: the firm, its member code on the
 * market and the member's description. It shows as its member code.
 */
public class FirmInfo {

	private final String market;

	private final String firmId;

	private final String name;

	private final String description;

	FirmInfo(String market, Properties row) {
		this.market = market;
		this.firmId = row.getProperty("FirmID");
		this.name = row.getProperty("MktMemberID");
		this.description = row.getProperty("MktMemberDescription");
	}

	public String getMarket() {
		return market;
	}

	public String getFirmId() {
		return firmId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return name;
	}
}
