/*
 * When its action fires, opens a new options calculator by creating an OptionsDataComponent with
 * the calculator name, the tool, a copy of the tool unit and serial -1 for "no saved window
 * number".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenCalculatorListener implements ActionListener
{
	final OptionsCalculatorTool tool;
	/**
	 * @param optionsCalculatorTool
	 */
	OpenCalculatorListener(OptionsCalculatorTool optionsCalculatorTool)
	{
		this.tool = optionsCalculatorTool;
	}
	/******************************************
	 * Method actionPerformed
	 */
	public void actionPerformed(ActionEvent aE)
	{
		// The new component is not kept in a variable here, and each action creates another one.
		new OptionsDataComponent(
			OptionsCalculatorConstants.OPTIONS_CALCULATOR,
			this.tool,
			this.tool.getToolUnit().copy(),
			-1);
	}
}
