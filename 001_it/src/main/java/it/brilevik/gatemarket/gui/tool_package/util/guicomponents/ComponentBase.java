package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * The filter combo of the consoles' filter sections: an editable combo whose typed text filters its
 * items (a trailing or inner '*' a wildcard), whose key is the text typed, and which tells its selection
 * listeners of the item pre-selected and committed (Enter, or a choice in the list).
 */
public class ComponentBase extends InstrComboBox {

	private final Map adapters = new HashMap();
	private Object currentValue;

	public ComponentBase() {
		super();
		// a choice in the list with the mouse commits it, as Enter does
		popupList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				fireEnterAction();
			}
		});
	}

	@Override
	protected KeyListener createKeyListener() {
		return new ComboKeyListener(this);
	}

	/** The text typed in the combo (a wildcard is its own key). */
	public String getSelectedKey() {
		String text = getEditorText();
		if (text != null && text.length() > 0) return text;
		Object item = getSelectedItem();
		return item == null ? null : getPatternMatch().getString(item);
	}

	public Object getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(Object value) {
		currentValue = value;
	}

	/** Enter in the list: the item chosen there is committed. */
	public void applyPopupSelection() {
		Object item = popupList == null ? null : popupList.getSelectedValue();
		if (item == null) item = getFirstItem();
		if (item != null) {
			setSelectedItem(item);
			setCurrentValue(item);
		}
		setPopupVisible(false);
		fireCommitted(item);
	}

	/**
	 * The editor's action (the focus leaving it): the editor shows the selected item as its text, which keeps that
	 * item selected rather than the text.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object value = getSelectedItem();
		if (value != null && getPatternMatch().getString(value).equals(getEditorText())) return;
		super.actionPerformed(e);
	}

	/** Enter in the editor: the item shown is committed. */
	public void fireEnterAction() {
		Object item = getSelectedItem();
		setCurrentValue(item);
		fireCommitted(item);
	}

	private void fireCommitted(Object item) {
		for (Iterator it = new ArrayList(adapters.keySet()).iterator(); it.hasNext();) {
			((MarketMakerSelectionListener) it.next()).onItemCommitted(item, null);
		}
	}

	public synchronized void addSelectionListener(final MarketMakerSelectionListener l) {
		SelectionCallback callback = new SelectionCallback() {
			@Override
			public void onSelectionChanged(Object item, Map info) {
				l.onItemPreSelected(item, info);
			}

			@Override
			public void onSelectionConfirmed(Object item, Map info) {
				l.onItemCommitted(item, info);
			}
		};
		adapters.put(l, callback);
		addListener(callback);
	}

	public synchronized void removeSelectionListener(MarketMakerSelectionListener l) {
		SelectionCallback callback = (SelectionCallback) adapters.remove(l);
		if (callback != null) removeListener(callback);
	}
}
