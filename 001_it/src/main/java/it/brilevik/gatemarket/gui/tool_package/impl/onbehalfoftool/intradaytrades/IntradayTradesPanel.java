/*
 * Builds the filter bar for querying intraday trades: sub-market check boxes, instrument, member
 * combo, order reference, two market-time fields and Clear and Query buttons. configure must run
 * after construction, because it creates the check boxes, builds every field and then attaches the
 * models and listeners. Query turns the inputs into one QueryRequest per sub-market and passes the
 * list to the RowDataModel listener, or shows an error dialog when validation fails. getParameters
 * and setParameters save and restore the filters as a string map, and setParameters also runs the
 * query. Check-box changes call notifyListener, which sends the query text, or null when the
 * inputs are invalid.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.ArrowScrollPanel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import unnamed.MarketTimeField;
import unnamed.MemberConfig;
import unnamed.MemberEntry;
import unnamed.QueryRequest;
import unnamed.TableUtils;
import unnamed.ValidationException;

public class IntradayTradesPanel extends JPanel implements ActionListener,
		ItemListener {

	/**
	 * One check box per market from configMember.Ia(), sorted by action command. It stays null
	 * until configure runs.
	 */
	public List<JCheckBox> lsCheckBox;

	/**
	 * Cleanup runnables that dispose runs in order. configure adds one DayCountingComboHandler per
	 * check box.
	 */
	private List<Runnable> lsRemovableElement;

	/**
	 * Gets query lists through a, query text through iA and clear notices through hn, and supplies
	 * the w() value used for i18n lookups and the time fields. dispose sets it to null.
	 */
	private RowDataModel listener;

	MemberConfig configMember;

	public JTextField instrTextField;

	public ComponentBase members;

	public JTextField ordRefTextField;

	public TimeField fromTimeField;

	public TimeField toTimeField;

	public JButton buttonClear;

	public JButton buttonQuery;

	/**
	 * Created in configure from configMember.Ib(). itemStateChanged updates it for each market
	 * that is toggled.
	 */
	public FilteredComboBoxModel comboBoxModel;

	/**
	 * Shared by the instrument field, the order reference field and the member combo, so each is
	 * 150 by 21 pixels.
	 */
	private final static Dimension FIELD_PREFERRED_SIZE = new Dimension(150, 21);

	// side panel components
	public TitledBorder tFromTimeField;

	/**
	 * The titles of these borders are also the keys that buildRequests writes into each request's
	 * parameter map, so changing a title changes the query keys.
	 */
	public TitledBorder tToTimeField;

	public TitledBorder tMembers;

	public TitledBorder tInstrTextField;

	public JLabel lWarning;

	private TitledBorder tOrdRefTextField;

	public TitledBorder tSubMarkets;

	public IntradayTradesPanel(RowDataModel listener) {
		super();
		this.listener = listener;
		lsRemovableElement = new ArrayList();
	}

	public Instrument getExtraPanel() {
		return null;
	}

	/**
	 * The order matters here: buildLayout creates the fields, the member combo and the buttons,
	 * and only after that can the combo model and the document and time listeners be attached.
	 * Calling configure twice would add a second set of check boxes and handlers.
	 */
	public void configure(MemberConfig configMember) {
		this.configMember = configMember;
		List lsAva = configMember.Ia();

		lsCheckBox = new ArrayList();
		Iterator it = lsAva.iterator();
		JCheckBox checkBox = null;
		Market market = null;

		while (it.hasNext()) {
			market = (Market) it.next();
			// The label is localized from market.jo, while the action command is
			// market.toString(). itemStateChanged matches on the action command and
			// selectByCommand matches on it too.
			checkBox = new JCheckBox(ToolInstance.getI18NString(listener
					.w(), market.jo));
			checkBox.setActionCommand(market.toString());
			lsCheckBox.add(checkBox);
			checkBox.addItemListener(this);
			lsRemovableElement.add(new DayCountingComboHandler(this, checkBox, this));
		}
		// Sorting happens after the handlers are created, so it changes only the order in which
		// boxes are shown and iterated.
		Collections.sort(lsCheckBox, new ActionCommandComparator(this));
		buildLayout(lsCheckBox);

		// init members field according to available members.

		comboBoxModel = new FilteredComboBoxModel(this, configMember.Ib());
		members.setModel(comboBoxModel);
		members.b(configMember.Ie());

		// document listener shared by instrument and order reference fields
		EditorPanel editorPanel = new EditorPanel(this);
		// One EditorPanel instance listens to both the instrument document and the order reference
		// document.
		instrTextField.getDocument().addDocumentListener(editorPanel);
		DataSourceInfo dsInfo = new DataSourceInfo(this);
		members.a(dsInfo);

		ordRefTextField.getDocument().addDocumentListener(editorPanel);

		// listener shared by both time fields.
		AlgorithmListener algorithm = new AlgorithmListener(this);
		fromTimeField.a(algorithm);
		toTimeField.a(algorithm);
	}

	/**
	 * Notify listener that an event has occured which changes fields value.
	 */
	final void notifyListener() {
		// If validation fails, sQry stays null and the listener receives null instead of query
		// text.
		String sQry = null;
		try {
			sQry = buildRequests().toString();
		} catch (ValidationException e) {
			// do nothing: no query is returned to controller.
		}
		listener.iA(sQry);
	}

	/**
	 * Lays out one GridBag row whose columns are numbered by position from 0 to 6: sub-markets,
	 * instrument, member, order ref, from time, to time and buttons. The row sits in a
	 * left-aligned flow panel wrapped in an ArrowScrollPanel.
	 */
	private void buildLayout(List lsCheckBox) {

		setLayout(new BorderLayout());

		JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// build primary panel.
		// It contains side controls for query a set of intraday trades.

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		int position = 0;

		c.gridx = position++;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 2, 2);
		panel.add(buildSubMarketsPanel(lsCheckBox), c);

		c = new GridBagConstraints();
		c.gridx = position++;
		c.gridy = 0;
		// need no to be filled vertically
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 2, 2);

		panel.add(buildInstrumentPanel(), c);

		c = new GridBagConstraints();
		c.gridx = position++;
		c.gridy = 0;
		// need no to be filled vertically
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 2, 2);

		panel.add(buildMemberPanel(), c);

		c = new GridBagConstraints();
		c.gridx = position++;
		c.gridy = 0;
		// need no to be filled vertically
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 2, 2);

		panel.add(buildOrderRefPanel(), c);

		c = new GridBagConstraints();
		c.gridx = position++;
		c.gridy = 0;
		// need no to be filled vertically
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 2, 2);

		panel.add(buildFromTimePanel(), c);

		c = new GridBagConstraints();
		c.gridx = position++;
		c.gridy = 0;
		// need no to be filled vertically
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 2, 2);

		panel.add(buildToTimePanel(), c);

		c = new GridBagConstraints();
		c.gridx = position++;
		c.gridy = 0;
		// need no to be filled vertically
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 2, 2);

		panel.add(buildButtonPanel(), c);

		// These commands must match the strings that actionPerformed compares. The buttons exist
		// only once buildButtonPanel has run above.
		buttonClear.setActionCommand("clear");
		buttonQuery.setActionCommand("query");

		buttonClear.addActionListener(this);
		buttonQuery.addActionListener(this);

		centerPanel.add(panel);

		add(new ArrowScrollPanel(centerPanel), BorderLayout.CENTER);

		// layout configured
	}

	private JPanel buildSubMarketsPanel(List lsCheckBox) {
		JPanel ret = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		Iterator it = lsCheckBox.iterator();
		while (it.hasNext()) {
			ret.add((JCheckBox) it.next());
		}

		tSubMarkets = BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(), "Sub Markets");

		ret.setBorder(tSubMarkets);
		return ret;
	}

	/**
	 * Commands other than "clear" and "query" are ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String sAction = e.getActionCommand();
		if (sAction.equals("clear")) {
			clearFields();
		} else if (sAction.equals("query")) {
			query();
		}
	}

	/**
	 * Each check box that goes from selected to cleared fires itemStateChanged, so the listener
	 * can get several notifyListener calls before the final hn call.
	 */
	private void clearFields() {
		instrTextField.setText("");
		comboBoxModel.setSelectedItem(null);
		ordRefTextField.setText("");
		fromTimeField.setText(null);
		toTimeField.setText(null);
		Iterator it_checks = lsCheckBox.iterator();
		while (it_checks.hasNext()) {
			JCheckBox checkBox_i = (JCheckBox) it_checks.next();
			checkBox_i.setSelected(false);
		}
		listener.hn();
	}

	private void query() {
		try {
			// build query map.
			List lsParams = buildRequests();
			// perform query.
			listener.a(lsParams, null);
		} catch (ValidationException vex) {
			// On a ValidationException, shows a modal error message titled with the localized
			// "ERROR" text and the exception message. A ClearButtonHandler watches the dialog's
			// option pane for property changes.
			TableUtils.a(IntradayTradesPanel.this, false);
			MessageDialog p = ToolFrame.getMessagePane((JFrame) SwingUtilities
					.getWindowAncestor(IntradayTradesPanel.this), false,
					ToolInstance.getI18NString(listener.w(),
							"ERROR"), vex.getMessage(),
					0, -1);
			p.getOptionPane().addPropertyChangeListener(
					new ClearButtonHandler(this, this));
			p.setVisible(true);
		}
	}

	/**
	 * Builds one QueryRequest for each sub-market string that TableUtils.a derives from the check
	 * boxes. If that list is empty, the result is empty and no member check runs. Each request
	 * gets a LinkedHashMap, so its keys keep this order: "SubMarket", "Instrument", "Member",
	 * "OrderRef", "From MktTime", "To MktTime". It also gets a user-input text built by
	 * TableUtils.a, and the market goes only into that text.
	 */
	private List buildRequests() throws ValidationException {

		List lsMkts = TableUtils
				.a(lsCheckBox, listener.w());

		List reqList = new ArrayList();
		Map params = null;

		// make a query for each sub-market available.
		for (int i = 0; i < lsMkts.size(); i++) {

			params = new LinkedHashMap();
			StringBuilder userInputBuffer = new StringBuilder();

			// Element 0 is used as the market and element 1 as the sub-market.
			String[] macroParams = GuiConstants.jW((String) lsMkts
					.get(i));
			// retrieve Market and subMarket parameters
			TableUtils.a(userInputBuffer, "Market", macroParams[0]);
			params.put("SubMarket", macroParams[1]);
			TableUtils.a(userInputBuffer, "SubMarket", macroParams[1]);

			// retrieve Instrument code.
			String value = instrTextField.getText();

			// An empty instrument becomes the wildcard, and any other text is upper-cased, so
			// "abc" is sent as "ABC". The order reference below follows the same rule.
			value = (value == null || value.length() == 0) ? TableUtils.WILDCARD : value
					.toUpperCase();
			params.put(tInstrTextField.getTitle(), value);
			TableUtils.a(userInputBuffer, "InstrKey", value);

			// retrieve member.
			Object m = members.getSelectedItem();
			String filterText = members.aJQ();

			// Passes when an item is selected, or when nothing is selected and the editor text is
			// empty, which becomes the wildcard. No selection with typed text such as "XYZ", or
			// with null text, throws INVALID_MEMBER. The map value comes from wV(), while the
			// input text uses lu().
			if (m != null || (filterText != null && filterText.length() <= 0)) {
				if (m != null) {
					MemberEntry member = (MemberEntry) m;
					value = member.wV();
				} else {
					value = TableUtils.WILDCARD;
				}
				params.put(tMembers.getTitle(), value);
				TableUtils.a(userInputBuffer, "MktMember", (m == null ? TableUtils.WILDCARD
						: ((MemberEntry) m).lu()));
			} else
				throw new ValidationException(ToolInstance
						.getI18NString(listener.w(),
								"INVALID_MEMBER"));
			

			value = ordRefTextField.getText();
			value = (value == null || value.length() == 0) ? TableUtils.WILDCARD : value
					.toUpperCase();
			params.put(tOrdRefTextField.getTitle(), value);
			TableUtils.a(userInputBuffer, "OrderRef", value);

			// retrieve StartTime code.
			value = TableUtils.a(fromTimeField, toTimeField, true,
					"From MktTime", "To MktTime");
			params.put(tFromTimeField.getTitle(), value);
			TableUtils.a(userInputBuffer, "StartTime", value);

			// retrieve EndTime code.
			value = TableUtils.a(toTimeField, fromTimeField, false,
					"From MktTime", "To MktTime");
			params.put(tToTimeField.getTitle(), value);
			TableUtils.a(userInputBuffer, "EndTime", value);

			QueryRequest qry = new QueryRequest(userInputBuffer.toString(),
					macroParams[0], macroParams[1], params);
			reqList.add(qry);
		}
		return reqList;
	}

	/**
	 * Does nothing on null or empty input. The wildcard selects every box. Any other command
	 * selects only the box whose action command matches exactly and clears the rest, so with boxes
	 * A and B the command "A" leaves A on and B off.
	 */
	private void selectByCommand(String sCommand) {
		if (null == sCommand || sCommand.length() == 0)
			return;

		boolean bSelectAll = sCommand.equals(TableUtils.WILDCARD);

		Iterator it = lsCheckBox.iterator();
		while (it.hasNext()) {
			JCheckBox checkBox_i = (JCheckBox) it.next();
			checkBox_i.setSelected(bSelectAll
					|| checkBox_i.getActionCommand().equals(sCommand));
		}
	}

	/**
	 * Clears every box first. Then, for each non-empty entry, it selects each box with the same
	 * market whose sub-market matches, or every box of that market when the entry's sub-market is
	 * the wildcard. The second pass only selects boxes and never clears them.
	 */
	private void selectSubMarkets(List lsSubMarkets) {

		Iterator it_checkBox = lsCheckBox.iterator();
		// deselect any check box
		while (it_checkBox.hasNext()) {
			((JCheckBox) it_checkBox.next()).setSelected(false);
		}

		// for each sub market item, select corresponding compatible check box
		// item.
		Iterator it_sm = lsSubMarkets.iterator();
		while (it_sm.hasNext()) {
			String actionCommand_i = (String) it_sm.next();
			// skip null action command
			if (null == actionCommand_i || actionCommand_i.length() == 0)
				continue;
			String[] mktAndSubMarket_i = GuiConstants
					.jW(actionCommand_i);

			it_checkBox = lsCheckBox.iterator();
			while (it_checkBox.hasNext()) {
				JCheckBox checkBox_i = (JCheckBox) it_checkBox.next();
				String[] checkMktAndSubMarket_i = GuiConstants
						.jW(checkBox_i.getActionCommand());
				// compute condition for this submarket
				boolean condition = (mktAndSubMarket_i[1]
						.equals(TableUtils.WILDCARD) || mktAndSubMarket_i[1]
						.equals(checkMktAndSubMarket_i[1]))
						&& mktAndSubMarket_i[0]
								.equals(checkMktAndSubMarket_i[0]);
				// if condition is met, select this submarket.
				if (condition)
					checkBox_i.setSelected(condition);
			}
		}
	}

	private JPanel buildInstrumentPanel() {

		instrTextField = new JTextField();
		instrTextField.setPreferredSize(FIELD_PREFERRED_SIZE);

		JPanel instPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		instPanel.add(instrTextField);

		tInstrTextField = BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(), "Instrument");

		instPanel.setBorder(tInstrTextField);

		return instPanel;
	}

	private JPanel buildMemberPanel() {

		// transactor is a combo box
		members = new ComponentBase();
		members.setPreferredSize(FIELD_PREFERRED_SIZE);
		members.setEditable(true);

		JPanel transactorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,
				0));

		transactorPanel.add(members);

		tMembers = BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(), "Member");

		transactorPanel.setBorder(tMembers);

		return transactorPanel;
	}

	private JPanel buildOrderRefPanel() {

		// ordRef is a text field.
		ordRefTextField = new JTextField();
		ordRefTextField.setPreferredSize(FIELD_PREFERRED_SIZE);

		JPanel referencePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		referencePanel.add(ordRefTextField);

		tOrdRefTextField = BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(), "OrderRef");

		referencePanel.setBorder(tOrdRefTextField);

		return referencePanel;
	}

	private JPanel buildFromTimePanel() {

		fromTimeField = new MarketTimeField(listener.w());
		MarketTimeField rTimeField = (MarketTimeField) fromTimeField;
		rTimeField
				.oa("--:--:--");
		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		timePanel.add(fromTimeField);

		tFromTimeField = BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(), "From MktTime");

		timePanel.setBorder(tFromTimeField);

		return timePanel;
	}

	private JPanel buildToTimePanel() {

		toTimeField = new MarketTimeField(listener.w());
		MarketTimeField rTimeField = (MarketTimeField) toTimeField;
		rTimeField
				.oa("--:--:--");
		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		timePanel.add(toTimeField);

		tToTimeField = BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(), "To MktTime");

		timePanel.setBorder(tToTimeField);

		return timePanel;
	}

	private JPanel buildButtonPanel() {
		// build buttons.
		buttonClear = new JButton("Clear");
		buttonQuery = new JButton("Query");

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.add(buttonClear);
		buttonPanel.add(buttonQuery);

		buttonPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEmptyBorder(), " "));

		return buttonPanel;
	}

	/**
	 * Runs every registered cleanup runnable and then drops listener and configMember. After this,
	 * any call that reaches them, such as query or a check-box change, fails with a
	 * NullPointerException.
	 */
	public void dispose() {
		Iterator it = lsRemovableElement.iterator();
		while (it.hasNext()) {
			((Runnable) it.next()).run();
		}
		listener = null;
		configMember = null;
	}

	/**
	 * Stores raw field text under InstrKey, OrderRef, StartTime and EndTime, without upper-casing
	 * or wildcards. MktMember holds the selected member's lu() or null. SubMarket holds the
	 * DataConverter.v encoding of the sub-market list and is left out when that list fails
	 * validation. setParameters reads the same keys.
	 */
	public Map getParameters() {
		Map params = new HashMap();
		params.put("InstrKey", instrTextField.getText());
		MemberEntry member = (MemberEntry) members.aJU();
		params.put("MktMember", (member == null ? null : member.lu()));

		params.put("OrderRef", ordRefTextField.getText());
		params.put("StartTime", fromTimeField.getText());
		params.put("EndTime", toTimeField.getText());

		try {
			params.put("SubMarket", DataConverter
					.v(TableUtils.a(lsCheckBox, listener.w())));
		} catch (ValidationException e) {
			// do nothing.
		}

		return params;
	}

	public void setParameters(Map params) {

		instrTextField.setText((String) params.get("InstrKey"));

		instrTextField.setText((String) params.get("InstrKey"));

		// member field must be filled and combo item for this member must be
		// selected
		String sMemberName = (String) params.get("MktMember");

		boolean bFound = false;
		MemberEntry me = null;
		// A linear scan that stops at the first member whose lu() equals the saved name. A null or
		// unknown name finds nothing, so the selection is cleared.
		for (int i = 0; i < members.getModel().getSize() && !bFound; i++) {
			me = (MemberEntry) members.getModel().getElementAt(i);
			bFound = me.lu().equals(sMemberName);
		}

		if (!bFound) {
			members.setSelectedItem(null);
		} else
			members.setSelectedItem(me);

		// set text into Order Ref field.
		ordRefTextField.setText((String) params.get("OrderRef"));

		fromTimeField.setText((String) params.get("StartTime"));
		toTimeField.setText((String) params.get("EndTime"));

		// When DataConverter.E returns null, the value is treated as a single command, either the
		// wildcard or one exact box. Otherwise it is treated as a list of sub-market entries.
		String sMkt_sMkt = (String) params.get("SubMarket");
		Object lsSubMarkets__ = DataConverter.E(sMkt_sMkt);

		if (lsSubMarkets__ == null) {
			selectByCommand(sMkt_sMkt);
		} else {
			selectSubMarkets((List) lsSubMarkets__);
		}

		// perform the query
		query();
	}

	/**
	 * Finds the configured market whose toString equals the toggled box's action command. For that
	 * market it updates the combo model, clears the editor, reloads the members and then restores
	 * the previous editor text only if the model still holds it. For example, text "X" that the
	 * model no longer holds leaves both the selection and the editor empty. notifyListener runs
	 * even when no market matches.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {

		boolean bCommand = (e.getStateChange() == ItemEvent.SELECTED);
		String sActionCommand = ((AbstractButton) e.getSource())
				.getActionCommand();
		List lsMkt = configMember.Ia();
		boolean bFound = false;
		Market m = null;
		for (int i = 0; i < lsMkt.size() && !bFound; i++) {
			m = (Market) lsMkt.get(i);
			bFound = m.toString().equals(sActionCommand);
		}

		if (bFound) {
			this.comboBoxModel.setMemberSelected(m, bCommand);
			Object o_thisField = members.aJQ();
			JTextComponent _cm = (JTextComponent) members
					.getEditor().getEditorComponent();
			_cm.setText("");
			// now set new members list
			members.b(configMember
					.Ie());
			// now if selected item still exist, select again, otherwise, set
			// null.
			if (o_thisField != null
					&& this.comboBoxModel.getIndexOf((String) o_thisField) == -1) {
				comboBoxModel.setSelectedItem(null);
				_cm.setText("");
			} else {
				comboBoxModel.setSelectedItem((String) o_thisField);
				_cm.setText(o_thisField == null ? "" : o_thisField.toString());
			}
		}
		notifyListener();
	}
}
