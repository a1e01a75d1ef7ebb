package unnamed;

import javax.swing.JLabel;

/**
 * A small label beside an order field that shows the instrument's limits for it (the reference
 * price, the tick, the minimum lot).
 */
public class StatusLabel extends JLabel {

	public StatusLabel() {
		super("");
	}
}
