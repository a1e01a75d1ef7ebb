package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final TradeFilterPanel parent;

	RefreshActionListener(TradeFilterPanel panel) {
		this.parent = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The id 1001 is ActionEvent.ACTION_PERFORMED; any other event ids are ignored.
		if (event.getID() == 1001)
			parent.refresh();
	}
}
