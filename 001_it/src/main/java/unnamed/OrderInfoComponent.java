package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The line under the order panel's instrument: its description and currency. The instrument's
 * control price goes to the panel's order values.
 */
public class OrderInfoComponent extends DataComponent {

	private final JLabel label = new JLabel(" ");
	private OrderEntryListener orderEntryListener;

	public OrderInfoComponent(String name, SessionChannel listener, ToolIdentifier unit, OrderEntryListener orderEntryListener) {
		super(name, listener, unit);
		this.orderEntryListener = orderEntryListener;
	}

	public JComponent getComponent() {
		return label;
	}

	public void setInstrument(Instrument instrument) {
		if (instrument == null) {
			label.setText(" ");
			return;
		}
		String description = instrument.getProperty("Description");
		String currency = instrument.getProperty("Currency");
		label.setText((description == null ? "" : description) + (currency == null ? "" : "  " + currency));
		String controlPrice = instrument.getProperty("ControlPrice");
		if (orderEntryListener != null && controlPrice != null && controlPrice.length() != 0) {
			Map values = new HashMap();
			values.put("ControlPrice", controlPrice);
			orderEntryListener.updateOrderValues(values);
		}
	}

	public void destroy() {
		orderEntryListener = null;
		detachListener();
	}
}
