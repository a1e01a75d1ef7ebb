package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The renderer the lists and combo boxes of the windows share: each item is shown by its text,
 * an empty choice as a blank line of the usual height.
 */
public final class ListRenderers extends DefaultListCellRenderer {

    private static final ListCellRenderer DEFAULT = new ListRenderers();

    private ListRenderers() {
    }

    public static ListCellRenderer getDefault() {
        return DEFAULT;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, value == null ? " " : value.toString(), index, isSelected,
                cellHasFocus);
    }
}
