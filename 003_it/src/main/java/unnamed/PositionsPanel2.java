/*
 * Form panel for building a portfolio's position list, with a filterable table of available
 * positions above a table of the positions chosen for the portfolio. The shared hiddenFilter map
 * holds the ABI code, type key, market, symbol and account type filters; the three combo listeners
 * write into it and reapply it to posListTable. Clicking an upper row upserts it into the lower
 * table, clicking a lower row removes it, and getValues and setValues carry the chosen keys as
 * "PositionKeysList". initDefaults uses the tables and combo built by initLayout, so initLayout
 * has to run first.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.util.Market;

/**
 * Form per la definizione di un nuovo portafoglio
 *
 */
public class PositionsPanel2 extends PortfolioFormPanel {

    /**
     * Symbols of the selected market, refilled by updateSymbols with an empty first entry.
     */
    JComboBox symbols;
    SelectedPositionsPanel posListTable;

    /**
     * Column filters shared with the three change listeners; each change replaces one key and
     * reapplies the whole map.
     */
    Map hiddenFilter;

    private PortfolioDefinitionPanel portfolioDefinitionTablePanel;

    public PositionsPanel2(String tool, Refreshable actionHandler) {
        super(tool, actionHandler);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        JPanel posPortfolioList = new JPanel(new BorderLayout());
        posPortfolioList.add(createPositionsPanel(), BorderLayout.NORTH);
        posPortfolioList.add(createPortfolioDefinitionPanel(), BorderLayout.CENTER);

        placeInGrid(posPortfolioList, 0, 2, 1, 4);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        hiddenFilter = new HashMap<>();
        hiddenFilter.put("AbiCode", buildAbiFilter());
        // Puts the type key filter into the map through the frame's static helper.
        RiskManagementFrame.putTypeKey(hiddenFilter);

        market.addItemListener(new PositionsMarketChangeListener(this));

        symbols.addItemListener(new SymbolChangeListener(this));

        accountType.addItemListener(new AccountTypeChangeListener3(this));
        loadMarkets((String) abiCode.getSelectedItem());
    }

    private String buildAbiFilter() {
        String selectedAbi = (String) abiCode.getSelectedItem();

        // When the user's own ABI code is selected, the filter covers every code in myABICodesList
        // joined by "|". For example, ["01","02"] gives "01|02"; any other selection filters on
        // that code alone.
        if (myABICode.equals(selectedAbi)) {
            StringBuilder abiFilter = new StringBuilder();
            Iterator<String> abicodesIter = myABICodesList.iterator();
            while (abicodesIter.hasNext()) {
                abiFilter.append(abicodesIter.next()).append("|");

            }
            // Drops the trailing "|". The list must be non-empty here, since deleteCharAt(-1)
            // throws on an empty builder.
            abiFilter.deleteCharAt(abiFilter.length() - 1);
            return abiFilter.toString();
        }

        return selectedAbi;
    }

    @Override
    protected void loadMarkets(String abiCode) {
        super.loadMarkets(abiCode);

        // After the base class reloads the markets, the ABI filter is rebuilt from the current
        // selection and pushed to the table.
        hiddenFilter.put("AbiCode", buildAbiFilter());
        posListTable.setColumnFilters(hiddenFilter);
    }

    final void updateSymbols(Market myMarket) {
        Set symbolsList = null;
        // Markets noted "MTA" list instrument symbols; every other market lists contract symbols.
        if (myMarket.getNote().equals("MTA")) {
            symbolsList = ClearingDataStore.getInstance().getInstrumentSymbolsByMarket(myMarket.getId());
        } else {

            symbolsList = ClearingDataStore.getInstance().getContractSymbolsByMarket(myMarket.getId());
        }
        DefaultComboBoxModel model = (DefaultComboBoxModel) symbols.getModel();
        model.removeAllElements();
        // The empty first entry is always present, even when the market has no symbols.
        model.addElement("");
        // Symbols are added only while the panel is enabled. A disabled panel therefore keeps just
        // the empty entry, and setEnabled(true) calls this method again to fill the list.
        if (symbolsList.size() == 0) {
            symbols.setSelectedIndex(0);
            if (isEnabled()) {
                symbols.setEnabled(false);
            }
        } else {
            if (isEnabled()) {
                symbols.setEnabled(true);
                for (Iterator iter = symbolsList.iterator(); iter.hasNext();) {
                    String symbol = (String) iter.next();
                    model.addElement(symbol);
                }
            }
        }
    }

    private JPanel createPositionsPanel() {
        JLabel posListLbl = createLabel("POSITIONS_LIST");
        posListLbl.setHorizontalAlignment(SwingConstants.LEFT);

        posListTable = new SelectedPositionsPanel(toolId);
        posListTable.setPreferredSize(new Dimension(800, 200));
        // Clicking a position upserts it into the definition table and refreshes the action
        // handler. The ABI code stays changeable only while no position is chosen and the form is
        // editable.
        posListTable.setPositionListener((Map data) -> {
            onPositionSelected(data);
            standardActionHandler.refresh();
            abiCode.setEnabled(portfolioDefinitionTablePanel.isEmpty() && portfolioName.isEnabled());
        });

        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(posListLbl, BorderLayout.NORTH);
        wrapper.add(createFilterPanel(), BorderLayout.CENTER);
        wrapper.add(posListTable, BorderLayout.SOUTH);
        return wrapper;
    }

    private JPanel createPortfolioDefinitionPanel() {
        portfolioDefinitionTablePanel = new PortfolioDefinitionPanel(toolId);
        portfolioDefinitionTablePanel.setPreferredSize(new Dimension(800, 200));
        // Clicking a chosen position removes it, so the ABI code can become changeable again once
        // the table is empty.
        portfolioDefinitionTablePanel.setPositionListener((Map data) -> {
            onPortfolioDefinitionSelected(data);
            standardActionHandler.refresh();
            abiCode.setEnabled(portfolioDefinitionTablePanel.isEmpty() && portfolioName.isEnabled());
        });
        return portfolioDefinitionTablePanel;
    }

    private JPanel createFilterPanel() {
        JLabel symbolLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "SYMBOL"));
        symbols = new JComboBox<>();

        JPanel instrument = new JPanel();
        instrument.setLayout(new BoxLayout(instrument, BoxLayout.LINE_AXIS));
        instrument.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));

        // Clearing these preferred sizes makes the components report their computed sizes inside
        // this box row.
        marketLbl.setPreferredSize(null);
        market.setPreferredSize(null);
        accountTypeLbl.setPreferredSize(null);
        accountType.setPreferredSize(null);

        instrument.add(marketLbl);
        instrument.add(Box.createRigidArea(new Dimension(5, 0)));
        instrument.add(market);
        instrument.add(Box.createHorizontalGlue());
        instrument.add(symbolLabel);
        instrument.add(Box.createRigidArea(new Dimension(5, 0)));
        instrument.add(symbols);
        instrument.add(Box.createHorizontalGlue());
        instrument.add(accountTypeLbl);
        instrument.add(Box.createRigidArea(new Dimension(5, 0)));
        instrument.add(accountType);

        return instrument;
    }

    @Override
    public Map getValues() {
        Map values = super.getValues();
        // The chosen positions are written as one key string built by the definition table.
        values.put("PositionKeysList", portfolioDefinitionTablePanel.toKeyString());
        return values;
    }

    @Override
    public void setValues(Map model) {
        super.setValues(model);
        // Restores the chosen positions from the same key string that getValues writes.
        portfolioDefinitionTablePanel.loadRows((String) model.get("PositionKeysList"));
    }

    /**
     * <p>Funzione per il controllo della validità del contenuto del form</p>
     *
     * @return true se le scelte della selezione sono valide, false altrimenti
     */
    public boolean isSelectionValid() {
        String portfName = portfolioName.getText();
        // Requires both a non-empty portfolio name and at least one chosen position.
        return portfName != null && !portfName.isEmpty() && !portfolioDefinitionTablePanel.isEmpty();
    }

    private void onPositionSelected(Map data) {
        portfolioDefinitionTablePanel.upsertRow(data);
    }

    private void onPortfolioDefinitionSelected(Map data) {
        portfolioDefinitionTablePanel.removeRow(data);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling with a market selected rebuilds the symbol list, because updateSymbols adds
        // symbols only while enabled, and then restores the symbol that was selected before.
        Object selectedMarket = market.getSelectedItem();
        if (enabled && selectedMarket instanceof Market) {
            Object selectedSymbol = symbols.getSelectedItem();
            updateSymbols((Market) selectedMarket);
            symbols.setSelectedItem(selectedSymbol);
        } else {
            // When disabling, or when no market is selected, only the combo's enabled state
            // follows the panel.
            symbols.setEnabled(enabled);
        }
        portfolioDefinitionTablePanel.setEnabled(enabled);
        this.posListTable.setEnabled(enabled);
    }
}
