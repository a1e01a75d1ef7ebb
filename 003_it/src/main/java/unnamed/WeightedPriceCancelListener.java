/*
 * Closes the owner of the given WeightedPriceDialog when the cancel button fires, without sending
 * any request.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WeightedPriceCancelListener implements ActionListener {

	final WeightedPriceDialog panel;

	WeightedPriceCancelListener(WeightedPriceDialog panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.owner.closeDialog();
	}
}
