/*
 * Builds the body of the dialog that edits one give-out entry: market, deliver member, account
 * type and client code are shown read-only, while receiver member, share flag, rectify flag,
 * description code and both dates can be changed. Dates arrive as yyyyMMdd strings, with
 * "00000000" meaning no date, and are parsed into picker dates here. SaveActionListener2 formats
 * them back with the same pattern and compares them with the originals. The receiver member and
 * description combos share one data set, are linked to each other and are filled from the active
 * series of the entry's market. OK and Close act through listeners that read this panel's
 * package-private fields.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;
import it.brilevik.gatemarket.util.Market;

/** 
 * this is an editing zone for the parameters of a give out entry.
 * OK and Close button are contained in it.
 */
public class GiveUpEditPanel extends JPanel
{
    /**
     * Pattern shared with SaveActionListener2; it has the same yyyyMMdd form as origActDate and
     * origInactDate, so picker dates formatted with it can be compared with them as plain strings.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    /**
     * Pixel sizes passed to setPreferredSize; labels are 150 wide, and every sized widget here is
     * 22 high.
     */
    private final static int NORMAL_TEXTFIELD_WIDTH        = 160;
    private final static int SMALL_TEXTFIELD_WIDTH         = 70;
    private final static int SMALL_TEXTFIELD_HEIGTH        = 22;
    private final static int LABEL_WIDTH                   = 150;
    private static final int LABEL_HEIGTH                  = 22;
    protected static final int TEXTFIELD_WIDTH              = 240;
    protected static final int TEXTFIELD_HEIGTH             = 22;
    protected static final int TEXTFIELD_WIDTH_SHORT        = 70;
    /**
     * Both models wrap one AbiDataSet, column 0 here and column 1 in descModel, and each is given
     * the other as linked model when the receiver member row is built.
     */
    private AbiComboBoxModel abiModel;//model of the abi code combo
    private AbiComboBoxModel descModel;//model of the description combo
    private JComboBox descComboBox;//combo showing description values
    /**
     * Read by SaveActionListener2, which sends "Y" when ticked and "N" otherwise.
     */
    public  JCheckBox shareWithReceiver;

    JPanel upPanel;
    JPanel buttonPanel;

    JPanel row1Panel;//marketId
    JPanel row2Panel;//deliver AbiCode
    JPanel row3Panel;//accountType
    JPanel row4Panel;//client code
    JPanel row5Panel;//receiver abi code
    JPanel row6Panel;//rectify_pos_flag
    JPanel row7Panel;//description code
    JPanel row8Panel;//activation date
    JPanel row9Panel;//inactivation date

    JLabel marketIdLabel;
    JLabel deliverAbiCodeLabel;
    JLabel accTypeLabel;
    JLabel clientCodeLabel;
    JLabel receiverAbiCodeLabel;
    JLabel rectifyPosLabel;
    JLabel descCodeLabel;
    JLabel actDateLabel;
    JLabel inactDateLabel;

    JComboBox marketIdComboBox;
    JTextField deliverAbiCodeTextField;
    JComboBox abiComboBox;
    JComboBox accTypeComboBox;
    JTextField cliCodeTextField;
    JRadioButton yRectPosButton;
    JRadioButton nRectPosButton;

    JTextField descCodeTextField;
    JXDatePicker  actDateField;
    JCheckBox inactDateCheckBox;
    JXDatePicker  inactDateField;

    JButton okButton;
    JButton closeButton;
    //parent dialog : GiveUpEntryDialog
    GiveUpEntryDialog owner;
    /**
     * Source of the tool id for every resource string; SaveActionListener2 casts it to
     * AutomaticGiveUpTool, so it must be one when OK is used.
     */
    ToolWindow tool;

    /**
     * Original dates as yyyyMMdd, "00000000" for none; a null activation date is replaced by
     * "00000000", while origInactDate is used as given and must be non-null because equals is
     * called on it.
     */
    String origActDate;
    String origInactDate;

    /** Builds the panel to edit the parameters of a give out entry. */
    public GiveUpEditPanel(String marketId, String deliverAbiCode, String accountType, String clientCode, String defaultMember, String rectifyPos, String descCode, String origActDate, String origInactDate, String shareValue, ToolWindow tool, GiveUpEntryDialog owner)
    {
        this.tool = tool;
        this.origActDate = origActDate;
        this.origInactDate = origInactDate;
        this.owner = owner;

        // Treating null as no date sends initActDate to its default branch.
        if (this.origActDate == null)
            this.origActDate = "00000000";

        upPanel = new JPanel();
        buttonPanel = new JPanel();
        row1Panel = new JPanel();
        row2Panel = new JPanel();
        row3Panel = new JPanel();
        row4Panel = new JPanel();
        row5Panel = new JPanel();
        row6Panel = new JPanel();
        row7Panel = new JPanel();
        row8Panel = new JPanel();
        row9Panel = new JPanel();

        //row 1
        marketIdLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "MARKET"));
        marketIdLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        // Every product in the data store is copied into the combo's Vector; the items are cast to
        // Market below, so each must be one.
        Collection markets = ClearingDataStore.getInstance().getProducts();
        Vector marketObjs = new Vector();
        for (Iterator i = markets.iterator(); i.hasNext(); )
        {
            Object marketObj = i.next();
            marketObjs.add(marketObj);
        }

        marketIdComboBox = new JComboBox(marketObjs);
        marketIdComboBox.setRenderer(new MarketCellRenderer());

        // Selects the Market whose id equals marketId; there is no break, so with duplicate ids
        // the last match wins, and with no match the combo keeps its initial selection, the first
        // item.
        for (int i = 0; i < marketObjs.size(); i++)
        {
            if(((Market)marketObjs.get(i)).getId().equals(marketId))
                marketIdComboBox.setSelectedItem((Market)marketObjs.get(i));
        }
        
        // Market, deliver member, account type and client code identify the entry and are
        // disabled; the save listener takes these values from its constructor, not from the
        // widgets.
        marketIdComboBox.setEnabled(false);

        //row 2
        deliverAbiCodeLabel  = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "DELIVER_MEMBER"));
        deliverAbiCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        deliverAbiCodeTextField = new JTextField();
        deliverAbiCodeTextField.setText(deliverAbiCode);
        deliverAbiCodeTextField.setPreferredSize(new Dimension(NORMAL_TEXTFIELD_WIDTH, LABEL_HEIGTH));
        deliverAbiCodeTextField.setEnabled(false);

        //row3
        accTypeLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ACCOUNT_TYPE"));
        accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        //accetable values : Proprietary (P) or Client (C)
        Vector types = new Vector();
        // Only HOUSE and CLIENT are offered here, unlike the filter panel, which also has an empty
        // entry.
        types.add(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "HOUSE"));
        types.add(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLIENT"));

        accTypeComboBox = new JComboBox(types);
        accTypeComboBox.setPreferredSize(new Dimension(NORMAL_TEXTFIELD_WIDTH, LABEL_HEIGTH));

        // Any code other than "P" shows CLIENT; accountType must be non-null.
        if (accountType.equals("P"))
            accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "HOUSE"));
        else
            accTypeComboBox.setSelectedItem(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLIENT"));

        accTypeComboBox.setEnabled(false);

        //row4 : client code
        clientCodeLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLIENT_CODE"));
        clientCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        cliCodeTextField = new JTextField();
        cliCodeTextField.setText(clientCode);
        cliCodeTextField.setPreferredSize(new Dimension(NORMAL_TEXTFIELD_WIDTH, LABEL_HEIGTH));
        cliCodeTextField.setEnabled(false);
        shareWithReceiver = new JCheckBox("Share with Receiver");
        // The literal is the receiver of equals, so a null shareValue leaves the box unticked
        // rather than throwing; only exactly "Y" ticks it.
        shareWithReceiver.setSelected("Y".equals(shareValue));
        //row5
        receiverAbiCodeLabel  = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "RECEIVER_MEMBER"));
        receiverAbiCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        // Column 0 feeds the member id combo and column 1 the description combo, both over the
        // same data set.
        AbiDataSet abidataSet = new AbiDataSet();
        abiModel = new AbiComboBoxModel(null, abidataSet, 0);
        descModel = new AbiComboBoxModel(null, abidataSet, 1);
        abiModel.setLinkedModel(descModel);
        descModel.setLinkedModel(abiModel);
        abiComboBox = new JComboBox(abiModel);
        // Editable, with a ComboTextDocument installed on the editor's text component, as is done
        // for the description combo below.
        abiComboBox.setEditable(true);
        abiComboBox.setPreferredSize(new Dimension (SMALL_TEXTFIELD_WIDTH, LABEL_HEIGTH));
        ((JTextComponent)abiComboBox.getEditor().getEditorComponent()).setDocument(new ComboTextDocument(abiComboBox));
        //load description combo
        descComboBox = new JComboBox(descModel);
        descComboBox.setEditable(true);
        descComboBox.setPreferredSize(new Dimension (TEXTFIELD_WIDTH, LABEL_HEIGTH));
        ((JTextComponent)descComboBox.getEditor().getEditorComponent()).setDocument(new ComboTextDocument(descComboBox));

        //row6 : rectify position flag
        rectifyPosLabel  = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "GROSS_POSITION_RECT_LABEL"));
        rectifyPosLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        yRectPosButton = new JRadioButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "Y"), false);
        nRectPosButton = new JRadioButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "GIVEOUT_PANEL_N_RECTPOS"), false);

        // rectifyPos is compared with the literal "Y", the same value the save listener sends for
        // Yes, whatever the language's "Y" text is.
        if (rectifyPos.equals("Y"))
            yRectPosButton.setSelected(true);
        else
            nRectPosButton.setSelected(true);

        // The group keeps the two buttons mutually exclusive, so exactly one of Y or N stays
        // selected, the one set above.
        ButtonGroup rectifyPosButtonGroup = new ButtonGroup();
        rectifyPosButtonGroup.add(yRectPosButton);
        rectifyPosButtonGroup.add(nRectPosButton);

        //row7 : description code
        descCodeLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "DESCRIPTION_CODE"));
        descCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));

        descCodeTextField = new JTextField();
        // The document is installed before setText, so the initial description is inserted through
        // that document like typed text.
        descCodeTextField.setDocument(new SafeLimitedDocument(50));
        descCodeTextField.setPreferredSize(new Dimension(NORMAL_TEXTFIELD_WIDTH, LABEL_HEIGTH));
        descCodeTextField.setEnabled(true);
        descCodeTextField.setText(descCode);

        //row8 : activation date
        actDateLabel  = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "ACTIVATION_DATE"));
        actDateLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
        actDateField  = new JXDatePicker();
        // The picker's text is read-only, so the date changes only through the picker itself.
        actDateField.getEditor().setEditable(false);
        // Must run after actDateField exists and before the inactivation default below, which is
        // derived from this picker's date.
        initActDate();

        //row9 
        inactDateCheckBox = new JCheckBox();
        inactDateCheckBox.addActionListener( new InactDateToggleListener(this));
        inactDateLabel = new JLabel(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "INACTIVATION_DATE"));
        inactDateLabel.setPreferredSize(new Dimension(124, LABEL_HEIGTH));

        inactDateField =  new JXDatePicker();
        inactDateField.getEditor().setEditable(false);

        // "00000000" leaves the box clear; any other value ticks it and is parsed into the picker
        // below.
        if (this.origInactDate.equals("00000000"))
            inactDateCheckBox.setSelected(false);
        else
            inactDateCheckBox.setSelected(true);

        // setSelected does not fire the box's action listener, so the label and picker are synced
        // with its state explicitly here.
        setInactDateEnabled(inactDateCheckBox.isSelected());

        // The calendar starts at the current moment in the panel's locale; only day, month and
        // year are overwritten, so the time of day is kept.
        GregorianCalendar cal =  new GregorianCalendar(this.getLocale());

        if (!this.origInactDate.equals("00000000"))
        {
            //Conversion from String to Date
            cal.set(Calendar.DATE,  Integer.parseInt(origInactDate.substring(6,8)));
            // Calendar months are zero-based: a month field of "03" at characters 4 to 6 becomes
            // 2, which is Calendar.MARCH.
            cal.set(Calendar.MONTH, Integer.parseInt(origInactDate.substring(4,6))-1);
            cal.set(Calendar.YEAR,  Integer.parseInt(origInactDate.substring(0,4)));
            inactDateField.setDate(cal.getTime());
        }
        else
        {
            // With no inactivation date, the picker is given DateUtil.addDays of the activation
            // date and 1; it stays disabled until the box is ticked.
            inactDateField.setDate(DateUtil.addDays(actDateField.getDate(),1));
        }

        okButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "OK"));
        // The save listener gets the entry's fixed values directly, with defaultMember as the
        // receiver to send when no receiver item is selected.
        okButton.addActionListener(new SaveActionListener2(this, defaultMember, marketId, deliverAbiCode, clientCode));

        closeButton = new JButton(ResourceBundleRegistry.getString(this.tool.getToolUnit().getToolId(), "CLOSE"));
        closeButton.addActionListener(new CloseActionListener(this));

        row1Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row1Panel.add(marketIdLabel);
        row1Panel.add(marketIdComboBox);
        row2Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row2Panel.add(deliverAbiCodeLabel);
        row2Panel.add(deliverAbiCodeTextField);
        row3Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row3Panel.add(accTypeLabel);
        row3Panel.add(accTypeComboBox);
        row4Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row4Panel.add(clientCodeLabel);
        row4Panel.add(cliCodeTextField);
        row4Panel.add(shareWithReceiver);
        row5Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row5Panel.add(receiverAbiCodeLabel);
        row5Panel.add(abiComboBox);
        row5Panel.add(descComboBox);
        row6Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row6Panel.add(rectifyPosLabel);
        row6Panel.add(yRectPosButton);
        row6Panel.add(nRectPosButton);
        row7Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row7Panel.add(descCodeLabel);
        row7Panel.add(descCodeTextField);
        row8Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row8Panel.add(actDateLabel);
        row8Panel.add(actDateField);
        row9Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        row9Panel.add(inactDateCheckBox);
        row9Panel.add(inactDateLabel);
        row9Panel.add(inactDateField);

        // GridLayout(9, 0) means nine rows with the column count derived from the component count,
        // so the nine row panels stack in one column.
        upPanel.setLayout(new GridLayout(9, 0));
        upPanel.setBorder(new EtchedBorder());
        upPanel.add(row1Panel);
        upPanel.add(row2Panel);
        upPanel.add(row3Panel);
        upPanel.add(row4Panel);
        upPanel.add(row5Panel);
        upPanel.add(row6Panel);
        upPanel.add(row7Panel);
        upPanel.add(row8Panel);
        upPanel.add(row9Panel);

        buttonPanel.setLayout( new FlowLayout() );
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);

        //footer style for the button panel
        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");

        this.setLayout(new BorderLayout());
        this.add(upPanel, BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);

        //abi and description combo loading
        loadMemberItems(marketId);
        // Combos are filled only after the layout is built; the default member search below needs
        // the models loaded for the market.
        Object selectedValue = null;
        int counter = 0;
        //abiCode retrieve in order to show it
        boolean found = false;

        // Linear search of the receiver model for the item whose id equals defaultMember; counter
        // stops at the match. If none matches, this code selects nothing.
        for(counter=0; counter<abiModel.getSize(); counter++)
        {
            selectedValue = abiModel.getElementAt(counter);
            String value = ((ItemColumnValue) selectedValue).getItem().getId();

            if(value.equals(defaultMember))
            {
                found = true;
                break;
            }
        }

        if(found)
        {
            //set default member selected in the combo
            abiComboBox.setSelectedIndex(counter);
        }
    }

    /** loads the abi and description combos with the abis of the given market */
    private void loadMemberItems(String marketId)
    {
        //only the abis belonging to the given market are stored
        if(!abiModel.isEmpty())
            abiModel.clear();
        // Starts from every active series in the data store and keeps, in the store's order, those
        // whose market id equals marketId.
        Vector abis = ClearingDataStore.getInstance().getSortedActiveSeries();
        Vector marketAbis =  new Vector();

        for(int i=0; i<abis.size();i++)
        {
            // Each entry is cast to MarketEntry, so the store's Vector must hold only those.
            MarketEntry entry = (MarketEntry)abis.elementAt(i);
            if(entry.getMarketId().equals(marketId))
                marketAbis.add(entry);
        }
        // The same filtered Vector feeds both models, one for ids and one for descriptions.
        abiModel.setItems(marketAbis);

        descModel.setItems(marketAbis);
    }

    /** init activation date*/
    private void initActDate()
    {
       // The base is the current moment in the panel's locale; a stored date overwrites its day,
       // month and year.
       GregorianCalendar cal =  new GregorianCalendar(this.getLocale());

       if (!this.origActDate.equals("00000000"))
       {
           //Conversion from String to Date
           cal.set(Calendar.DATE,  Integer.parseInt(origActDate.substring(6,8)));
           cal.set(Calendar.MONTH, Integer.parseInt(origActDate.substring(4,6))-1);
           cal.set(Calendar.YEAR,  Integer.parseInt(origActDate.substring(0,4)));
           actDateField.setDate(cal.getTime());
       }
       else
       {
           // Without a stored date, the default is DateUtil.addDays of the current moment and 1.
           actDateField.setDate(DateUtil.addDays(cal.getTime(),1));
       }
    }

    /** enable or not inactivation date fields.
     @param enabled - the new enabled value
     */
    final void setInactDateEnabled(boolean enabled)
    {
        // Only the label and picker change; the checkbox stays enabled so the user can tick it
        // again.
        inactDateLabel.setEnabled(enabled);
        inactDateField.setEnabled(enabled);
    }


}
