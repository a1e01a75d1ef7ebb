package it.brilevik.gatemarket.gui.util.laf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * The arrow at a side of the title bar that holds, in its menu, the buttons that do not fit on
 * the bar. The layout releases a button into it and detaches it again when there is room.
 */
public class PopupButton extends PopupMenuButton {

    private final List buttons = new ArrayList();

    public PopupButton(Action action, String name, ImageIcon icon, ImageIcon rolloverIcon, ImageIcon pressedIcon,
            ImageIcon rolloverSelectedIcon, JMenuItem item, MenuPopupHandler handler) {
        super(action, name, icon, rolloverIcon, pressedIcon, rolloverSelectedIcon, item, handler);
        setText(null);
    }

    /** Puts the button into the menu, as an item that clicks it. */
    public void release(AbstractButton button) {
        if (!buttons.contains(button)) {
            buttons.add(button);
            JMenuItem item = new JMenuItem(button.getText() != null && button.getText().length() > 0
                    ? button.getText() : button.getToolTipText(), button.getIcon());
            item.addActionListener(new ButtonClick(button));
            ((javax.swing.JMenu) menu).add(item);
        }
    }

    /** Takes the button out of the menu, if it is there. */
    public void detach(AbstractButton button) {
        int index = buttons.indexOf(button);
        if (index != -1) {
            buttons.remove(index);
            ((javax.swing.JMenu) menu).remove(index);
        }
    }

    public void removeButton(AbstractButton button) {
        detach(button);
    }

    public int getButtonCount() {
        return buttons.size();
    }

    public AbstractButton getButtonAt(int index) {
        return (AbstractButton) buttons.get(index);
    }

    /** Clicks the title bar button that a menu item stands for. */
    static class ButtonClick implements ActionListener {
        final AbstractButton button;

        ButtonClick(AbstractButton button) {
            this.button = button;
        }

        public void actionPerformed(ActionEvent e) {
            button.doClick();
        }
    }
}
