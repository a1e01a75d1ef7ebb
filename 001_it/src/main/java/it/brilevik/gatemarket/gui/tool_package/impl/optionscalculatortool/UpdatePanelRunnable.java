package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import unnamed.InquireMessage;

/**
 * Runs on the event thread to show the outcome of an inquiry in the calculator view.
 */
class UpdatePanelRunnable implements Runnable
{
	/**
	 * The positive flag and the text of this message are read only when run executes, not when the
	 * runnable is built.
	 */
	final InquireMessage inquireMessage;
	final OptionsDataComponent component;
	/**
	 * @param optionsDataComponent
	 * @param inquireMessage
	 */
	UpdatePanelRunnable(OptionsDataComponent optionsDataComponent, InquireMessage inquireMessage)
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
		((OptionsDataComponent)this.component).view.updatePanel(
			inquireMessage.isPositive(),
			inquireMessage.getText());
	}
}
