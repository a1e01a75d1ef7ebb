package unnamed;

import it.brilevik.gatemarket.util.Market;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Common portfolio form: name and ABI code are placed here, while subclasses place the market and
 * account type fields.
 */
public abstract class PortfolioFormPanel extends JPanel {

    protected String myABICode;

    protected String toolId;

    /**
     * GridBagConstraints riferiti ai componenti del pannello.
     */
    protected GridBagConstraints gridBagConstraints;

    /**
     * Dimensioni preferite delle etichette e dei campi.
     */
    protected Dimension preferredSizeLabel, preferredSize;

    /**
     * Nome portafoglio.
     */
    protected JTextField portfolioName;

    /**
     * Codice ABI del portafoglio.
     */
    protected JComboBox abiCode;

    /**
     * Tipologia account.
     */
    protected JComboBox accountType;
    /**
     * Label alla combo box accountType.
     */
    protected JLabel accountTypeLbl;

    /**
     * Mercato di riferimento.
     */
    protected JComboBox market;
    protected Refreshable standardActionHandler;
    /**
     * Label alla combo box market.
     */
    protected JLabel marketLbl;

    /**
     * Comprende le informazioni relative al codice ABI attualmente configurato
     * dall'utente.
     */
    protected Set myABICodesList;

    /**
     * initLayout must run before initDefaults, because it creates the combos that initDefaults
     * fills.
     */
    protected PortfolioFormPanel(String toolId, Refreshable standardActionHandler) {
        this.toolId = toolId;
        this.standardActionHandler = standardActionHandler;

        setOpaque(false);
        initLayout();
        initDefaults();
    }

    /**
     * Metodo implementato per l'inizializzazione dei valori di default dei
     * componenti stessi.
     */
    protected void initDefaults() {
        myABICode = ClearingDataStore.getInstance().getMyABICode();
        // The combo shows only the user's own ABI code and is locked; setValues may add one more.
        abiCode.addItem(myABICode);
        abiCode.setEnabled(false);
        myABICodesList = new HashSet();
        myABICodesList.add(myABICode);

        DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        market.setModel(defaultComboBoxModel1);

        // popolo i valori del tipo account
        DefaultComboBoxModel defaultComboBoxModel2 = new DefaultComboBoxModel();
        // The empty first entry means no account type is chosen.
        defaultComboBoxModel2.addElement(new TreeItem("", ""));
        defaultComboBoxModel2.addElement(new TreeItem("P",
                ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR")));
        defaultComboBoxModel2.addElement(new TreeItem("C",
                ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR")));
        accountType.setModel(defaultComboBoxModel2);
        // Every account type selection refreshes the handler that was passed in.
        accountType.addItemListener(new AccountTypeListener(this));
    }

    /**
     * Gestisce la disabilitazione delle caselle di testo relative al pannello
     * riportante i parametri di selezione.
     */
    public void disableEditing() {
        portfolioName.setEnabled(false);
        abiCode.setEnabled(false);
    }

    /**
     * Gestisce la generazione del layout iniziale che verrà impiegato dal pannello
     * corrente.
     */
    protected void initLayout() {
        setLayout(new GridBagLayout());
        preferredSizeLabel = new java.awt.Dimension(120, 18);
        preferredSize = new java.awt.Dimension(220, 24);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);

        // Descrizione portafoglio
        JLabel frameLbl = createLabel("PORTFOLIO_NAME");
        portfolioName = (JTextField) attachLabel(new JTextField(), frameLbl);
        // The name is limited to 20 characters and may not contain ";" or "=".
        portfolioName.setDocument(new RestrictedTextDocument(20, "[^;=]*"));

        // Codice ABI
        JLabel codeLbl = createLabel("ABI_CODE");
        abiCode = (JComboBox) attachLabel(new JComboBox(), codeLbl);

        // Mercato
        marketLbl = createLabel("MARKET");
        // The market combo is not placed in the grid here and gets no preferred size.
        market = new JComboBox();
        marketLbl.setLabelFor(market);

        // Tipologia account
        accountTypeLbl = createLabel("ACCOUNT_TYPE");
        accountType = (JComboBox) attachLabel(new JComboBox(), accountTypeLbl);

        // Disposizione degli elementi nel pannello
        placeComponent(frameLbl, 0, 0);
        placeComponent(portfolioName, 1, 0);
        placeComponent(codeLbl, 0, 1);
        placeComponent(abiCode, 1, 1);
    }

    protected void loadMarkets(String abiCode) {
        // Bond markets and the "00" product are left out. The binarySearch only works if
        // BONDS_MARKETS is sorted.
        List l = ClearingDataStore.getInstance().getSeriesProducts(abiCode, false);
        DefaultComboBoxModel model = (DefaultComboBoxModel) market.getModel();
        model.removeAllElements();
        for (Iterator it = l.iterator(); it.hasNext();) {
            Market m = (Market) it.next();
            // exclude product not managed
            if (Arrays.binarySearch(RiskMarginsTool.BONDS_MARKETS, m.getId()) >= 0) {
                continue;
            }
            if ("00".equals(m.getId())) {
                continue;
            }
            model.addElement(m);
        }
        // The first market is selected when the list is not empty; otherwise nothing is selected.
        if (market.getModel().getSize() > 0) {
            market.setSelectedIndex(0);
        }
    }

    public void addDocumentListener(DocumentListener gestoreModifica) {
        portfolioName.getDocument().addDocumentListener(gestoreModifica);
    }

    protected void setValues(Map portfolio) {
        String codAbi = (String) portfolio.get("AbiCode");

        // Adding the portfolio's ABI code when it is missing lets setSelectedItem actually show
        // it.
        if (((DefaultComboBoxModel) abiCode.getModel()).getIndexOf(codAbi) == -1) {
            // il codice ABI del portafoglio corrente non è più presente nella
            // configurazione attuale dell'utente: reinserisco il codice per mostrare il
            // portafoglio
            abiCode.addItem(codAbi);
        }
        abiCode.setSelectedItem(codAbi);

        portfolioName.setText((String) portfolio.get("PortfolioName"));
    }

    protected Map getValues() {
        Map portfolio = new HashMap();
        portfolio.put("AbiCode", (String) abiCode.getSelectedItem());
        portfolio.put("PortfolioName", portfolioName.getText());
        return portfolio;
    }

    protected JLabel createLabel(String label) {
        JLabel lbl = new JLabel(ResourceBundleRegistry.getString(toolId, label));
        lbl.setPreferredSize(preferredSizeLabel);

        return lbl;
    }

    /**
     * Associa l'etichetta al componente, imponendo le dimensioni da mostrare su
     * schermo.
     * 
     * @param comp componente
     * @param lbl etichetta
     * @return ritorna il componente fornito cui è stata attaccata l'etichetta.
     */
    protected JComponent attachLabel(JComponent comp, JLabel lbl) {
        lbl.setLabelFor(comp);
        comp.setPreferredSize(preferredSize);
        return comp;
    }

    /**
     * Piazza il componente con le impostazioni date.
     * 
     * @param component the component.
     * @param gridx colonna della griglia.
     * @param gridy riga della griglia.
     */
    protected void placeComponent(Component component, int gridx, int gridy) {
        placeInGrid(component, gridx, gridy, 1, 1);
    }

    /**
     * Piazza il componente con le impostazioni date.
     * 
     * @param component componente da inserire
     * @param gridx colonna della griglia
     * @param gridy riga della griglia
     * @param gridheight numero di righe occupate dal componente
     * @param gridwidth numero di colonne occupate dal componente
     */
    protected void placeInGrid(Component component, int gridx, int gridy, int gridheight, int gridwidth) {
        // Shared constraints are changed on every call; add copies them, so placing components one
        // after another is fine.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx = gridx;
        gridBagConstraints.gridy = gridy;
        gridBagConstraints.gridheight = gridheight;
        gridBagConstraints.gridwidth = gridwidth;
        this.add(component, gridBagConstraints);
    }

}
