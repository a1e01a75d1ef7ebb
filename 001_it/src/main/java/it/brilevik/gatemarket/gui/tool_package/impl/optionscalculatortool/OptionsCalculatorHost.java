/*
 * Lists the services that a host must give the options calculator: the tool's identity, user and
 * member names, the session channel, registration of data components, level-checked logging, and
 * one call that asks for a calculation. That call takes ten strings: the instrument, the price
 * field, the return, model and output types, the match, the day count, the values, the dates and
 * the dividend rate.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * OptionsCalculator methods that must be implemented by the host
  */
public interface OptionsCalculatorHost
{
	public it.brilevik.gatemarket.util.ToolIdentifier getToolIdentifier();

	public int getToolID();
	public String getUserName();
	public String getMemberName();

	public SessionChannel getSessionChannel();

	public void addDataComponent(DataComponent handle);
	public void removeDataComponent(DataComponent handle);

	public boolean isLog(Level level);
	public void log(Level level, String message);

	public void requestCalculation(
		String instrumentID,
		String priceField,
		String returnType,
		String modelType,
		String output,
		String match,
		String dayCount,
		String values,
		String dates,
		String dividendRate);
}
