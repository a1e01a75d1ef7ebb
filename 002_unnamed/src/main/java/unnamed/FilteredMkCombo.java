/*
 * A market combo that leaves out markets of the listed types. Each constructor hands its arguments
 * to LookupField and then calls applyFilters. applyFilters stores the excluded types, reloads the
 * markets through the overridden loadMarkets, and installs them in a new model with the first
 * market selected. A null filter list keeps every market.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class FilteredMkCombo extends LookupField {

    /**
     * Market type codes to exclude. They are compared with List.contains against the int type
     * boxed to Integer, so the list must hold Integer values to match.
     */
    private List filters;

    public FilteredMkCombo(String name, MarketService formModel, ValueListener valueListener, InstrumentCallback callback, String firstText, String secondText, boolean firstOption, boolean secondOption, List alParam) {
        super(name, formModel, valueListener, callback, firstText, secondText, firstOption, secondOption);
        applyFilters(alParam);
    }

    public FilteredMkCombo(String name, MarketService formModel, ValueListener valueListener, String firstText, String secondText, boolean firstOption, boolean secondOption, List alParam) {
        super(name, formModel, valueListener, firstText, secondText, firstOption, secondOption);
        applyFilters(alParam);
    }

    public FilteredMkCombo(String name, MarketService formModel, ValueListener valueListener, String firstText, String secondText, List alParam) {
        super(name, formModel, valueListener, firstText, secondText);
        applyFilters(alParam);
    }

    public FilteredMkCombo(String name, MarketService formModel, ValueListener valueListener, InstrumentCallback callback, String firstText, String secondText, List alParam) {
        super(name, formModel, valueListener, callback, firstText, secondText);
        applyFilters(alParam);
    }

    public FilteredMkCombo(String name, MarketService formModel, ValueListener valueListener, String firstText, List texts, boolean firstOption, boolean secondOption, List alParam) {
        super(name, formModel, valueListener, firstText, texts, firstOption, secondOption);
        applyFilters(alParam);
    }

    /**
     * Drops each market whose type is in filters. For example, filters [3] over markets of types
     * 1, 3 and 5 keeps types 1 and 5, in their original order.
     */
    @Override
    protected List loadMarkets() {
        List allMarkets = super.loadMarkets();

        if (filters == null) {
            return allMarkets;
        }
        List filteredMarkets = new ArrayList();

        for (int i = 0; i < allMarkets.size(); i++) {
            Market m = (Market) allMarkets.get(i);
            int marketType = m.getType();

            if (!filters.contains(marketType)) {
                filteredMarkets.add(m);
            }

        }

        return filteredMarkets;
    }

    private void applyFilters(List alparam) {

        // Stored before loadMarkets is called, since that override reads this field.
        filters = alparam;

        // Reads the market list again now that the filter is set, and replaces the combo's current
        // model with the result.
        List allMarkets = loadMarkets();

        DefaultComboBoxModel model = new DefaultComboBoxModel(allMarkets.toArray());

        applyModel(model);

    }

    private void applyModel(DefaultComboBoxModel model) {
        mkCombo.setModel(model);

        // Clearing the selection before choosing element 0 makes the model report a change even if
        // that element was already selected.
        if (model.getSize() > 0) {
            model.setSelectedItem(null);
            model.setSelectedItem(model.getElementAt(0));
        }

    }

}
