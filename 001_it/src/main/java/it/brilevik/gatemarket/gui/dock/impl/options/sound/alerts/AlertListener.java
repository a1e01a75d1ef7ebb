/*
 * Callbacks for an alert selection, which receives an AlertModel, and for a change to one
 * AlertEntry.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

public interface AlertListener {

	void onAlertSelected(AlertModel exchangeAlert);
	
	void onAlertChanged(AlertEntry alert);
	
}
