/*
 * Mouse listener for a toggle button. On release it checks whether the given item listener is
 * still registered on the button; if not, it deselects the button and adds the listener back.
 * Presses are only logged.
 */
package unnamed;

import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;

class ComboMouseListener extends MouseAdapter {

	final JToggleButton button;
	final ItemListener listener;
	final TickerTool tickerTool;

	public void mousePressed(MouseEvent event) {
		System.out.println("mousePressed");
	}

	public void mouseReleased(MouseEvent event) {
		System.out.println("mouseReleased");
		boolean registered = false;
		ItemListener itemListeners[] = button.getItemListeners();
		// Compares by identity and stops at the first match.
		for (int i = 0; i < itemListeners.length && !registered; i++)
			registered = itemListeners[i] == listener;

		// re-register the listener if it was removed in the meantime
		if (!registered) {
			// Deselecting before re-adding means the listener is not told about this deselection.
			button.setSelected(false);
			button.addItemListener(listener);
		}
	}

	ComboMouseListener(TickerTool tickerTool, JToggleButton button, ItemListener itemListener) {
		super();
		this.tickerTool = tickerTool;
		this.button = button;
		listener = itemListener;
	}

}
