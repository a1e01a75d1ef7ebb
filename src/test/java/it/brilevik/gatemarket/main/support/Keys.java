package it.brilevik.gatemarket.main.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Typing as a user does, without the window's focus (which a loaded machine hands out late): the key events of each
 * character go to the field on the event thread, as the keyboard sends them (pressed, typed, released), and Enter
 * likewise; the field's own key listeners and key bindings take them.
 */
public class Keys
{
    /** Clears the field (its text selected and deleted) and types the text into it. */
    public static void type(Component field, String text) throws Exception
    {
        Component target = field instanceof JComboBox ? ((JComboBox<?>) field).getEditor().getEditorComponent() : field;
        Desk.onEdt(() -> {
            // the text selected and deleted, as the user clears the field
            if (target instanceof JTextComponent && ((JTextComponent) target).getText().length() > 0)
            {
                ((JTextComponent) target).selectAll();
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, '\b'));
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, '\b'));
            }
            for (char c : text.toCharArray())
            {
                int code = KeyEvent.getExtendedKeyCodeForChar(c);
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
            }
            return null;
        });
    }

    /** Presses and releases Enter in the field. */
    public static void enter(Component field) throws Exception
    {
        Component target = field instanceof JComboBox ? ((JComboBox<?>) field).getEditor().getEditorComponent() : field;
        Desk.onEdt(() -> {
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '\n'));
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });
    }

    /**
     * The field a label names: in the nearest panel around the label that holds a text field or an editable combo box,
     * the first such field after the label (as the panel lays them out), else the first one.
     */
    public static Component field(Container root, String label)
    {
        for (Component c : Desk.find(root, JLabel.class.getName()))
            if (c.isShowing() && label.equals(((JLabel) c).getText()))
                for (Container around = c.getParent(); around != null && around != root.getParent(); around = around.getParent())
                {
                    java.util.List<Component> all = Desk.find(around, Component.class.getName());
                    Component first = null;
                    for (int i = 0; i < all.size(); i++)
                    {
                        Component f = all.get(i);
                        if (f.isShowing() && (f instanceof JComboBox && ((JComboBox<?>) f).isEditable()
                            || f instanceof JTextComponent && ((JTextComponent) f).isEditable() && !(f.getParent() instanceof JComboBox)))
                        {
                            if (i > all.indexOf(c))
                                return f;
                            first = first == null ? f : first;
                        }
                    }
                    if (first != null)
                        return first;
                }
        throw new AssertionError("no field " + label);
    }

    /** A click of the left button on the row of the table (its first shown column): pressed, released, clicked. */
    public static void click(JTable table, int row) throws Exception
    {
        click(table, row, 0);
    }

    /** A click of the left button on the cell of the table: pressed, released, clicked (a cell editor takes them). */
    public static void click(JTable table, int row, int column) throws Exception
    {
        Rectangle cell = Desk.onEdt(() -> table.getCellRect(row, column, true));
        clickAt(table, cell.x + cell.width / 2, cell.y + cell.height / 2);
    }

    /** A click of the left button at that point of the component: pressed, released, clicked. */
    public static void clickAt(Component table, int x, int y) throws Exception
    {
        Desk.onEdt(() -> {
            long now = System.currentTimeMillis();
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }
}
