/*
 * Fills the calculator view's nine input fields and, if asked, puts the view into its waiting
 * state.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

class UpdateResultsRunnable implements Runnable
{
	/**
	 * The nine values are passed to setInputFields in this same order, so the constructor
	 * arguments must follow the order of that method's parameters.
	 */
	final String value0;
	final String value1;
	final String value2;
	final String value3;
	final String value4;
	final String value5;
	final String value6;
	final String value7;
	final String value8;
	/**
	 * Only true has an effect: run turns the waiting state on, and false leaves the current state
	 * unchanged instead of clearing it.
	 */
	final boolean waiting;
	final OptionsDataComponent component;
	/**
	 * @param optionsDataComponent
	 * @param value0
	 * @param value1
	 * @param value2
	 * @param value3
	 * @param value4
	 * @param value5
	 * @param value6
	 * @param value7
	 * @param value8
	 * @param waiting
	 */
	UpdateResultsRunnable(
		OptionsDataComponent optionsDataComponent,
		String value0,
		String value1,
		String value2,
		String value3,
		String value4,
		String value5,
		String value6,
		String value7,
		String value8,
		boolean waiting)
	{
		super();
		this.component = optionsDataComponent;
		this.value0 = value0;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		this.value6 = value6;
		this.value7 = value7;
		this.value8 = value8;
		this.waiting = waiting;
	}
	/******************************************
	 * Method run 
	 */
	public void run()
	{
		this.component.view.setInputFields(
			value0,
			value1,
			value2,
			value3,
			value4,
			value5,
			value6,
			value7,
			value8);
		// setWaitingState(false) is never called here, so ending the waiting state is left to
		// other code.
		if (waiting)
		{
			this.component.view.setWaitingState(true);			
		}
	}
}
