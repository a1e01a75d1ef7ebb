/*
 * Column comparator that orders notifications by subscription type only. Nulls sort first, and
 * STANDARD compares greater than any other type. Any two non-STANDARD types, or two of the same
 * type, compare equal.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;

class StandardFirstComparator extends ColumnEditor {

	final SubscriptionTableModel owner;

	StandardFirstComparator(SubscriptionTableModel owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object n1, Object n2) {
		if (n1 == null && n2 == null) {
			return 0;
		} else if (n1 == null && n2 != null) {
			return -1;
		} else if (n1 != null && n2 == null) {
			return 1;
		}
		// neither n1 nor n2 are null
		final Notification notification1 = (Notification)n1;
		final Notification notification2 = (Notification)n2;
		// Names are ignored, so equal types return 0 and leave their relative order to the sort.
		if (notification1.getType() == notification2.getType()) {
			return 0;
		} else {
			if (notification1.getType() == SubscriptionType.STANDARD) {
				return 1;
			} else if (notification2.getType() == SubscriptionType.STANDARD) {
				return -1;
			} else {
				return 0;
			}
		}
	}
}
