/*
 * Applies one named value to the order entry panel's widgets when run, choosing by field name. The
 * fields are price or rate text, size, lifetime and its expiry, remaining capacity, account type
 * and the price type selection. A null value does nothing, and names not listed here are ignored.
 */
package unnamed;

import java.text.ParseException;

import it.brilevik.gatemarket.gui.util.GuiConstants;

class FieldUpdater implements Runnable {
	final String value;
	final String fieldName;
	final OrderEntryPanel2 orderPanel;

	FieldUpdater(OrderEntryPanel2 order, String val, String fname) {
		super();
		orderPanel = order;
		value = val;
		fieldName = fname;
	}

	@Override
	public void run() {
		if (value == null) 
			return;
		if (fieldName.equals("Price") || fieldName.equals("Rate")) {
			// A special price value is not written to the field. Instead the panel's listener is
			// told that no price was received.
			if (FieldMapBuilder.isSpecialPrice(value)) {
				orderPanel.gPanelListner.noPriceReceived();
				return;
			}

			// When an any-price, market or market-to-limit button is selected, the price text is
			// cleared instead of set. Each button is checked for null first.
			if (orderPanel.anyPrice != null && orderPanel.anyPrice.isSelected()
					|| orderPanel.marketOrder != null && orderPanel.marketOrder.isSelected() 
					|| orderPanel.marketToLimit != null && orderPanel.marketToLimit.isSelected()) {
				orderPanel.price.setText("");
			} else {
				orderPanel.price.setText(value);
			}
		} else if (fieldName.equals("Size"))
			orderPanel.size.setText(value);
		else if (fieldName.equals("LifeTime")) {
			// The text is converted to a code with FieldFormatter, and LifeTimeType.fromCode turns
			// that code into the item to select.
			LifeTimeType val = LifeTimeType.fromCode(FieldFormatter.toCode(value));
			orderPanel.lifeTime.setSelectedItem(val);
		} else if (fieldName.equals("ExpireDate") || fieldName.equals("ExpireTime")) {
			Object lt = orderPanel.lifeTime.getSelectedItem();
			if (lt instanceof LifeTimeType) {
				// A new LifeTimeType with the selected item's code carries the date, so the item
				// already in the combo model is not changed.
				LifeTimeType val = new LifeTimeType(((LifeTimeType) lt).getCode());
				try {
					// An empty string clears the date. A parse failure is printed and leaves the
					// current selection in place.
					val.setDate(value == null || value.length() == 0 ? null : val.parse(value) );
					orderPanel.lifeTime.setSelectedItem(val);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				System.err.println("Invalid Lifetime " + lt);
			}
		} else if (fieldName.equals("RemCapacity"))
			orderPanel.remCapacity = value;
		else if (fieldName.equals("OwnThirdParty"))
			orderPanel.accountType.setValue(value);
		else if (fieldName.equals(OrderMessage.PRICE_TYPE)) {
			if (value != null) {
				// A value that matches none of the three price types leaves the selection as it
				// is.
				if (value.equals("At any price") || value.equals("W"))
					orderPanel.anyPrice.setSelected(true);
				else if (value.equals(GuiConstants.MARKET_ORDER) || value.equals(GuiConstants.MARKET_ORDER_CODE))
					orderPanel.marketOrder.setSelected(true);
				else if (value.equals("Market To Limit") || value.equals("K"))
					orderPanel.marketToLimit.setSelected(true);
			}
		}
	}
}
