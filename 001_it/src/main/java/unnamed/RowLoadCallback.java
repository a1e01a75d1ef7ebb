package unnamed;

import it.brilevik.gatemarket.gui.service.etf.ETFUnitsEntry;
import it.brilevik.gatemarket.gui.service.etf.EtfComposition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Once a snap view's basket is read: a row for each instrument of the basket with its units, then
 * the pricer's values are asked for; a basket that could not be read is told to the user.
 */
class RowLoadCallback implements ActionCallback {
    final PrcEtfFrame frame;
    final EtfCompositionAction action;

    RowLoadCallback(PrcEtfFrame frame, EtfCompositionAction action) {
        this.frame = frame;
        this.action = action;
    }

    public void onActionCompleted(BaseAction source, final boolean success, final String remark) {
        final EtfComposition composition = action.getResult();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (!success || composition == null) {
                    JOptionPane.showMessageDialog(frame, "Error: " + remark);
                    return;
                }
                for (Iterator i = composition.getUnits().values().iterator(); i.hasNext();) {
                    ETFUnitsEntry unit = (ETFUnitsEntry) i.next();
                    BasketInstrument key = frame.tool.getToolAdapter().getSubKeyObject(unit.getInstrument(), frame.etf);
                    Map row = new HashMap();
                    row.put(PrcEtfFrame.COL_KEY, key);
                    row.put("UnderlyingStock", InstrumentFormatter.getInstrToString(unit.getInstrument()));
                    row.put("Market", unit.getInstrument().getProperty("Market"));
                    row.put(PrcEtfFrame.COL_UNIT, unit.getUnits());
                    row.put("Currency", unit.getInstrument().getProperty("Currency"));
                    frame.model.addRow(row);
                }
                frame.disableOps = Boolean.FALSE;
                frame.tool.getToolAdapter().requestSnapshot(frame);
            }
        });
    }
}
