package it.brilevik.gatemarket.main.support;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

/**
 * A user's hands on the desk's controls: mouse clicks and keys sent to a component through its own event handling (as
 * the mouse and keyboard send them), trees walked by their shown rows, tables read by their shown cells. Call on the
 * event thread (Desk.onEdt), except where said.
 */
public class Controls
{
    /** Presses, releases and clicks the mouse button at the middle of the rectangle in the component. */
    public static void click(Component on, Rectangle r, int button, int count)
    {
        int x = r.x + Math.min(r.width / 2, 8), y = r.y + r.height / 2;
        int down = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        boolean popup = button == MouseEvent.BUTTON3;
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

    /** Presses and releases the key on the component. */
    public static void key(Component on, int keyCode)
    {
        on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** Types the text into the field over what it holds (selected first), a key at a time. */
    public static void type(JTextComponent field, String text)
    {
        field.requestFocusInWindow();
        field.selectAll();
        if (text.isEmpty())
            key(field, KeyEvent.VK_DELETE);
        for (char c : text.toCharArray())
        {
            int code = KeyEvent.getExtendedKeyCodeForChar(c);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
        }
    }

    /** Types the text into the field and presses Enter. */
    public static void enter(JTextComponent field, String text)
    {
        type(field, text);
        key(field, KeyEvent.VK_ENTER);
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
        if (shown instanceof javax.swing.JLabel)
            return ((javax.swing.JLabel) shown).getText();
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
            JMenuItem m = popupItem(item);
            m.getParent().setVisible(false);
            javax.swing.SwingUtilities.invokeLater(m::doClick);
            return null;
        });
    }
}
