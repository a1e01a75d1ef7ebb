package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

/**
 * Builds the calculator view on the event thread, then wires it to the listener and shows it.
 */
class CreateViewRunnable implements Runnable
{
	final OptionsDataComponent component;
	/**
	 * @param component
	 */
	CreateViewRunnable(OptionsDataComponent component)
	{
		super();
		this.component = component;
	}
	/******************************************
	 * Method run 
	 */
	public void run()
	{
		/*
		 * Create widget
		 */
		((OptionsDataComponent)this.component).view = new OptionsCalculatorView(
			((OptionsDataComponent)this.component));
	
		// A serial number of -1 means none was given, and the view keeps its own number.
		if (this.component.serialNumber != -1)
		{
			((OptionsDataComponent)this.component).view.setToolFrameSerialNumber(
				((OptionsDataComponent)this.component).serialNumber);
		}
		((OptionsCalculatorListener)((OptionsDataComponent)this.component).listener).init(
			((OptionsDataComponent)this.component).view);
		((OptionsDataComponent)this.component).view.showFrame();
	}
}
