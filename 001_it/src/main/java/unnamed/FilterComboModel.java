/*
 * Toggle-button model holding a TickerTool; its selection behaves exactly as the standard
 * ToggleButtonModel does.
 */
package unnamed;

import javax.swing.JToggleButton;

class FilterComboModel extends JToggleButton.ToggleButtonModel {

	final TickerTool tickerTool;

	FilterComboModel(TickerTool tickerTool) {
		super();
		this.tickerTool = tickerTool;
	}

	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

}
