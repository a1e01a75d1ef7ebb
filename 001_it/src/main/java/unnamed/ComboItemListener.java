/*
 * Item listener that shows the given popup menu just below its source button when the button
 * becomes selected; a deselection is only logged.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

class ComboItemListener
	implements ItemListener {

	final JPopupMenu popupMenu;

	final TickerTool tickerTool;

	public void itemStateChanged(ItemEvent itemEvent) {
		// The event source must be an AbstractButton, otherwise the cast throws.
		AbstractButton button = (AbstractButton) itemEvent
				.getSource();
		boolean selected = button.isSelected();
		System.out.println((new StringBuilder()).append("stateChanged <")
				.append(selected).append(">").toString());
		if (selected) {
			Rectangle bounds = button.getBounds();
			// Coordinates are relative to the button, so a 20-pixel-tall button opens the popup at
			// y 21, one pixel under its bottom edge.
			popupMenu.show(button, 0, bounds.height + 1);
		}

	}

	ComboItemListener(TickerTool tickerTool, JPopupMenu popupMenu) {
		super();
		this.tickerTool = tickerTool;
		this.popupMenu = popupMenu;
	}

}
