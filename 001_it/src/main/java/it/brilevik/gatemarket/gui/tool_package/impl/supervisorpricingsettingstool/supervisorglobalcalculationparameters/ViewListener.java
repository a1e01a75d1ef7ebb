/*
 * Curve requests a view passes toward its controller: inquire, queue one submit, send all queued
 * submits.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

public interface ViewListener {

	public void inquire(String currency);

	public void submit(String currency, String date, String rate, String chainStatus);

	public void submitAll();
}
