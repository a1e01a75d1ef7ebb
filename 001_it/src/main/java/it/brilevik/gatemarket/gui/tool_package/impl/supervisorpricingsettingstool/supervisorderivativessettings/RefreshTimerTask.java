package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/**
 * The general call ("-1") or put ("-2") of a volatilities panel's first row, whose volatilities the options without
 * their own take (the supervisor's and the trader's panel).
 */
public class RefreshTimerTask {

	private final String key;

	public RefreshTimerTask(javax.swing.JPanel panel, String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return "General";
	}
}
