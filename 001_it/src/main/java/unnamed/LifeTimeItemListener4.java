package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The member order panel's life time: a choice left keeps the old life time; a dated life time
 * (GTD, GTT) chosen by the user opens the expiry picker.
 */
class LifeTimeItemListener4 implements ItemListener {
	final OrderEntryPanel4 owner;

	LifeTimeItemListener4(OrderEntryPanel4 owner) {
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
			owner.onLifeTimeClicked();
		}
	}
}
