package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps the validity the user leaves, and opens the expiry calendar when the user picks a validity
 * that needs a date or a time (GTD, GTT; FIX 6, 101, 102) and has none yet.
 */
class LifeTimeItemListener implements ItemListener {
	final OrderEntryPanel2 owner;

	LifeTimeItemListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e) {
		if (!(e.getItem() instanceof LifeTimeType)) {
			return;
		}
		LifeTimeType type = (LifeTimeType) e.getItem();
		if (e.getStateChange() == ItemEvent.DESELECTED) {
			owner.setOldLifeTime(type);
			return;
		}
		if (type.getDate() != null || !owner.lifeTime.isShowing() || !owner.lifeTime.hasFocus()) {
			return;
		}
		String code = FixValueEncoder.encode(type.getCode());
		if ("6".equals(code) || "101".equals(code) || "102".equals(code) || "GTT".equals(type.getCode())) {
			owner.openLifeTimeExpiry();
		}
	}
}
