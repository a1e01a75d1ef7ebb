package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ComboBoxModel;

/**
 * Writes one field of the order panel, on the event thread: the counterpart of the panel's
 * getFieldValue for the same field names. Unknown fields are left alone.
 */
class FieldValueSetter implements Runnable {
	final OrderEntryPanel2 owner;
	final String value;
	final String field;

	FieldValueSetter(OrderEntryPanel2 owner, String value, String field) {
		this.owner = owner;
		this.value = value;
		this.field = field;
	}

	public void run() {
		String text = value == null ? "" : value;
		if (field == null || owner.price == null) {
			return;
		}
		if (field.equals("Price")) {
			owner.price.setText(text);
		} else if (field.equals("Size")) {
			owner.size.setText(text);
		} else if (field.equals("LifeTime")) {
			selectLifeTime(text);
		} else if (field.equals("ExpireDate")) {
			setExpiry(text, text.indexOf(' ') > 0 ? "dd/MM/yyyy HH:mm:ss" : "dd/MM/yyyy");
		} else if (field.equals("ExpireTime")) {
			setExpiry(text, "HH:mm:ss");
		} else if (field.equals("OwnThirdParty")) {
			owner.accountType.setValue(text);
		} else if (field.equals(OrderMessage.ORDER_TYPE)) {
			if (text.equals("W")) {
				owner.anyPrice.setSelected(true);
			} else if (text.equals(GuiConstants.ORDER_TYPE_MARKET)) {
				owner.marketOrder.setSelected(true);
			} else if (text.equals("K")) {
				owner.marketToLimit.setSelected(true);
			} else {
				owner.buttonGroup.clearSelection();
			}
		}
	}

	/** The item whose code is the value, or whose code is written as the value on the wire. */
	private void selectLifeTime(String code) {
		ComboBoxModel model = owner.lifeTime.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Object item = model.getElementAt(i);
			if (item instanceof LifeTimeType) {
				String itemCode = ((LifeTimeType) item).getCode();
				if (itemCode.equals(code) || code.equals(FixValueEncoder.encode(itemCode))) {
					owner.lifeTime.setSelectedItem(item);
					return;
				}
			}
		}
	}

	private void setExpiry(String text, String pattern) {
		Object selected = owner.lifeTime.getSelectedItem();
		if (text.length() == 0 || !(selected instanceof LifeTimeType)) {
			return;
		}
		Date date;
		try {
			date = new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return;
		}
		LifeTimeType type = new LifeTimeType(((LifeTimeType) selected).getCode());
		type.setDatePattern(pattern);
		type.setDate(date);
		owner.lifeTime.setSelectedItem(type);
	}
}
