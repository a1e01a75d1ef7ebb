package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.GOrderEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The simulation of an order entry: the amount the order in the entry's fields comes to (price
 * times size times the instrument's multipliers), shown under the order panel on request.
 */
public class OrderSimulatorController {

	private final DataComponent dataComponent;
	private final OrderEntryController owner;
	private final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JLabel amount = new JLabel();
	private String side;
	private Instrument instrument;

	public OrderSimulatorController(SessionChannel listener, ToolIdentifier unit, String side, OrderEntryController owner) {
		this.dataComponent = new DataComponent("OrderSimulator", listener, unit);
		this.owner = owner;
		this.side = side;
		panel.add(new JLabel("Amount"));
		panel.add(amount);
		panel.setVisible(false);
	}

	public DataComponent getDataComponent() {
		return dataComponent;
	}

	public void attachToDialog(OrderEntryDialog dialog) {
		dialog.getContentPane().add(panel, BorderLayout.SOUTH);
	}

	public void attachToEntry(GOrderEntry entry) {
		entry.getContentPane().add(panel, BorderLayout.SOUTH);
	}

	public void setSide(String side) {
		this.side = side;
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
		if (instrument == null) {
			showSimulation(false);
		}
	}

	/** Shows the amount of the order the entry holds now, or hides it. */
	public void showSimulation(boolean show) {
		if (show && instrument != null && side != null) {
			OrderEntryPanel2 entry = (OrderEntryPanel2) owner.getOrderPanelController().getComponent();
			String value = OrderRules.computeAmount(entry.getFieldValue("Price"), entry.getFieldValue("Size"),
					instrument.getProperty("QtyMultiplier"), instrument.getProperty("PriceMultiplier"));
			amount.setText(value == null ? "-" : value + (instrument.getProperty("Currency") == null ? "" : " " + instrument.getProperty("Currency")));
		}
		panel.setVisible(show && instrument != null);
		Container parent = panel.getParent();
		Window window = parent == null ? null : SwingUtilities.getWindowAncestor(panel);
		if (window != null) {
			window.pack();
		}
	}

	public void reset() {
		amount.setText("");
		showSimulation(false);
	}

	public void close() {
		dataComponent.detachListener();
		Container parent = panel.getParent();
		if (parent != null) {
			parent.remove(panel);
		}
	}
}
