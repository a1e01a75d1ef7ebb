package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The basket order panel's validity: the one left is kept (to come back to if no date is picked);
 * a validity that needs an expire date (GTD) opens the date picker below the combo.
 */
class BasketLifeTimeListener implements ItemListener {

	final BasketOrderPanel panel;

	BasketLifeTimeListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		LifeTimeType type = (LifeTimeType) e.getItem();
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			panel.oldLifeTime = type;
			return;
		}
		if ("GTD".equals(type.getCode()) && type.getDate() == null && panel.lifeTime.isShowing()) {
			panel.showExpireDateSelector(panel.lifeTime.getLocationOnScreen());
		}
		panel.updateOrderDetail();
	}
}
