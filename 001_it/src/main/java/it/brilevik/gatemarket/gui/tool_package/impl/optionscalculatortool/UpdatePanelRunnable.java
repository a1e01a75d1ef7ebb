/*
 * Shows the outcome of an inquiry reply on the calculator panel, passing the reply's result flag
 * and specification text to updatePanel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

class UpdatePanelRunnable implements Runnable
{
	final InquireMessageNotify inquireMessage;
	final OptionsDataComponent component;
	/**
	 * @param optionsDataComponent
	 * @param inquireMessage
	 */
	UpdatePanelRunnable(OptionsDataComponent optionsDataComponent, InquireMessageNotify inquireMessage)
	{
		super();
		this.component = optionsDataComponent;
		this.inquireMessage = inquireMessage;
	}
	/******************************************
	 * Method run 
	 */
	public void run()
	{
		this.component.view.updatePanel(
			inquireMessage.isResult(),
			inquireMessage.getSpecification());
	}
}
