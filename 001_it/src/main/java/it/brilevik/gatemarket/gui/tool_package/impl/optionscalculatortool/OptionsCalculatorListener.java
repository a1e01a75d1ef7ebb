/*
 * Adds to SessionChannel the calls a calculator delegate must support: initializing a newly built
 * frame, registering and removing data components, and giving the tool id and the user and member
 * names.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * OptionsCalculator methods that must be implemented by any SessionChannel delegate
  */
public interface OptionsCalculatorListener extends SessionChannel
{
	/**
	 * CreateViewRunnable calls this with the new view before the frame is shown.
	 */
	public void init(ToolFrame widget);
	
	public void addDataComponent(DataComponent handle);
	public void removeDataComponent(DataComponent handle);

	public int getToolID();
	public String getUserName();
	public String getMemberName();
}
