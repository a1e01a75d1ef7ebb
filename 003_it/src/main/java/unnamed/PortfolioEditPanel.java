/*
 * Form for editing a portfolio that adds an account type choice and a list of chosen members per
 * market to the fields of PortfolioFormPanel. Choosing a market fills the available members list
 * through refreshMemberChoices. A double click adds the selected entry to customMemberList under
 * that market, and each row's delete button comes back through onMemberDeleted. getValues writes
 * the chosen members into "MembersList" as market,member pairs joined by '|', and setValues reads
 * them back.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.FieldLabels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import it.brilevik.gatemarket.util.Market;

public class PortfolioEditPanel extends PortfolioFormPanel implements MemberActionHandler {

	/**
	 * Members chosen so far, one row per market id.
	 */
	protected MemberListPanel customMemberList;
	private JPanel memberListContainer;
	private JPanel listBoxPanel;
	/**
	 * Members available for the market currently selected; filled by refreshMemberChoices.
	 */
	protected JList memberList;

	public PortfolioEditPanel(String toolId, Refreshable stdHandler) {
		super(toolId, stdHandler);
	}

	/**
	 * Needs memberList, which is only created by createMemberSelector during initLayout, so
	 * initLayout must run before this method.
	 */
	@Override
	protected void initDefaults() {
		super.initDefaults();
		DefaultListModel listModel = new DefaultListModel();
		// refreshMemberChoices casts the list model to DefaultListModel, so this model must stay
		// one.
		memberList.setModel(listModel);
		market.addItemListener(new MarketSelectionListener7(this));
		((DefaultComboBoxModel) accountType.getModel()).addElement(new TreeItem("A", ResourceBundleRegistry.getString("ALL")));
		loadMarkets((String) abiCode.getSelectedItem());
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		placeComponent(accountTypeLbl, 2, 1);
		placeComponent(accountType, 3, 1);
		memberListContainer = createMemberPanel();
		JPanel wrapPanel = new JPanel(new BorderLayout());
		wrapPanel.add(memberListContainer, BorderLayout.CENTER);
		placeInGrid(wrapPanel, 0, 2, 1, 4);
	}

	private JPanel createMemberPanel() {
		JLabel lbl = createLabel("MEMBERS_LIST");
		lbl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		customMemberList = new MemberListPanel(this);
		JScrollPane scrollPane = new JScrollPane(customMemberList);
		scrollPane.setPreferredSize(new Dimension(800, 200));
		scrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		lbl.setLabelFor(customMemberList);
		JPanel memberSelectorPanel = createMemberSelector();
		memberSelectorPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p.add(Box.createRigidArea(new Dimension(0, 10)));
		p.add(memberSelectorPanel);
		p.add(Box.createRigidArea(new Dimension(0, 20)));
		p.add(lbl);
		p.add(scrollPane);
		return p;
	}

	private JPanel createMemberSelector() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
		listBoxPanel = new JPanel();
		listBoxPanel.setLayout(new BoxLayout(listBoxPanel, BoxLayout.PAGE_AXIS));
		listBoxPanel.setOpaque(false);
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));
		topPanel.setOpaque(false);
		market.setPreferredSize(preferredSize);
		market.setAlignmentX(Component.LEFT_ALIGNMENT);
		topPanel.add(marketLbl);
		topPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		topPanel.add(market);
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.PAGE_AXIS));
		bottomPanel.setOpaque(false);
		JLabel avMembersLbl = createLabel("MEMBERS");
		memberList = new JList();
		avMembersLbl.setLabelFor(memberList);
		JLabel helpLbl = new JLabel("DoubleClick on the record to add to the Members List");
		Font font = helpLbl.getFont();
		helpLbl.setFont(font.deriveFont(Font.PLAIN, 10));
		memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		memberList.setLayoutOrientation(JList.VERTICAL);
		memberList.setVisibleRowCount(4);
		memberList.setCellRenderer(new MemberCellRenderer());
		memberList.addMouseListener(new MemberDoubleClickListener(this));
		JScrollPane avPane = new JScrollPane(memberList);
		avPane.setPreferredSize(new Dimension(200, 80));
		avPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottomPanel.add(avMembersLbl);
		bottomPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		bottomPanel.add(helpLbl);
		bottomPanel.add(avPane);
		// listBoxPanel uses BoxLayout, which ignores the BorderLayout constraints, so top panel,
		// spacer and bottom panel stack in the order they are added.
		listBoxPanel.add(topPanel, BorderLayout.NORTH);
		listBoxPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		listBoxPanel.add(bottomPanel, BorderLayout.CENTER);
		p.add(listBoxPanel);
		p.add(Box.createHorizontalGlue());
		return p;
	}

	/**
	 * With no market selected nothing is added. The entry goes to addEntries as {marketId=selected
	 * value}, which merges it into an existing row for that market.
	 */
	protected void addSelectedMember() {
		Market m = (Market) market.getSelectedItem();
		if (m == null) {
			return;
		}
		String marketId = m.getId();
		String selectedSeries = (String) memberList.getSelectedValue();
		Map values = new HashMap();
		values.put(marketId, selectedSeries);
		customMemberList.addEntries(values);
		// Clearing the selection means the next addition needs a fresh choice in the list.
		memberList.clearSelection();
		standardActionHandler.refresh();
	}

	/**
	 * The list is always emptied first, and a null market leaves it empty.
	 */
	protected void refreshMemberChoices(Market m) {
		String newAbi = (String) abiCode.getSelectedItem();
		DefaultListModel listModel = (DefaultListModel) memberList.getModel();
		listModel.removeAllElements();
		if (m == null) {
			return;
		}
		// Only when the chosen ABI code equals myABICode and that code is tradable in the market
		// are all the market's sorted series offered; otherwise the single entry is the ABI code
		// itself.
		if (myABICode.equals(newAbi)) {
			if (ClearingDataStore.getInstance().isSeriesTradableInMarket(newAbi, m.getId())) {
				Collection allSeries = ClearingDataStore.getInstance().getSortedSeriesForMarket(m.getId());
				Iterator iterator = allSeries.iterator();
				while (iterator.hasNext()) {
					MarketEntry me = (MarketEntry) iterator.next();
					listModel.addElement(me.getId());
				}
			} else {
				listModel.addElement(newAbi);
			}
		} else {
			listModel.addElement(newAbi);
		}
	}

	@Override
	public Map getValues() {
		Map m = super.getValues();
		Map data = customMemberList.getData();
		Iterator it = data.keySet().iterator();
		/*
		 * chiave il mercato, i contenuti una lista di serie aggiungibili
		 * separate da virgola
		 */
		StringBuilder allMembersSb = new StringBuilder();
		while (it.hasNext()) {
			String market = (String) it.next();
			String members = (String) data.get(market);
			String[] singleMember = members.split(",");
			for (String member : singleMember) {
				allMembersSb.append(market);
				allMembersSb.append(",");
				allMembersSb.append(member);
				allMembersSb.append("|");
			}
		}
		// Removes the final '|'; with no members MembersList is "".
		if (allMembersSb.length() > 0 && String.valueOf(allMembersSb.charAt(allMembersSb.length() - 1)).equals("|")) {
			allMembersSb.deleteCharAt(allMembersSb.length() - 1);
		}
		m.put("MembersList", allMembersSb.toString());
		m.put("AccountType", ((TreeItem) accountType.getSelectedItem()).getKey());
		return m;
	}

	@Override
	public void setValues(Map values) {
		super.setValues(values);
		TreeItem ti = new TreeItem((String) values.get("AccountType"), FieldLabels.getValue("AccountType", (String) values.get("AccountType")));
		accountType.getModel().setSelectedItem(ti);
		Map newRows = new HashMap();
		String membersString = (String) values.get("MembersList");
		String key = null;
		// Reverses getValues: "M1,A|M1,B" gives {M1="A,B"}. Empty records, such as from an empty
		// list, are skipped.
		String[] records = membersString.split(Pattern.quote("|"));
		for (String record : records) {
			if (record.isEmpty()) {
				continue;
			}
			String[] split = record.split(",");
			// Records need not be grouped by market: each value is appended to the entry of its
			// own market.
			if (!split[0].equals(key)) {
				key = split[0];
			}
			String s = (String) newRows.get(key);
			if (s == null) {
				newRows.put(key, split[1]);
			} else {
				s += "," + split[1];
				newRows.put(key, s);
			}
		}
		// New entries are merged into rows already shown rather than replacing them.
		customMemberList.addEntries(newRows);
	}

	@Override
	public void onMemberDeleted(String memberId) {
		customMemberList.removeEntry(memberId);
		standardActionHandler.refresh();
		// Once the last row is gone, abiCode becomes editable again if the portfolio name is.
		abiCode.setEnabled(customMemberList.isEmpty() && portfolioName.isEnabled());
	}

	/**
	 * Complete needs at least one member row, a non-empty portfolio name and a non-empty account
	 * type key, such as the "A" item added in initDefaults.
	 */
	public boolean isComplete() {
		boolean labelComplete = false;
		boolean areMembers = false;

		String label = portfolioName.getText();
		String accountType = ((TreeItem) this.accountType.getSelectedItem()).getKey();

		if (!customMemberList.isEmpty()) {
			areMembers = true;
		}
		if (label != null && !label.isEmpty()) {
			labelComplete = true;
		}
		return (areMembers && labelComplete && accountType != null && !accountType.isEmpty()) ? true : false;

	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		customMemberList.setEnabled(b);
		memberList.setEnabled(b);
	}

}
