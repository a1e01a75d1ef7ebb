/*
 * Builds the calculator window for an OptionsDataComponent, stores it on the component, applies a
 * saved serial number if one was given, passes the view to the listener's init and then shows the
 * frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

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
		this.component.view = new OptionsCalculatorView(
			this.component);
	
		// A serial of -1, as passed by OpenCalculatorListener, means none was supplied, so the
		// view keeps its own number.
		if (this.component.serialNumber != -1)
		{
			this.component.view.setToolFrameSerialNumber(
				this.component.serialNumber);
		}
		((OptionsCalculatorListener)this.component.listener).init(
			this.component.view);
		// The frame is shown only after the listener's init has run, so the view is never
		// displayed before it is set up.
		this.component.view.showFrame();
	}
}
