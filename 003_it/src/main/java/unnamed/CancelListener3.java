package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning dialog without submitting anything.
 */
class CancelListener3 implements ActionListener {

	final WeightedPriceDialog panel;

	CancelListener3(WeightedPriceDialog panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.owner.closeDialog();
	}
}
