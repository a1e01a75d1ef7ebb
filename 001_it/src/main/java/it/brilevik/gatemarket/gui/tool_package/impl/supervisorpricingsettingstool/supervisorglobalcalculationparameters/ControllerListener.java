/*
 * Calls the view makes on its controller: logging checks, shutdown, curve inquiry, queuing one
 * submit, and sending every queued submit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.util.logging.Level;

public interface ControllerListener {

	public boolean isLog(Level level);

	public void log(Level level, String logMsg);

	public void dispose();

	public void inquire(String currency);

	public void submit(String currency, String date, String rate, String chainStatus);

	public void submitAll();

}
