/*
 * Shows a text message on the calculator panel, passing false as the result flag so the panel is
 * updated as if no result came back.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

class ShowMessageRunnable implements Runnable
{
	final String message;
	final OptionsDataComponent component;
	/**
	 * @param optionsDataComponent
	 * @param message NLS string
	 */
	ShowMessageRunnable(OptionsDataComponent optionsDataComponent, String message)
	{
		super();
		this.component = optionsDataComponent;
		this.message = message;
	}
	/******************************************
	 * Method run 
	 */
	public void run()
	{
		this.component.view.updatePanel(false, this.message);
	}
}
