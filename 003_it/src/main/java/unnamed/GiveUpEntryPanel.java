/*
 * Builds an eight-row form for a give-up entry: market, delivering member, account type, client
 * code with a share flag, receiving member code and description, position rectification,
 * description code and activation date. The constructor only sets the layout; init must run
 * afterwards to create every widget that reset, getMarketId and the listeners read. Choosing a
 * market, including the default choice made inside init, triggers MarketSelectionListener, which
 * calls populateAbis to refill the two linked receiver models and rebuilds the delivering-member
 * list. InsertActionListener reads the widgets directly, while CancelActionListener2 only closes
 * the owner.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.BaseToolPanel;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.util.Market;

public class GiveUpEntryPanel extends BaseToolPanel {

    /**
     * Turns the picked activation date into eight digits, year then month then day without
     * separators, for InsertActionListener; as an instance field it serves every submit from this
     * panel.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    /**
     * Preferred sizes in pixels; each row uses a left-aligned FlowLayout that honours preferred
     * sizes, so equal label widths make the input controls start at the same x position.
     */
    private static final int LABEL_WIDTH = 150;
    private static final int LABEL_HEIGTH = 22;
    private static final int SMALL_TEXTFIELD_WIDTH = 120;
    private static final int SMALL_TEXTFIELD_HEIGTH = 22;
    private static final int LARGE_TEXTFIELD_WIDTH = 195;
    private static final int LARGE_TEXTFIELD_HEIGTH = 22;
    /**
     * TEXTFIELD_WIDTH sizes the receiver description combo and TEXTFIELD_WIDTH_SHORT the receiver
     * code combo, both at TEXTFIELD_HEIGTH.
     */
    protected static final int TEXTFIELD_WIDTH = 240;
    protected static final int TEXTFIELD_HEIGTH = 22;
    protected static final int TEXTFIELD_WIDTH_SHORT = 70;

    /**
     * Both models are built on one AbiDataSet and linked to each other in init; populateAbis gives
     * them the same filtered series list.
     */
    private AbiComboBoxModel pcmAbi;
    private AbiComboBoxModel pcmDesc;

    /**
     * One row per form line, stacked top to bottom by the eight-row GridLayout of fieldsPanel in
     * the order they are added.
     */
    JPanel row1Panel;
    JPanel row2Panel;
    JPanel row3Panel;
    JPanel row4Panel;
    JPanel row5Panel;
    JPanel row6Panel;
    JPanel row7Panel;
    JPanel row8Panel;

    JLabel marketLabel;
    JLabel deliverAbiLabel;
    JLabel accTypeLabel;
    JLabel cliCodeLabel;
    JLabel receiverAbiLabel;
    JLabel rectPosLabel;
    JLabel descCodeLabel;
    JLabel actDateLabel;

    /**
     * Package-private so InsertActionListener and MarketSelectionListener can read them and
     * replace their contents directly.
     */
    JComboBox marketIdComboBox;
    JComboBox deliverAbiComboBox;
    /**
     * Account type choice; init selects C and disables both, so the user cannot change it and
     * InsertActionListener sends category C.
     */
    JRadioButton hRadioButton;
    JRadioButton cRadioButton;
    JTextField cliCodeTextField;
    JComboBox abiComboBox;

    /**
     * Rectification choice in one ButtonGroup; Y is selected on creation and again by reset, and
     * InsertActionListener sends Y or N.
     */
    JRadioButton yRectPosRadioButton;
    JRadioButton nRectPosRadioButton;

    JTextField descCodeTextField;
    JXDatePicker actDateField;

    private JComboBox descComboBox;

    JButton insertButton;
    JButton cancelButton;

    /**
     * Public, unlike the other widgets; its state becomes the Y or N share flag passed on submit.
     */
    public JCheckBox shareWithReceiver;

    /**
     * Only sets the layout; no widget exists until init runs, so reset, getMarketId and the
     * listeners must not be used before that.
     */
    public GiveUpEntryPanel(ToolWindow tool, AutomaticGiveUpDialog owner) {
        super(tool, owner);
        this.tool = tool;
        setLayout(new java.awt.BorderLayout());
    }

    /**
     * Creates every widget, wires the listeners and adds the finished form at the centre of this
     * panel; the market selection made during setup already fills the dependent lists.
     */
    public void init() {

        innerPanel = new JPanel(new java.awt.BorderLayout());

        // Eight rows and zero columns lets GridLayout derive the column count from the components:
        // eight row panels give (8 + 7) / 8 = 1 column.
        fieldsPanel = new JPanel(new java.awt.GridLayout(8, 0));
        buttonPanel = new JPanel();

        row1Panel = new JPanel();
        row1Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        row2Panel = new JPanel();
        row2Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        row3Panel = new JPanel();
        row3Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        row4Panel = new JPanel();
        row4Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        row5Panel = new JPanel();
        row5Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        row6Panel = new JPanel();
        row6Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        row7Panel = new JPanel();
        row7Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        row8Panel = new JPanel();
        row8Panel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        // Label texts are looked up under this tool's id in the resource bundle registry.
        marketLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
        marketLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        deliverAbiLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER"));
        deliverAbiLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        receiverAbiLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER"));
        receiverAbiLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        cliCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLIENT_CODE"));
        cliCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        actDateLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ACTIVATION_DATE"));
        actDateLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        rectPosLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "GROSS_POSITION_RECT_LABEL"));
        rectPosLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        descCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DESCRIPTION_CODE"));
        descCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        insertButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "INSERT"));


        // Capability 1 keeps insert disabled from the start; MarketSelectionListener checks the
        // same value before it would enable the button again.
        if (tool.getToolCapability() == 1) {
            insertButton.setEnabled(false);

        }

        deliverAbiComboBox = new JComboBox();


        // two models over the same data set, linked to each other: column 0 and column 1
        AbiDataSet abiDataSet = new AbiDataSet();
        pcmAbi = new AbiComboBoxModel(null, abiDataSet, 0);
        pcmDesc = new AbiComboBoxModel(null, abiDataSet, 1);
        pcmAbi.setLinkedModel(pcmDesc);
        pcmDesc.setLinkedModel(pcmAbi);

        abiComboBox = new JComboBox(pcmAbi);
        abiComboBox.setEditable(true);

        // The cast holds for the default editor of an editable combo, whose component is a text
        // field; the ComboTextDocument replaces its document, and the same is done for
        // descComboBox.
        abiComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH_SHORT, TEXTFIELD_HEIGTH));
        ((JTextComponent) abiComboBox.getEditor().getEditorComponent()).setDocument(new ComboTextDocument(abiComboBox));

        descComboBox = new JComboBox(pcmDesc);
        descComboBox.setEditable(true);
        descComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        ((JTextComponent) descComboBox.getEditor().getEditorComponent()).setDocument(new ComboTextDocument(descComboBox));

        String currentMarketId;
        // Copies the enabled markets into a Vector in iteration order and notes where the current
        // product id sits; defaultIndex stays -1 when no market has that id.
        Collection<Market> markets = ClearingDataStore.getInstance().getEnabledProducts();
        Vector<Market> marketVector = new Vector<Market>();

        int defaultIndex = -1;

        Iterator<Market> marketIterator = markets.iterator();
        Market anyMarket;
        currentMarketId = ClearingDataStore.getInstance().getCurrentProductId();

        while (marketIterator.hasNext()) {
            anyMarket = marketIterator.next();
            if (anyMarket.getId().equals(currentMarketId)) {
                // Size before adding equals the index this market will get, e.g. the third market
                // checked gets 2.
                defaultIndex = marketVector.size();
            }
            marketVector.add(anyMarket);
        }

        marketIdComboBox = new JComboBox(marketVector);
        marketIdComboBox.setRenderer(new MarketCellRenderer());
        marketIdComboBox.addActionListener(new MarketSelectionListener(this));
        // JComboBox fires an action event from setSelectedIndex even when that item is already
        // selected, so the listener added just above runs here and fills the delivering-member and
        // receiver lists.
        marketIdComboBox.setSelectedIndex(defaultIndex);

        // These two texts come from the default bundle rather than the tool's, unlike the labels.
        hRadioButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR"), true);
        cRadioButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR"), false);

        ButtonGroup accTypeFilterGroup = new ButtonGroup();
        accTypeFilterGroup.add(hRadioButton);
        accTypeFilterGroup.add(cRadioButton);
        // Overrides the true given to hRadioButton above, since the group allows one selection.
        cRadioButton.setSelected(true);

        hRadioButton.setEnabled(false);
        cRadioButton.setEnabled(false);

        cliCodeTextField = new JTextField("");
        // The SafeLimitedDocument replaces the document holding the empty text set above; the same
        // is done with 50 for the description code field.
        cliCodeTextField.setDocument(new SafeLimitedDocument(9));
        cliCodeTextField.setPreferredSize(new Dimension(LARGE_TEXTFIELD_WIDTH, LARGE_TEXTFIELD_HEIGTH));

        // Its text is fixed here rather than read from the resource bundle.
        this.shareWithReceiver = new JCheckBox("Share with Receiver");


        descCodeTextField = new JTextField("");
        descCodeTextField.setDocument(new SafeLimitedDocument(50));

        descCodeTextField.setPreferredSize(new Dimension(LARGE_TEXTFIELD_WIDTH, LARGE_TEXTFIELD_HEIGTH));

        GregorianCalendar gc = new GregorianCalendar(getLocale());

        // Starts the picker at DateUtil.shiftDate applied to now with offset 1, using a calendar
        // in this panel's locale; the non-editable editor blocks typing into the date text.
        actDateField = new JXDatePicker(DateUtil.shiftDate(gc.getTime(), 1));
        actDateField.getEditor().setEditable(false);
        yRectPosRadioButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "Y"), true);
        nRectPosRadioButton = new javax.swing.JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "GIVEOUT_PANEL_N_RECTPOS"), false);

        ButtonGroup yesNoRadioGroup = new ButtonGroup();
        yesNoRadioGroup.add(yRectPosRadioButton);
        yesNoRadioGroup.add(nRectPosRadioButton);

        // Row order fixes the on-screen order; row 4 also holds the share check box, and row 5
        // shows the receiver code and description combos side by side.
        row1Panel.add(marketLabel);
        row1Panel.add(marketIdComboBox);
        row2Panel.add(deliverAbiLabel);
        row2Panel.add(deliverAbiComboBox);
        row3Panel.add(accTypeLabel);
        row3Panel.add(hRadioButton);
        row3Panel.add(cRadioButton);
        row4Panel.add(cliCodeLabel);
        row4Panel.add(cliCodeTextField);
        row4Panel.add(shareWithReceiver);
        row5Panel.add(receiverAbiLabel);
        row5Panel.add(abiComboBox);
        row5Panel.add(descComboBox);
        row6Panel.add(rectPosLabel);
        row6Panel.add(yRectPosRadioButton);
        row6Panel.add(nRectPosRadioButton);
        row7Panel.add(descCodeLabel);
        row7Panel.add(descCodeTextField);
        row8Panel.add(actDateLabel);
        row8Panel.add(actDateField);

        fieldsPanel.add(row1Panel);
        fieldsPanel.add(row2Panel);
        fieldsPanel.add(row3Panel);
        fieldsPanel.add(row4Panel);
        fieldsPanel.add(row5Panel);
        fieldsPanel.add(row6Panel);
        fieldsPanel.add(row7Panel);
        fieldsPanel.add(row8Panel);

        insertButton.addActionListener(new InsertActionListener(this));

        cancelButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CANCEL"));
        cancelButton.addActionListener(new CancelActionListener2(this));

        buttonPanel.add(insertButton);
        buttonPanel.add(cancelButton);
        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");

        innerPanel.add(this.fieldsPanel, BorderLayout.CENTER);
        innerPanel.add(this.buttonPanel, BorderLayout.SOUTH);

        add(innerPanel,
                java.awt.BorderLayout.CENTER);
    }

    /**
     * Empties pcmAbi, keeps the active series from the data store whose market id equals
     * aMarketId, in their sorted order, and gives that same Vector to both linked models. For
     * example, series for markets A, B, A with aMarketId A leave the first and third entries. A
     * null aMarketId matches nothing and hands both models an empty list.
     */
    final void populateAbis(String aMarketId) {
        if (!pcmAbi.isEmpty()) {
            pcmAbi.clear();
        }
        Vector activeSeries = ClearingDataStore.getInstance().getSortedActiveSeries();
        Vector filteredSeries = new Vector();

        for (int i = 0; i < activeSeries.size(); i++) {
            // Every element must be a MarketEntry; any other type makes this cast throw.
            MarketEntry entry = (MarketEntry) activeSeries.elementAt(i);
            if (entry.getMarketId().equals(aMarketId)) {
                filteredSeries.add(entry);
            }
        }
        pcmAbi.setItems(filteredSeries);
        pcmDesc.setItems(filteredSeries);
    }

    /**
     * Returns the delivering and receiver combos to their first item and clears client and
     * description codes, with rectification back to Y; market, account type, share flag and date
     * keep their values. JComboBox rejects index 0 on an empty list, so both combos need at least
     * one item.
     */
    @Override
    public void reset() {

        deliverAbiComboBox.setSelectedIndex(0);

        cliCodeTextField.setText("");

        abiComboBox.setSelectedIndex(0);
        yRectPosRadioButton.setSelected(true);
        nRectPosRadioButton.setSelected(false);
        descCodeTextField.setText("");

    }

    /**
     * The market combo holds Market objects from init, giving their id; any other item is cast to
     * String, and with no selection the result is null.
     */
    public String getMarketId() {
        String returnString;

        if (marketIdComboBox.getSelectedItem() instanceof Market) {
            returnString = ((Market) marketIdComboBox.getSelectedItem()).getId();
        } else {
            returnString = (String) marketIdComboBox.getSelectedItem();
        }

        return returnString;

    }

}
