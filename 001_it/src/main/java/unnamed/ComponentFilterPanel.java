package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.ListModel;

/**
 * Query component of the live trades ticker. Each checked market is followed by its own
 * HandoverController, which feeds the shared trades model; the instrument, member and time fields
 * of the filter bar only filter the rows already shown (the events TradeTableView reads).
 */
public class ComponentFilterPanel extends DataComponent implements ItemListener, PropertyChangeListener {

	/**
	 * Undo tasks that destroy() runs in insertion order.
	 */
	private List lsRemovableObjects = new ArrayList();
	PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	KeyedTableModel model;
	MemberConfig configMember;
	TradesFilterPanel component;
	/** Market key (the check box's action command) to the controller following it. */
	Map mapOfSubscribers = new HashMap();
	private List lsCheckBox;

	public ComponentFilterPanel(String dataComponentID, SessionChannel listener, ToolIdentifier unit) {
		super(dataComponentID, listener, unit);
	}

	public void bindModel(KeyedTableModel model, MemberConfig configMember) {
		this.model = model;
		this.configMember = configMember;
		lsRemovableObjects.add(new DestroySubscribersTask(this));
		lsRemovableObjects.add(new ResetModelTask(this));

		lsCheckBox = new ArrayList();
		for (Iterator it = configMember.getMarkets().iterator(); it.hasNext();) {
			String key = ((Market) it.next()).toString();
			JCheckBox chkBox = new JCheckBox(key);
			chkBox.setActionCommand(key);
			chkBox.addItemListener(this);
			lsRemovableObjects.add(new RemoveItemListenerTask(this, chkBox, this));
			lsCheckBox.add(chkBox);
		}
		Collections.sort(lsCheckBox, new CheckBoxComparator(this));

		component = new TradesFilterPanel(lsCheckBox, unit.copy());
		component.instrTextField.getDocument().addDocumentListener(new InstrumentFilterDocumentListener(this));
		component.buyMembers.setModel(membersModel());
		component.buyMembers.setSelectedItem(null);
		component.buyMembers.addListener(new BuyFilterListener(this));
		component.sellMembers.setModel(membersModel());
		component.sellMembers.setSelectedItem(null);
		component.sellMembers.addListener(new SellFilterListener(this));
		component.fromTimeField.addListener(new ValueListener3() {
			public void valueChanged(String value) {
				fireTimeFilter("fromTimeFilter", value);
			}
		});
		component.toTimeField.addListener(new ValueListener3() {
			public void valueChanged(String value) {
				fireTimeFilter("toTimeFilter", value);
			}
		});
		component.fromTimeButtonReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				component.fromTimeField.setText(null);
				fireTimeFilter("fromTimeFilter", null);
			}
		});
		component.toTimeButtonReset.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				component.toTimeField.setText(null);
				fireTimeFilter("toTimeFilter", null);
			}
		});
	}

	private DefaultComboBoxModel membersModel() {
		ListModel members = configMember.getMemberModel();
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
		for (int i = 0; i < members.getSize(); i++)
			comboModel.addElement(members.getElementAt(i));
		return comboModel;
	}

	/**
	 * An empty field sends "" (TradeTableView then filters on no bound).
	 */
	final void fireTimeFilter(String property, String value) {
		pcs.firePropertyChange(property, null, value == null ? "" : value);
		pcs.firePropertyChange("updateFilter", false, true);
	}

	/**
	 * Checking a market starts following it; unchecking stops it and takes its rows out of the
	 * model, between unsubscribeInit and unsubscribeEnd.
	 */
	public void itemStateChanged(ItemEvent e) {
		String key = ((JCheckBox) e.getSource()).getActionCommand();
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (mapOfSubscribers.containsKey(key))
				return;
			HandoverController subscriber = new HandoverController(key, listener, unit.copy(), model);
			subscriber.pcs.addPropertyChangeListener(this);
			mapOfSubscribers.put(key, subscriber);
			subscriber.start();
		} else {
			HandoverController subscriber = (HandoverController) mapOfSubscribers.remove(key);
			if (subscriber == null)
				return;
			pcs.firePropertyChange("unsubscribeInit", null, key);
			subscriber.destroy();
			model.removeRows(subscriber.rowKeys);
			pcs.firePropertyChange("unsubscribeEnd", null, key);
		}
		pcs.firePropertyChange("updateFilter", false, true);
	}

	/**
	 * The subscribers' events (status, busy, updateFilter) go on to this component's listeners.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		pcs.firePropertyChange(evt);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
		lsRemovableObjects.add(new RemovePropertyListenerTask(this, propertyName, listener));
	}

	public JComponent getComponent() {
		return component.getComponent();
	}

	/**
	 * Call once only: the undo tasks stop every subscriber and drop the model.
	 */
	public void destroy() {
		for (Iterator it = lsRemovableObjects.iterator(); it.hasNext();)
			((Runnable) it.next()).run();
		lsRemovableObjects = null;
	}

	/**
	 * The filters and the followed markets, as applySettings reads them.
	 */
	public Map getSettings() {
		Map map = new HashMap();
		map.put("instr", component.instrTextField.getText());
		map.put("buymember", component.buyMembers.getSelectedItem() == null ? null : component.buyMembers.getSelectedItem().toString());
		map.put("sellmember", component.sellMembers.getSelectedItem() == null ? null : component.sellMembers.getSelectedItem().toString());
		map.put("from", component.fromTimeField.getText());
		map.put("to", component.toTimeField.getText());
		List markets = new ArrayList();
		for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
			JCheckBox chk = (JCheckBox) it.next();
			if (chk.isSelected())
				markets.add(chk.getActionCommand());
		}
		map.put("SubMarket", markets);
		return map;
	}

	/**
	 * Members missing from the combo and "--:--:--" (an empty time) are left unset.
	 */
	public void applySettings(Map state) {
		String instr = (String) state.get("instr");
		if (instr != null)
			component.instrTextField.setText(instr);
		component.buyMembers.setSelectedItem(state.get("buymember"));
		component.sellMembers.setSelectedItem(state.get("sellmember"));
		String from = (String) state.get("from");
		component.fromTimeField.setText("--:--:--".equals(from) ? null : from);
		fireTimeFilter("fromTimeFilter", component.fromTimeField.getText());
		String to = (String) state.get("to");
		component.toTimeField.setText("--:--:--".equals(to) ? null : to);
		fireTimeFilter("toTimeFilter", component.toTimeField.getText());
		List markets = (List) state.get("SubMarket");
		for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
			JCheckBox chk = (JCheckBox) it.next();
			chk.setSelected(markets != null && markets.contains(chk.getActionCommand()));
		}
	}
}
