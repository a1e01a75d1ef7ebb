package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

/**
 * Search as you type over a component's items: the typed text is shown in a small popup under
 * the component and the first item (from the selected one on) whose text starts with it, case
 * ignored, is selected. A key that matches nothing is dropped; hiding the popup ends the search.
 */
public abstract class AbstractSearchBehavior {

	protected final JComponent component;
	private final JPopupMenu popup = new JPopupMenu();
	private final JLabel label = new JLabel();
	private String searchText = "";
	private boolean popupLinked = true;

	protected AbstractSearchBehavior(JComponent component) {
		this.component = component;
		popup.setFocusable(false);
		popup.add(label);
	}

	protected abstract void selectIndex(int index, boolean fromKeyboard);

	protected abstract int getSelectedIndex();

	protected abstract Object getElementAt(int index);

	protected abstract int getElementCount();

	protected abstract String elementToString(Object o);

	/** Adds the key to the search text (backspace takes one off, escape ends the search) and selects the first match. */
	public void keyTyped(char key) {
		if (key == KeyEvent.VK_ESCAPE) {
			hidePopup();
			return;
		}
		String text = key == '\b' ? (searchText.length() > 0 ? searchText.substring(0, searchText.length() - 1) : "") : searchText + key;
		if (text.length() == 0) {
			hidePopup();
			return;
		}
		int index = find(text);
		if (index >= 0) {
			searchText = text;
			label.setText(text);
			selectIndex(index, true);
			if (component.isShowing()) {
				popup.pack();
				popup.show(component, 0, component.getHeight());
			}
		}
	}

	private int find(String text) {
		int count = getElementCount();
		int start = Math.max(getSelectedIndex(), 0);
		for (int i = 0; i < count; i++) {
			int index = (start + i) % count;
			String s = elementToString(getElementAt(index));
			if (s.regionMatches(true, 0, text, 0, text.length())) {
				return index;
			}
		}
		return -1;
	}

	/** Whether a search is under way. */
	public boolean isActive() {
		return searchText.length() > 0;
	}

	public void hidePopup() {
		searchText = "";
		popup.setVisible(false);
	}

	public boolean isPopupLinked() {
		return popupLinked;
	}

	/** Whether the search popup closes with the component's own popup. */
	public void setPopupLinked(boolean popupLinked) {
		this.popupLinked = popupLinked;
	}

	/** A change of the searched items: a search under way is run again over them. */
	protected void fireSearchEvent(SearchEvent e) {
		if (isActive() && find(searchText) < 0) {
			hidePopup();
		}
	}

	public void uninstallListeners() {
		hidePopup();
	}
}
