/*
 * Builds the add-sub-account form and wires its listeners into a chain. Choosing a market refills
 * the member-code combo. Choosing a member code clears the recorded types and asks the tool for
 * that member's sub-accounts. Choosing a sub-account sets the type buttons and the insert button.
 * The owner dialog fills the sub-account combo through populateSubAccounts; Insert submits the
 * link and Cancel closes. Widgets exist only after init, which SubAccountsDialog.init calls, and
 * reset returns the form to the current product.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsBasePanel;
import it.brilevik.gatemarket.util.Market;

/**
 * Panel for adding a new sub-account: market, member code, client code,
 * account type and sub-account.
 */
public class SubAccountsPanel extends SubAccountsBasePanel {
    /**
     * Preferred sizes in pixels; the labels and the client-code field share a height of 22.
     */
    private static final int LABEL_WIDTH = 90;

    private static final int LABEL_HEIGTH = 22;

    private static final int SMALL_TEXTFIELD_WIDTH = 120;

    private static final int SMALL_TEXTFIELD_HEIGTH = 22;

    private static final int LARGE_TEXTFIELD_WIDTH = 195;

    private static final int LARGE_TEXTFIELD_HEIGTH = 22;

    JPanel row1Panel;

    JPanel row2Panel;

    JPanel row3Panel;

    JPanel row4Panel;

    JPanel row5Panel;

    JLabel marketLabel;

    JLabel abiLabel;

    JLabel cliCodeLabel;

    JLabel accTypeLabel;

    JLabel subAccLabel;

    JComboBox marketIdComboBox;

    JComboBox abiComboBox;

    JTextField cliCodeTextField;

    JRadioButton hRadioButton;

    JRadioButton cRadioButton;

    JComboBox subAccComboBox;

    JButton insertButton;

    JButton cancelButton;

    /**
     * Kept as a field so the combo clearer can detach and reattach this same instance while it
     * empties the sub-account combo.
     */
    SubAccSelectionListener subAccListener = new SubAccSelectionListener(this);

    /**
     * Only stores the tool and sets the layout; the widgets are created in init.
     */
    public SubAccountsPanel(ToolWindow tool, SubAccountsDialog owner) {
        super(tool, owner);
        this.tool = tool;

        this.setLayout(new BorderLayout());
    }

    public void init () {

        innerPanel = new JPanel(new BorderLayout());
        fieldsPanel = new JPanel(new GridLayout(5, 0));

        buttonPanel = new JPanel();

        row1Panel = new JPanel();
        row1Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row2Panel = new JPanel();
        row2Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row3Panel = new JPanel();
        row3Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row4Panel = new JPanel();
        row4Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row5Panel = new JPanel();
        row5Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Creates components
        marketLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
        marketLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        abiLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MEMBER_CODE"));
        abiLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        cliCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT_CODE"));
        cliCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        subAccLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        subAccLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        // The sub-account, insert and member-code widgets are created before the market selection
        // below, because that selection fires listeners that use them.
        subAccComboBox = new JComboBox();
        subAccComboBox.addActionListener(subAccListener);
        insertButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INSERT"));

        abiComboBox = new JComboBox();
        abiComboBox.addActionListener(new AbiSelectionListener(this));

        // create market ComboBox
        Collection products = ClearingDataStore.getInstance().getEnabledProducts();
        Vector markets = new Vector();
        Iterator iterator = products.iterator();
        // Stays -1 when the current product is not enabled; otherwise it becomes the position the
        // match takes, for example 2 for the third enabled product. With several matches the last
        // one wins.
        int selectedIndex = -1;
        String currentProductID = ClearingDataStore.getInstance().getCurrentProductId();
        while (iterator.hasNext()) {
            Market market = (Market) iterator.next();
            if (market.getId().equals(currentProductID))
                selectedIndex = markets.size();
            markets.add(market);
        }
        marketIdComboBox = new JComboBox(markets);

        marketIdComboBox.setRenderer(new MarketCellRenderer());
        // The listener is attached before the selection, so selecting a valid index already fills
        // the member-code combo.
        marketIdComboBox.addActionListener(new MarketSelectionListener9(this));
        marketIdComboBox.setSelectedIndex(selectedIndex);

        cliCodeTextField = new JTextField("");
        cliCodeTextField.setDocument(new SafeLimitedDocument(9));

        cliCodeTextField.setPreferredSize(new Dimension(LARGE_TEXTFIELD_WIDTH, LARGE_TEXTFIELD_HEIGTH));

        hRadioButton = new JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR"), true);

        cRadioButton = new JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR"), false);

        // Grouping makes house and client mutually exclusive; house starts selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(hRadioButton);
        buttonGroup.add(cRadioButton);

        // Add components
        row1Panel.add(marketLabel);
        row1Panel.add(marketIdComboBox);
        row2Panel.add(abiLabel);
        row2Panel.add(abiComboBox);
        row3Panel.add(cliCodeLabel);
        row3Panel.add(cliCodeTextField);
        row4Panel.add(accTypeLabel);
        row4Panel.add(hRadioButton);
        row4Panel.add(cRadioButton);
        row5Panel.add(subAccLabel);
        row5Panel.add(subAccComboBox);

        fieldsPanel.add(row1Panel);
        fieldsPanel.add(row2Panel);
        fieldsPanel.add(row3Panel);
        fieldsPanel.add(row4Panel);
        fieldsPanel.add(row5Panel);

        // A capability of 1 keeps insert disabled; the market and sub-account listeners enable it
        // only for other values.
        if (tool.getToolCapability() == 1)
            insertButton.setEnabled(false);

        insertButton.addActionListener(new InsertSubAccountListener(this));

        cancelButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CANCEL"));
        cancelButton.addActionListener(new SubAccountsCancelListener(this));

        buttonPanel.add(insertButton);
        buttonPanel.add(cancelButton);

        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");

        innerPanel.add(fieldsPanel, BorderLayout.CENTER);
        innerPanel.add(buttonPanel, BorderLayout.SOUTH);

        this.add(innerPanel, BorderLayout.CENTER);
    }

    /**
     * Selects the market that matches the current product, or the first one when none matches.
     * Either selection fires the market listener, which refills the member codes and selects the
     * first if there is one. Index -1 then clears the member-code choice, whose listener drops the
     * recorded types and empties the sub-account choice. Finally the client code is blanked and
     * house is reselected.
     */
    @Override
    public void reset () {
        int index = -1;
        boolean then_market1_turned_gt_2 = false;

        for (int i = 0; i < marketIdComboBox.getItemCount(); i++) {
            if (((Market) marketIdComboBox.getItemAt(i)).getId().equals(ClearingDataStore.getInstance()
                    .getCurrentProductId())) {
                marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
                then_market1_turned_gt_2 = true;
            }
        }

        if (then_market1_turned_gt_2 == false)
            marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
        abiComboBox.setSelectedIndex(index);
        cliCodeTextField.setText("");
        hRadioButton.setSelected(true);
        cRadioButton.setSelected(false);
    }

    /**
     * Returns the Market's id, or the item itself when it is a String. A null selection yields
     * null, because instanceof fails and the cast passes null through.
     */
    public String getSelectedMarketId () {
        if (marketIdComboBox.getSelectedItem() instanceof Market)
            return ((Market) marketIdComboBox.getSelectedItem()).getId();
        else
            return (String) marketIdComboBox.getSelectedItem();
    }

    /**
     * Adds the map's keys to the sub-account combo sorted by natural order, so keys 0003 and 0001
     * become 0001 then 0003; the keys must be mutually comparable. Existing entries are kept,
     * because emptying the combo is left to the clearer.
     */
    public void populateSubAccounts (Map subAccMap) {

        Set saSet = subAccMap.keySet();
        List saOrderedList = new ArrayList(saSet);
        Collections.sort(saOrderedList);

        Iterator it = saOrderedList.iterator();

        while (it.hasNext()) {
            subAccComboBox.addItem(it.next());
        }

        // When the combo starts empty, adding selects its first item, so this line clears the
        // choice. The event it fires makes the sub-account listener disable insert and both type
        // buttons until the user picks a sub-account.
        subAccComboBox.setSelectedItem(null);

    }

}
