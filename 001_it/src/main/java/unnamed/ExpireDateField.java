package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

/**
 * The expire date field of the order entry panel: each new date shows in the panel's order detail.
 */
class ExpireDateField extends CalendarField {
    final OrderEntryPanel3 panel;

    ExpireDateField(OrderEntryPanel3 panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onDateChanged() {
        super.onDateChanged();
        panel.updateOrderDetail();
    }
}
