package it.brilevik.gatemarket.main.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * What a user's keys and mouse hand a component, sent to it as its events (on the event thread): keys typed in a field
 * ('\n' is Enter), a double click on a table's cell, a right click (the popup's trigger) on a row; and what the user
 * finds on the screen: a form's field by its label, a table's cell by its column.
 */
public class Typing
{
    /** Types the text in the component, a key at a time; '\n' presses Enter. */
    public static void type(Component field, String text)
    {
        for (char key : text.toCharArray())
        {
            int code = key == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(key);
            long now = System.currentTimeMillis();
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, now, 0, code, key));
            if (key != '\n')
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, key));
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, now, 0, code, key));
        }
    }

    /** Clicks the table's cell (clicks times, in a row), or right-clicks it where popup is set. */
    public static void click(JTable table, int row, int column, int clicks, boolean popup)
    {
        Rectangle cell = table.getCellRect(row, column, true);
        int x = cell.x + cell.width / 2, y = cell.y + cell.height / 2;
        int modifiers = popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        for (int click = 1; click <= clicks; click++)
        {
            long now = System.currentTimeMillis();
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, modifiers, x, y, click, popup, button));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, modifiers, x, y, click, popup, button));
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, now, modifiers, x, y, click, false, button));
        }
    }

    /**
     * The n-th showing component of that type (0 the nearest) right of the showing label with that text, on its line: the
     * field a form shows beside its label.
     */
    public static <T extends Component> T beside(Container root, String label, Class<T> type, int n)
    {
        Component named = null;
        for (Component c : Desk.find(root, JLabel.class.getName()))
            if (c.isShowing() && label.equals(((JLabel) c).getText()))
                named = c;
        if (named == null)
            throw new AssertionError("no label " + label);
        Point at = SwingUtilities.convertPoint(named.getParent(), named.getLocation(), root);
        int middle = at.y + named.getHeight() / 2;
        List<Component> right = new ArrayList<Component>();
        for (Component c : Desk.find(root, type.getName()))
        {
            Point p = SwingUtilities.convertPoint(c.getParent(), c.getLocation(), root);
            if (c.isShowing() && p.x > at.x && p.y <= middle && p.y + c.getHeight() >= middle)
                right.add(c);
        }
        right.sort(Comparator.comparingInt(c -> SwingUtilities.convertPoint(c.getParent(), c.getLocation(), root).x));
        return type.cast(right.get(n));
    }

    /** The nearest showing component of that type under the showing label with that text (the field a form shows below it). */
    public static <T extends Component> T under(Container root, String label, Class<T> type)
    {
        Component named = null;
        for (Component c : Desk.find(root, JLabel.class.getName()))
            if (c.isShowing() && label.equals(((JLabel) c).getText()))
                named = c;
        if (named == null)
            throw new AssertionError("no label " + label);
        Point at = SwingUtilities.convertPoint(named.getParent(), named.getLocation(), root);
        int centre = at.x + named.getWidth() / 2;
        Component nearest = null;
        int distance = Integer.MAX_VALUE;
        for (Component c : Desk.find(root, type.getName()))
        {
            Point p = SwingUtilities.convertPoint(c.getParent(), c.getLocation(), root);
            if (c.isShowing() && p.y > at.y && p.x <= centre && p.x + c.getWidth() >= centre && p.y - at.y < distance)
            {
                nearest = c;
                distance = p.y - at.y;
            }
        }
        return type.cast(nearest);
    }

    /** The value the table shows in the row (a view row) under the column of that identifier, or null if it has none. */
    public static Object shown(String column, int row, JTable... tables)
    {
        for (JTable table : tables)
            for (int c = 0; c < table.getColumnCount(); c++)
                if (column.equals(String.valueOf(table.getColumnModel().getColumn(c).getIdentifier())))
                    return table.getValueAt(row, c);
        return null;
    }
}
