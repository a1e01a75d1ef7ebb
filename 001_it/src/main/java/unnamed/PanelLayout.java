package unnamed;

import java.awt.FlowLayout;

/**
 * The compact layout of the order panel in the price info window: its fields in one row.
 */
class PanelLayout extends FlowLayout {
	final OrderEntryPanel2 owner;

	PanelLayout(OrderEntryPanel2 owner, int align, int hgap, int vgap) {
		super(align, hgap, vgap);
		this.owner = owner;
	}
}
