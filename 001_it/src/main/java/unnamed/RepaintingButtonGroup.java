/*
 * A ButtonGroup that repaints the owning CrossTradePanel after each selection change or clear.
 */
package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

class RepaintingButtonGroup extends ButtonGroup {
	final CrossTradePanel panel;
	RepaintingButtonGroup(CrossTradePanel ownerNode) {
		super();
		this.panel = ownerNode;
	}
	@Override
	public void setSelected(ButtonModel m, boolean b) {
		// The repaint follows the super call so the panel draws the new selection.
		super.setSelected(m, b);
		this.panel.repaint();
	}
	@Override
	public void clearSelection() {
		super.clearSelection();
		this.panel.repaint();
	}
}
