package it.brilevik.gatemarket.main.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import unnamed.InstrumentSelectorPanel2;

/**
 * A user's hands on the desk's controls: mouse clicks and keys sent to a component through its own event handling (as
 * the mouse and keyboard send them), fields found by their labels, trees walked by their shown rows, tables read by their
 * shown cells. Call on the event thread (Desk.onEdt), except where said.
 */
public class Controls
{
    /** Presses, releases and clicks the mouse button at the middle of the rectangle in the component. */
    public static void click(Component on, Rectangle r, int button, int count)
    {
        int x = r.x + Math.min(r.width / 2, 8), y = r.y + r.height / 2;
        int down = InputEvent.getMaskForButton(button);
        boolean popup = button == MouseEvent.BUTTON3;
        Desk.reachable(on);
        long when = System.currentTimeMillis();
        for (int i = 1; i <= count; i++)
        {
            on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_PRESSED, when, down, x, y, i, popup, button));
            on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_RELEASED, when, 0, x, y, i, false, button));
            on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_CLICKED, when, 0, x, y, i, false, button));
        }
    }

    /** A left click at the rectangle. */
    public static void click(Component on, Rectangle r)
    {
        click(on, r, MouseEvent.BUTTON1, 1);
    }

    /**
     * A left click at the middle of the rectangle in the showing component through the system's mouse (a Robot), where
     * events sent to the component are not enough: a docked view that becomes the selected one as the X server hands its
     * window the focus (the bulletin board's ladder).
     */
    public static void robotClick(Component on, Rectangle r)
    {
        Point at = Desk.reachable(on).getLocationOnScreen();
        try
        {
            java.awt.Robot robot = new java.awt.Robot();
            robot.mouseMove(at.x + r.x + r.width / 2, at.y + r.y + r.height / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        catch (java.awt.AWTException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Presses and releases the key on the component. */
    public static void key(Component on, int keyCode)
    {
        key(on, keyCode, KeyEvent.CHAR_UNDEFINED);
    }

    /** Presses the key on the component, types its character (where it has one) and releases it, as the keyboard sends them. */
    public static void key(Component on, int keyCode, char c)
    {
        Desk.reachable(on);
        on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, c));
        if (c != KeyEvent.CHAR_UNDEFINED)
            on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
        on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, c));
    }

    /** Presses and releases the key with the modifier keys held (InputEvent's *_DOWN_MASK), on the component. */
    public static void press(Component on, int keyCode, int modifiers)
    {
        Desk.reachable(on);
        on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
        on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** Clicks the table's cell with the button, count times in a row. */
    public static void click(JTable table, int row, int column, int button, int count)
    {
        click(table, table.getCellRect(row, column, true), button, count);
    }

    /**
     * Opens the table cell's editor as a user does (a click, or where a click opens none, a double-click), types the text
     * into it and presses Enter.
     */
    public static void edit(JTable table, int row, int column, String text)
    {
        table.scrollRectToVisible(table.getCellRect(row, column, true));
        click(table, row, column, MouseEvent.BUTTON1, 1);
        if (!table.isEditing())
            click(table, row, column, MouseEvent.BUTTON1, 2);
        if (!table.isEditing())
            throw new AssertionError("no editor opens on the cell " + row + "," + column + " of " + table);
        enter(table.getEditorComponent(), text);
    }

    /** The component that takes the keys typed into it: an editable combo box's editor, else itself. */
    static Component editor(Component on)
    {
        return on instanceof JComboBox ? ((JComboBox<?>) on).getEditor().getEditorComponent() : on;
    }

    /** Types the text into the field (an editable combo box: its editor) over what it holds (selected first), a key at a time. */
    public static void type(Component on, String text)
    {
        Component field = Desk.reachable(editor(on));
        if (field instanceof JTextComponent && !((JTextComponent) field).isEditable())
            throw new AssertionError("a user can't type into a field that is not editable: " + field);
        field.requestFocusInWindow();
        if (field instanceof JTextComponent)
            ((JTextComponent) field).selectAll();
        if (text.isEmpty())
            key(field, KeyEvent.VK_DELETE);
        for (char c : text.toCharArray())
            key(field, KeyEvent.getExtendedKeyCodeForChar(c), c);
    }

    /** Types the text into the field (an editable combo box: its editor) and presses Enter. */
    public static void enter(Component field, String text)
    {
        type(field, text);
        key(editor(field), KeyEvent.VK_ENTER, '\n');
    }

    /** Opens the combo box's list by its arrow button (unless it shows) and clicks the item the list shows with that text (a pick with the mouse). */
    public static void choose(JComboBox<?> combo, String item)
    {
        Component arrow = Desk.find(combo, javax.swing.JButton.class.getName()).get(0);
        if (!combo.isPopupVisible())
            click(arrow, new Rectangle(arrow.getSize()));
        @SuppressWarnings("unchecked")
        JList<Object> list = ((javax.swing.plaf.basic.ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            Component shown = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
            texts.add(shown instanceof JLabel ? ((JLabel) shown).getText() : String.valueOf(list.getModel().getElementAt(i)));
            if (item.equals(texts.get(i)))
            {
                choose(combo, i);
                return;
            }
        }
        throw new AssertionError("no item " + item + " in the list " + texts);
    }

    /** As choose, the item at that index of the list (a pick where its text is no matter, or found by its value). */
    public static void choose(JComboBox<?> combo, int index)
    {
        Component arrow = Desk.find(combo, javax.swing.JButton.class.getName()).get(0);
        if (!combo.isPopupVisible())
            click(arrow, new Rectangle(arrow.getSize()));
        JList<?> list = ((javax.swing.plaf.basic.ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();
        list.ensureIndexIsVisible(index);
        click(list, list.getCellBounds(index, index));
    }

    /**
     * Moves the calendar's (a SwingX month view's) selected day to that day with its arrow keys, a week or a day a press,
     * and presses Enter: a day picked with the keyboard (the month view of a class loader of its own: through reflection).
     */
    public static void day(Component calendar, java.util.Date day) throws Exception
    {
        long to = day.toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay();
        for (int i = 0; i < 1000; i++)
        {
            Object at = calendar.getClass().getMethod("getFirstSelectionDate").invoke(calendar);
            long from = ((java.util.Date) (at != null ? at : calendar.getClass().getMethod("getToday").invoke(calendar))).toInstant()
                .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay();
            if (from == to && at != null)
                break;
            key(calendar, to - from <= -7 ? KeyEvent.VK_UP : to - from >= 7 ? KeyEvent.VK_DOWN : to < from ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT);
        }
        key(calendar, KeyEvent.VK_ENTER);
    }

    /** Clicks the tab of each tabbed pane the component stands in, so that it shows. */
    public static void showTab(Component in)
    {
        for (Component at = in; at != null; at = at.getParent())
            if (at.getParent() instanceof javax.swing.JTabbedPane)
            {
                javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) at.getParent();
                click(tabs, tabs.getBoundsAt(tabs.indexOfComponent(at)));
            }
    }

    /** Types the instrument's code and Enter in the first instrument selector of the window (or panel). */
    public static void pick(Container window, String code)
    {
        enter(((InstrumentSelectorPanel2) Desk.find(window, InstrumentSelectorPanel2.class.getName()).get(0)).getSelectorField(), code);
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
                    List<Component> all = Desk.find(around, Component.class.getName());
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

    /** Where the (last) showing label of that text stands in the root. */
    static Rectangle label(Container root, String label)
    {
        Component named = null;
        for (Component c : Desk.find(root, JLabel.class.getName()))
            if (c.isShowing() && label.equals(((JLabel) c).getText()))
                named = c;
        if (named == null)
            throw new AssertionError("no label " + label);
        return SwingUtilities.convertRectangle(named.getParent(), named.getBounds(), root);
    }

    /**
     * The n-th showing component of that type (0 the nearest) right of the showing label with that text, on its line: the
     * field a form shows beside its label.
     */
    public static <T extends Component> T beside(Container root, String label, Class<T> type, int n)
    {
        Rectangle at = label(root, label);
        int middle = (int) at.getCenterY();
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
        Rectangle at = label(root, label);
        int centre = (int) at.getCenterX();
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

    /**
     * The shown row of the tree whose labels (as the tree shows them, or without the count in brackets after them) are
     * these, each below the one before (not necessarily its child); a collapsed row on the way is opened (see open). Null while the tree
     * shows none.
     */
    public static TreePath row(JTree tree, String... labels)
    {
        TreePath at = null;
        for (String label : labels)
        {
            TreePath found = null;
            for (int pass = 0; found == null && pass < 8; pass++)
            {
                boolean opened = false;
                for (int i = 0; found == null && i < tree.getRowCount(); i++)
                {
                    TreePath p = tree.getPathForRow(i);
                    if (at != null && !at.isDescendant(p) || p.equals(at))
                        continue;
                    if (label.equals(text(tree, p)) || label.equals(text(tree, p).replaceAll(" \\(\\d+\\)$", "")))
                        found = p;
                }
                for (int i = 0; found == null && !opened && i < tree.getRowCount(); i++)
                {
                    TreePath p = tree.getPathForRow(i);
                    if ((at == null || at.isDescendant(p)) && tree.isCollapsed(p) && !tree.getModel().isLeaf(p.getLastPathComponent()))
                    {
                        open(tree, p);
                        opened = true;
                    }
                }
                if (!opened)
                    break;
            }
            if (found == null)
                return null;
            at = found;
        }
        return at;
    }

    /** The label the tree shows for the row: its renderer's text. */
    public static String text(JTree tree, TreePath p)
    {
        Object node = p.getLastPathComponent();
        Component shown = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, tree.isPathSelected(p), tree.isExpanded(p),
            tree.getModel().isLeaf(node), tree.getRowForPath(p), false);
        if (shown instanceof JLabel)
            return ((JLabel) shown).getText();
        return tree.convertValueToText(node, tree.isPathSelected(p), tree.isExpanded(p), tree.getModel().isLeaf(node),
            tree.getRowForPath(p), false);
    }

    /** The labels of the tree's shown rows, one '|' after each. */
    public static String rows(JTree tree)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tree.getRowCount(); i++)
            b.append(text(tree, tree.getPathForRow(i))).append('|');
        return b.toString();
    }

    /** Clicks the tree's row and opens it with the Right key, or (a tree that keeps no lead row) a double click. */
    public static void open(JTree tree, TreePath p)
    {
        click(tree, tree.getPathBounds(p));
        key(tree, KeyEvent.VK_RIGHT);
        if (!tree.isExpanded(p))
            click(tree, tree.getPathBounds(p), MouseEvent.BUTTON1, tree.getToggleClickCount());
    }

    /** Clicks the tree's row of those labels (see row); false while the tree shows none. */
    public static boolean clickRow(JTree tree, String... labels)
    {
        TreePath p = row(tree, labels);
        if (p == null)
            return false;
        tree.scrollPathToVisible(p);
        click(tree, tree.getPathBounds(p));
        return true;
    }

    /** The table's shown cells, one ';' after each. */
    public static String cells(JTable table)
    {
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < table.getRowCount(); r++)
            for (int c = 0; c < table.getColumnCount(); c++)
                b.append(table.getValueAt(r, c)).append(';');
        return b.toString();
    }

    /** The shown row of the table whose cell in the column of that header shows the text, or -1. */
    public static int row(JTable table, String header, String text)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (header.equals(table.getColumnName(c)))
                for (int r = 0; r < table.getRowCount(); r++)
                    if (text.equals(String.valueOf(table.getValueAt(r, c))))
                        return r;
        return -1;
    }

    /**
     * The row of the window's showing tables (the halves of a split table, side by side) one of whose cells shows the
     * key: its column titles to its cells' texts, with VIEW_ROW its row in the view; null when no row shows the key (call
     * on or off the event thread).
     */
    public static Map<String, String> row(Window w, String key) throws Exception
    {
        return Desk.onEdt(() -> {
            List<JTable> tables = new ArrayList<JTable>();
            for (Component c : Desk.find(w, JTable.class.getName()))
                if (c.isShowing())
                    tables.add((JTable) c);
            for (JTable t : tables)
                for (int r = 0; r < t.getRowCount(); r++)
                    for (int k = 0; k < t.getColumnCount(); k++)
                        if (key.equals(text(t, r, k)))
                        {
                            Map<String, String> row = new LinkedHashMap<String, String>();
                            for (JTable half : tables)
                                for (int col = 0; r < half.getRowCount() && col < half.getColumnCount(); col++)
                                    row.put(half.getColumnName(col), text(half, r, col));
                            row.put("VIEW_ROW", String.valueOf(r));
                            return row;
                        }
            return null;
        });
    }

    /** The text the table's cell shows: its renderer's. */
    public static String text(JTable t, int r, int k)
    {
        Component cell = t.prepareRenderer(t.getCellRenderer(r, k), r, k);
        return cell instanceof JLabel ? ((JLabel) cell).getText() : String.valueOf(t.getValueAt(r, k));
    }

    /** The value the tables show in the (view) row under the column of that identifier, or null if none has it. */
    public static Object shown(String column, int row, JTable... tables)
    {
        for (JTable table : tables)
            for (int c = 0; c < table.getColumnCount(); c++)
                if (column.equals(String.valueOf(table.getColumnModel().getColumn(c).getIdentifier())))
                    return table.getValueAt(row, c);
        return null;
    }

    /** The shown column of the table of that header, or -1. */
    public static int column(JTable table, String header)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (header.equals(table.getColumnName(c)))
                return c;
        return -1;
    }

    /** The item of that text of a showing popup menu, or null. */
    public static JMenuItem popupItem(String text)
    {
        for (Window w : Window.getWindows())
            for (Component c : Desk.find(w, JPopupMenu.class.getName()))
                if (c.isShowing())
                    for (Component i : ((JPopupMenu) c).getComponents())
                        if (i instanceof JMenuItem && text.equals(((JMenuItem) i).getText()))
                            return (JMenuItem) i;
        return null;
    }

    /**
     * Right-clicks the component at the rectangle and clicks the item of that text in the popup menu that shows (call
     * off the event thread: a click that opens a modal dialog returns when it closes, so the item is clicked later).
     */
    public static void popup(Desk desk, Component on, java.util.concurrent.Callable<Rectangle> at, String item) throws Exception
    {
        Desk.onEdt(() -> {
            click(on, at.call(), MouseEvent.BUTTON3, 1);
            return null;
        });
        desk.waitFor("the popup item " + item, () -> popupItem(item) != null && popupItem(item).isEnabled());
        Desk.onEdt(() -> {
            JMenuItem m = Desk.reachable(popupItem(item));
            m.getParent().setVisible(false);
            javax.swing.SwingUtilities.invokeLater(m::doClick);
            return null;
        });
    }
}
