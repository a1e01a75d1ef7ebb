/*
 * Calendar field that, after the base class has handled a date change, asks its TradingOrderPanel
 * to recheck the sell order date.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

class SellDateCalendarField extends CalendarField {
    final TradingOrderPanel panel;

    SellDateCalendarField(TradingOrderPanel tradingOrderPanel)
    {
        super();
        panel = tradingOrderPanel;
    }

    @Override
    public void onDateChanged()
    {
        super.onDateChanged();
        panel.isSellOrderDateValid();
    }
}
