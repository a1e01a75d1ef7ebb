/*
 * Passes focus on: whenever the watched component gains focus, focus is requested for the panel's
 * instrument field.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class InstrumentFocusGainedListener
	extends FocusAdapter
{
	final InstrumentPanel panel;

	InstrumentFocusGainedListener(InstrumentPanel _t)
	{
		panel = _t;
	}

	public void focusGained(FocusEvent e)
	{
		panel.instrumentField.requestFocus();
	}
}
