/*
 * A market combo that keeps the full model built by its superclass and can narrow it to a given
 * list of markets or restore it. In both cases the first market is then selected.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class CompleteMkCombo extends InstrumentSelectorPanel {
    private DefaultComboBoxModel completeMkModel;

    public CompleteMkCombo(String name, MarketService formModel, ValueListener valueListener) {
        super(name, formModel, valueListener);

        // Captures the superclass model before any narrowing replaces it; setItems and
        // resetCompleteMk both read it.
        completeMkModel = (DefaultComboBoxModel) mkCombo.getModel();
    }

    public void resetCompleteMk() {
        applyModel(completeMkModel);
    }

    /**
     * A null list leaves the combo unchanged; markets missing from the full model are dropped, and
     * the rest keep the list's order.
     */
    public void setItems(List allInstrument) {
        if (allInstrument == null) {
            return;
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel();

        for (int i = 0; i < allInstrument.size(); i++) {
            Market market = (Market) allInstrument.get(i);

            if (completeMkModel.getIndexOf(market) != -1) {
                model.addElement(allInstrument.get(i));
            }
        }

        applyModel(model);
    }

    private void applyModel(DefaultComboBoxModel model) {
        mkCombo.setModel(model);

        // Clearing the selection first makes selecting element 0 count as a change, even when it
        // was already selected, so listeners are told.
        if (model.getSize() > 0) {
            model.setSelectedItem(null);
            model.setSelectedItem(model.getElementAt(0));
        }

    }

}
