/*
 * Button whose isSelected always reports the fixed value given at construction, ignoring any
 * model.
 */
package unnamed;

import javax.swing.AbstractButton;

class ToggleSource extends AbstractButton {

	final boolean selected;
	final TickerTool tickerTool;

	public boolean isSelected() {
		return selected;
	}

	ToggleSource(TickerTool tickerTool, boolean selected) {
		super();
		this.tickerTool = tickerTool;
		this.selected = selected;
	}

}
