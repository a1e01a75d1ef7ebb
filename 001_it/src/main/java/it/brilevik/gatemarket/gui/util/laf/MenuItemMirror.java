package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 * A choice in the custom buttons dialog: selected, the menu item gets its own button on the right
 * of the title bar; cleared, the button goes away.
 */
public class MenuItemMirror extends JCheckBox implements ItemListener {

    final UndecTitlePane pane;
    final JMenuItem menuItem;
    private JButton button;

    public MenuItemMirror(UndecTitlePane pane, JMenuItem menuItem) {
        super(menuItem.getText(), menuItem.getIcon());
        this.pane = pane;
        this.menuItem = menuItem;
        addItemListener(this);
    }

    public void itemStateChanged(ItemEvent e) {
        if (isSelected()) {
            if (button == null) {
                button = new JButton(menuItem.getText());
                button.setToolTipText(menuItem.getText());
                button.setFocusable(false);
                button.addActionListener(new PopupButton.ButtonClick(menuItem));
            }
            pane.addOtherButton(SwingConstants.RIGHT, button, false);
        } else if (button != null) {
            pane.removeOtherButton(SwingConstants.RIGHT, button);
        }
    }
}
