/*
 * Callbacks for refreshing, selecting, showing and removing traders, and for reporting a setting
 * change as key and value strings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

public interface TraderListener {
	public void refresh();
	public void selectTrader( String currentTrader);
	public void removeTrader( String market);
	public void onSettingChanged( String key, String value);
	public void showTrader( String traderCode);
	public void showDetails( Trader trader);
}
