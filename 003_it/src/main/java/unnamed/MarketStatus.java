/*
 * Mutable holder for one market's status code and an enabled flag, as filled by
 * ServerConfigParser.parseMarketStatus.
 */
package unnamed;

public class MarketStatus {
	
	private boolean enabled;
	private byte status;
	private String market;
    public String getMarket() {
		return market;
	}

	public boolean isEnabled() {
        return enabled;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public byte getStatus() {
        return status;
    }
    public void setStatus(byte status) {
        this.status = status;
    }

	public void setMarket(String market) {
		this.market = market;
}

}
