/*
 * Draws every cell of a JList with one reused JLabel. The label's text is the value's toString, or
 * empty for null, and its height is set to the font's line height. Its colors come from the look
 * and feel's list color keys, switched by the selection state.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class ItemRenderer implements ListCellRenderer
{
    private JLabel label;
    final MultiSelectPanel panel;

    ItemRenderer(MultiSelectPanel _this)
    {
        this.panel = _this;
        label = new JLabel();
    }

    @Override
    public Component getListCellRendererComponent(JList lista, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        String s = "";

        if (value != null)
        {
            s = value.toString();
        }

        label.setText(s);

        // ridimensionamento dell'etichetta all'altezza del carattere
        Dimension pdim = new Dimension(label.getWidth(), label.getFontMetrics(label.getFont()).getHeight());
        // The width stays whatever the label currently has, so only the height follows the font.
        // All four size hints are given the same value so the list sees a single size.
        label.setSize(pdim);
        label.setMinimumSize(pdim);
        label.setMaximumSize(pdim);
        label.setPreferredSize(pdim);

        if (isSelected)
        {
            // Opaque is set in both branches because a non-opaque JLabel does not paint its
            // background color.
            label.setOpaque(true);
            label.setBackground(UIManager.getColor("List.selectionBackground"));
            label.setForeground(UIManager.getColor("List.selectionForeground"));
        }
        else
        {
            label.setOpaque(true);
            label.setBackground(UIManager.getColor("List.background"));
            label.setForeground(UIManager.getColor("List.foreground"));
        }

        return label;
    }
}
