package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.util.Market;

/** The market, underlying and period whose settings a panel shows (the supervisor's and the trader's panels). */
public class PrincipalKey {

	private final Market market;

	private final String underlying;

	private final String period;

	public PrincipalKey(Market market, String underlying, String period) {
		this.market = market;
		this.underlying = underlying;
		this.period = period == null ? "" : period;
	}

	public Market getMarket() {
		return market;
	}

	public String getUnderlying() {
		return underlying;
	}

	public String getPeriod() {
		return period;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PrincipalKey && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return SettingsConstants.buildUnderlyingKey(market, underlying, period);
	}
}
