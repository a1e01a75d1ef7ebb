/*
 * Builds and serves the give-up entry form: init() lays out nine labelled rows (market, delivering
 * ABI code and description, receiver ABI, account type, client code with a trader-assigned
 * checkbox, additional info, open/close/assigned choice, description code, activation date) above
 * Insert and Cancel buttons. The constructor only sets the layout, so init() must run before any
 * other method touches the components. Choosing a market fires MarketSelectionListener3, which
 * calls loadAbisForMarket and refills the receiver box. InsertActionListener2 later reads the
 * fields, and CancelActionListener3 closes the owner. reset() clears most inputs so the form can
 * be reused.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.automaticgiveup.BaseToolPanel;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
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
import it.brilevik.gatemarket.util.Market;

public class GiveUpInputPanel extends BaseToolPanel {

	/**
	 * Formats the activation date for submission as eight digits: the year, then a two-digit month
	 * and a two-digit day. InsertActionListener2 reads this field directly.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$

	/**
	 * Every label gets this fixed 105 by 22 size so that, with each row left-aligned by
	 * FlowLayout, the controls after the labels start at the same x in all nine rows.
	 */
	private static final int LABEL_WIDTH = 105;
	private static final int LABEL_HEIGTH = 22;
	private static final int SMALL_TEXTFIELD_WIDTH = 120;
	private static final int SMALL_TEXTFIELD_HEIGTH = 22;
	private static final int LARGE_TEXTFIELD_WIDTH = 195;
	private static final int LARGE_TEXTFIELD_HEIGTH = 22;
	/**
	 * Width used for the ABI description combo box; the 70-wide short value is used for the ABI
	 * code box.
	 */
	protected static final int TEXTFIELD_WIDTH = 240;
	protected static final int TEXTFIELD_HEIGTH = 22;
	protected static final int TEXTFIELD_WIDTH_SHORT = 70;

	private AbiComboBoxModel abiModel;// linked with the abi code comboItem
	private AbiComboBoxModel descModel;// linked with the abi description comboItem
	private JComboBox descComboBox;

	/**
	 * One panel per form row; init() stacks them in order in fieldsPanel's single column.
	 */
	JPanel row1Panel;
	JPanel row2Panel;
	JPanel row3Panel;
	JPanel row4Panel;
	JPanel row5Panel;
	JPanel row6Panel;
	JPanel row7Panel;
	JPanel row8Panel;
	JPanel row9Panel;
	JLabel marketLabel;
	JLabel deliverAbiLabel;
	JLabel receiverAbiLabel;
	JLabel accTypeLabel;
	JLabel cliCodeLabel;
	JLabel addInfoLabel;
	JLabel openCloseLabel;
	JLabel descCodeLabel;
	JLabel actDateLabel;

	/**
	 * Package-visible so the listener classes can read the selections and, for the receiver box,
	 * swap its model.
	 */
	JComboBox marketIdComboBox;
	JComboBox abiComboBox;
	JComboBox receiverAbiComboBox;
	JRadioButton hRadioButton;
	JRadioButton cRadioButton;
	JTextField cliCodeTextField;
	JTextField addInfoTextField;
	JRadioButton oButton;
	JRadioButton cButton;
	JRadioButton tButton;
	JTextField descCodeTextField;
	JXDatePicker actDateField;

	JButton insertButton;
	JButton cancelButton;

	/**
	 * Only stores the tool and sets the border layout; no component exists until init() runs.
	 */
	public GiveUpInputPanel(ToolWindow tool, AddGiveOutDialog dialog) {
		super(tool, dialog);
		this.tool = tool;
		this.setLayout(new BorderLayout());
	}

	/**
	 * Creates every component, wires the listeners and assembles the panel, so it must run before
	 * the panel is shown or reset() is called.
	 */
	public void init() {
		innerPanel = new JPanel(new BorderLayout());
		// Nine rows with zero columns lets GridLayout derive the column count: 9 row panels over 9
		// rows gives one column of equal-height rows.
		fieldsPanel = new JPanel(new GridLayout(9, 0));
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
		row6Panel = new JPanel();
		row6Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row7Panel = new JPanel();
		row7Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row8Panel = new JPanel();
		row8Panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		row9Panel = new JPanel();
		row9Panel.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Labels use keys scoped to this tool's id, while the account type radio texts use the
		// single-argument lookup.
		marketLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"MARKET"));
		marketLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		deliverAbiLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"DELIVER_MEMBER"));
		deliverAbiLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		receiverAbiLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"RECEIVER_MEMBER"));
		receiverAbiLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		accTypeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ACCOUNT_TYPE"));
		accTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		cliCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLIENT_CODE"));
		cliCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		addInfoLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ADDITIONAL_INFO"));
		addInfoLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		openCloseLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"OPEN_CLOSE"));
		openCloseLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		descCodeLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"DESCRIPTION_CODE"));
		descCodeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		actDateLabel = new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"ACTIVATION_DATE"));
		actDateLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		insertButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"INSERT"));

		// A tool capability of 1 starts Insert disabled; MarketSelectionListener3 re-enables it
		// only when the capability is not 1.
		if (tool.getToolCapability() == 1)
			insertButton.setEnabled(false);

		// Both models share one AbiDataSet and point at each other. They differ only in the last
		// argument: 0 for the code box and 1 for the description box.
		AbiDataSet dataSet = new AbiDataSet();
		abiModel = new AbiComboBoxModel(null, dataSet, 0);
		descModel = new AbiComboBoxModel(null, dataSet, 1);
		abiModel.setLinkedModel(descModel);
		descModel.setLinkedModel(abiModel);

		abiComboBox = new JComboBox(abiModel);
		abiComboBox.setEditable(true);
		abiComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH_SHORT, TEXTFIELD_HEIGTH));
		// Each editable box's text editor gets a ComboTextDocument built on that same box,
		// replacing the editor's default document.
		ComboTextDocument abiTextDoc = new ComboTextDocument(abiComboBox);
		JTextComponent abiEditor = (JTextComponent) abiComboBox.getEditor().getEditorComponent();
		abiEditor.setDocument(abiTextDoc);

		descComboBox = new JComboBox(descModel);
		descComboBox.setEditable(true);
		descComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		ComboTextDocument descTextDoc = new ComboTextDocument(descComboBox);
		JTextComponent descEditor = (JTextComponent) descComboBox.getEditor().getEditorComponent();
		descEditor.setDocument(descTextDoc);

		// Starts with an empty model; MarketSelectionListener3 replaces it with the selected
		// market's series ids.
		receiverAbiComboBox = new JComboBox();

		// add markets to market combobox
		Collection markets = ClearingDataStore.getInstance().getProducts();
		Vector marketsVector = new Vector();
		Iterator iter = markets.iterator();
		// Stays -1 when no product matches the current product id.
		int selectedIndex = -1;
		String selectedMarketId = ClearingDataStore.getInstance().getCurrentProductId();
		while (iter.hasNext()) {
			Market market =  (Market)iter.next();
			if (market.getId().equals(selectedMarketId)) {
				// The vector's size before the add is the index this market is about to get. With
				// products A, B, C and current B, B is found when the size is 1. A later product
				// with the same id would override it.
				selectedIndex = marketsVector.size();
			}
			marketsVector.add(market);
		}

		marketIdComboBox = new JComboBox(marketsVector);
		marketIdComboBox.setRenderer(new MarketCellRenderer());
		// The listener is added only after the ABI models, both ABI boxes, the receiver box and
		// the Insert button exist, because the next line fires it and MarketSelectionListener3
		// uses all of them.
		marketIdComboBox.addActionListener(new MarketSelectionListener3(this));
		// JComboBox fires an action event even when the index is unchanged, so this call runs
		// MarketSelectionListener3 once and fills the lists for the starting market.
		marketIdComboBox.setSelectedIndex(selectedIndex);

		hRadioButton = new JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_PROPER_CHAR"), true);
		cRadioButton = new JRadioButton(ResourceBundleRegistry.getString("ACCOUNT_TYPE_CPART_CHAR"), false);
		ButtonGroup accGroup = new ButtonGroup();
		accGroup.add(hRadioButton);
		accGroup.add(cRadioButton);
		// The client code, additional info and description code fields each get a
		// SafeLimitedDocument, sized 9, 16 and 50.
		cliCodeTextField = new JTextField(""); //$NON-NLS-1$
		cliCodeTextField.setDocument(new SafeLimitedDocument(9));
		cliCodeTextField.setPreferredSize(new Dimension(LARGE_TEXTFIELD_WIDTH, LARGE_TEXTFIELD_HEIGTH));
		// Kept only as a local: the insert listener receives it directly, and reset() does not
		// clear it.
		JCheckBox assignedField = new JCheckBox("Assigned by Trader");
		addInfoTextField = new JTextField(""); //$NON-NLS-1$
		addInfoTextField.setDocument(new SafeLimitedDocument(16));
		addInfoTextField.setPreferredSize(new Dimension(LARGE_TEXTFIELD_WIDTH, LARGE_TEXTFIELD_HEIGTH));
		descCodeTextField = new JTextField(""); //$NON-NLS-1$
		descCodeTextField.setDocument(new SafeLimitedDocument(50));
		descCodeTextField.setPreferredSize(new Dimension(LARGE_TEXTFIELD_WIDTH, LARGE_TEXTFIELD_HEIGTH));

		// The default activation date is one day ahead of the current time, via DateUtil.addDays
		// with 1. The picker's text editor is then made non-editable.
		GregorianCalendar cal = new GregorianCalendar(this.getLocale());
		Date nowTime = cal.getTime();
		Date date = DateUtil.addDays(nowTime, 1);
		actDateField = new JXDatePicker(date);
		actDateField.getEditor().setEditable(false);

		oButton = new JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"OPEN"), false);
		cButton = new JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"CLOSE"), false);
		tButton = new JRadioButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(),"GIVEUP_RADIO_ASSIGNED"), false);
		ButtonGroup openCloseGroup = new ButtonGroup();
		openCloseGroup.add(oButton);
		openCloseGroup.add(cButton);
		openCloseGroup.add(tButton);
		oButton.setSelected(true);

		row1Panel.add(marketLabel);
		row1Panel.add(marketIdComboBox);

		row2Panel.add(deliverAbiLabel);
		row2Panel.add(abiComboBox);
		row2Panel.add(descComboBox);

		row3Panel.add(receiverAbiLabel);
		row3Panel.add(receiverAbiComboBox);

		row4Panel.add(accTypeLabel);
		row4Panel.add(hRadioButton);
		row4Panel.add(cRadioButton);

		row5Panel.add(cliCodeLabel);
		row5Panel.add(cliCodeTextField);
		row5Panel.add(assignedField);

		row6Panel.add(addInfoLabel);
		row6Panel.add(addInfoTextField);

		row7Panel.add(openCloseLabel);
		row7Panel.add(oButton);
		row7Panel.add(cButton);
		row7Panel.add(tButton);

		row8Panel.add(descCodeLabel);
		row8Panel.add(descCodeTextField);

		row9Panel.add(actDateLabel);
		row9Panel.add(actDateField);

		fieldsPanel.add(row1Panel);
		fieldsPanel.add(row2Panel);
		fieldsPanel.add(row3Panel);
		fieldsPanel.add(row4Panel);
		fieldsPanel.add(row5Panel);
		fieldsPanel.add(row6Panel);
		fieldsPanel.add(row7Panel);
		fieldsPanel.add(row8Panel);
		fieldsPanel.add(row9Panel);

		insertButton.addActionListener(new InsertActionListener2(this, assignedField));

		cancelButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CANCEL")); //$NON-NLS-1$
		cancelButton.addActionListener(new CancelActionListener3(this));

		buttonPanel.add(insertButton);
		buttonPanel.add(cancelButton);
		LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
		innerPanel.add(fieldsPanel, BorderLayout.CENTER);
		innerPanel.add(buttonPanel, BorderLayout.SOUTH);
		this.add(innerPanel, BorderLayout.CENTER);
	}

	/**
	 * Replaces both ABI lists with the active series for one market. It filters the data store's
	 * sorted series by market id, keeping their order, and hands the same vector to the code and
	 * description models. For entries with market ids X, Y, X and marketId X, both lists get the
	 * first and third entries.
	 */
	final void loadAbisForMarket(String marketId) {
		// The code model is cleared only when it holds items; the description model just receives
		// the new items.
		if (!abiModel.isEmpty())
			abiModel.clear();

		// fill vector with abi entries
		Vector abiCodeVector = ClearingDataStore.getInstance().getSortedActiveSeries();
		Vector abiVector = new Vector();
		for (int i = 0; i < abiCodeVector.size(); i++) {
			MarketEntry entry = (MarketEntry) abiCodeVector.elementAt(i);
			if (entry.getMarketId().equals(marketId))
				abiVector.add(entry);
		}
		abiModel.setItems(abiVector);
		descModel.setItems(abiVector);
	}

	/**
	 * reset all the fields to the original state
	 */
	@Override
	public void reset() {
		// Index -1 clears the code selection. The market, description box, checkbox and activation
		// date are left as they are.
		abiComboBox.setSelectedIndex(-1);
		hRadioButton.setSelected(true);
		cRadioButton.setSelected(false);
		cliCodeTextField.setText(""); //$NON-NLS-1$
		addInfoTextField.setText(""); //$NON-NLS-1$
		receiverAbiComboBox.setSelectedIndex(-1);
		oButton.setSelected(true);
		cButton.setSelected(false);
		tButton.setSelected(false);
		descCodeTextField.setText(""); //$NON-NLS-1$
	}

	/**
	 * Returns the selected market's id. A selected String is returned as is, and an empty
	 * selection reaches the else branch and yields null, since casting null to String succeeds.
	 */
	public String getMarketId() {
		Object item = marketIdComboBox.getSelectedItem();
		if (item instanceof Market)
			return ((Market)marketIdComboBox.getSelectedItem()).getId();
		else
			return (String) marketIdComboBox.getSelectedItem();
	}
}
