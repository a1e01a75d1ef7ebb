/*
 * Applies an environment string to the calculator view, then sends a NOTIFY_USER inquiry that
 * carries the user name, the window serial and an Environment flag, through the component's
 * listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.optionscalculatortool;

import it.brilevik.gatemarket.gui.util.GuiConstants;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

class SendSettingsRunnable implements Runnable
{
	final String data;
	final OptionsDataComponent component;
	/**
	 * @param component
	 * @param environment
	 */
	SendSettingsRunnable(OptionsDataComponent component, String environment)
	{
		super();
		this.component = component;
		this.data = environment;
	}
	/******************************************
	 * Method run 
	 */
	public void run()
	{
		// The settings are applied first, and the serial number is read from the view only after
		// that, so the view must already exist, as set by CreateViewRunnable.
		this.component.view.applySettings(data);

		/*
		 * Inquire Settings 
		 */
		String settings = new StringBuffer()
			.append(GuiConstants.USER_NAME_KEY)
			.append(Constants.VALUE_SEPARATOR)
			.append(this.component.getUserName())
			.append(Constants.FIELD_SEPARATOR)
			.append(GuiConstants.WND_ID_KEY)
			.append(Constants.VALUE_SEPARATOR)
			.append(this.component.view.getToolFrameSerialNumber())
			.append(Constants.FIELD_SEPARATOR)
			.append("Environment=1;")
			.toString();

		// The message gets a copy of the component's unit, not the unit itself.
		this.component.listener.send(
				this.component,
				new InquireMessage(
						this.component.getUnit().copy(),
					new String[]{
						GuiConstants.NOTIFY_USER,
						settings}));
	}
}
