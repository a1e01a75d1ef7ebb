package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The simulation of the member order entry: the amount of the order in the entry's fields, shown
 * under its panel when the entry's Simulate button is pressed.
 */
public class OrderSimulatorController2 {

    private final DataComponent dataComponent;
    private final GOrderEntryController owner;
    private final JLabel result = new JLabel();
    private final JPanel view = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private String side;
    private Instrument instrument;

    public OrderSimulatorController2(SessionChannel listener, ToolIdentifier unit, String side, GOrderEntryController owner) {
        this.dataComponent = new DataComponent("OboOrderSimulator", listener, unit);
        this.owner = owner;
        this.side = side;
        view.add(new JLabel("Amount"));
        view.add(result);
        view.setVisible(false);
    }

    public DataComponent getDataComponent() {
        return dataComponent;
    }

    public void setParentDialog(GOrderEntryDialog dialog) {
        dialog.getContentPane().add(view, BorderLayout.SOUTH);
    }

    public void setParentFrame(GOrderEntry frame) {
        frame.getContentPane().add(view, BorderLayout.SOUTH);
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
        if (instrument == null) {
            simulate(false);
        }
    }

    /** Shows the amount of the order in the entry now (true), or hides it. */
    public void simulate(boolean show) {
        boolean visible = show && instrument != null;
        if (visible && side != null) {
            OrderEntryController entry = owner.getPanelController();
            String amount = OrderRules.computeAmount(entry.getValue("Price"), entry.getValue("Size"),
                    instrument.getProperty("QtyMultiplier"), instrument.getProperty("PriceMultiplier"));
            String currency = instrument.getProperty("Currency");
            result.setText(amount == null ? "-" : currency == null ? amount : amount + " " + currency);
        }
        view.setVisible(visible);
        Window window = SwingUtilities.getWindowAncestor(view);
        if (window != null) {
            window.pack();
        }
    }

    public void reset() {
        result.setText("");
        simulate(false);
    }

    public void close() {
        dataComponent.detachListener();
        if (view.getParent() != null) {
            view.getParent().remove(view);
        }
    }
}
