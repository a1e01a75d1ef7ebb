package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import unnamed.ContribClass;

/**
 * The last step of an Excel data source in auto mode: the contribution class the spreadsheet's
 * instruments are quoted with, one of the market's. Its listeners are told the class chosen.
 */
public class ExcelAutoSelector extends AbstractToolPanel implements ItemListener {

	private final JComboBox cmbClass;

	private final List listeners = new ArrayList();

	public ExcelAutoSelector(String market) {
		cmbClass = createSelector("Class", new ArrayList(), this);
		setMarket(market);
	}

	@Override
	public String getTitle() {
		return "Excel Contribution Class";
	}

	@Override
	protected JPanel createHeaderPanel() {
		return createHeader("Select the contribution class of the spreadsheet's instruments");
	}

	@Override
	public boolean isSelectionEnabled() {
		return true;
	}

	@Override
	public boolean hasItems(int flag) {
		return getContribClass() != null;
	}

	public void setMarket(String market) {
		ContribClassSelector.fillClasses(cmbClass, market);
	}

	public ContribClass getContribClass() {
		return (ContribClass) cmbClass.getSelectedItem();
	}

	public void addListener(ValueCallback l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void clearListeners() {
		listeners.clear();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		for (int i = 0; i < listeners.size(); i++)
			((ValueCallback) listeners.get(i)).accept(getContribClass());
	}
}
