package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

/**
 * Calendar field for the buy order date that asks the owning panel to revalidate whenever the
 * date changes.
 */
class BuyOrderDateField extends CalendarField {
    final TradingOrderPanel panel;

    BuyOrderDateField(TradingOrderPanel tradingOrderPanel)
    {
        super();
        panel = tradingOrderPanel;
    }

    @Override
    public void onDateChanged()
    {
        super.onDateChanged();
        panel.isBuyOrderDateValid();
    }
}
