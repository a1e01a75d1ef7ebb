package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a trader of the cross order header's combo by its label (a member's code or a market's
 * security name); typed text as it is.
 */
class TraderCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
		Object text = value instanceof MemberEntry ? ((MemberEntry) value).getLabel() : value;
		return super.getListCellRendererComponent(list, text, index, selected, focused);
	}
}
