/*
 * Hosts a WeightedPriceDialog panel for a list of trades. The constructor builds the panel, adds
 * it and packs the window. setTrades resizes the window to 750 by 400 and hands the panel the
 * rows. updateSelection forwards each status, winner id and numeric id to the panel as a result.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

public class MultipleSelectionDialog3 extends BaseDialog {
    public void updateSelection(boolean status, String winnerId, int beId) {
        multipleSelectionDialogPanel.addResult(status, winnerId, beId);
    }

    public MultipleSelectionDialog3(ToolHost frame, String title, boolean modal, ToolWindow context, Date today) {
        super(frame.getFrame(), title, modal);

        if (multipleSelectionDialogPanel == null) {
            multipleSelectionDialogPanel = new WeightedPriceDialog(context, this, today);
        }
        getContentPane().add(multipleSelectionDialogPanel);
        pack();
    }

    public void setTrades(java.util.List container) {
        setSize(new Dimension(750, 400));
        ((WeightedPriceDialog) multipleSelectionDialogPanel).loadSelectedRows(container);
    }
}
