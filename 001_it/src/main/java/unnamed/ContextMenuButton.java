package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.NodeListener;

/**
 * The "New" button of a cell editor's dialog: its menu makes, in the strategy, what the edited
 * argument can name (a function; a variable or relation of a condition's kind); the panel then
 * lists it.
 */
public class ContextMenuButton extends JButton implements ActionListener {

    private final JPopupMenu menu = new JPopupMenu();

    private ContextMenuButton() {
        super("New...");
        setMargin(new Insets(0, 3, 0, 3));
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        menu.show(this, 0, getHeight());
    }

    /** a new function, for a function call's editor; none in a read-only editor */
    public static ContextMenuButton createFunctionMenu(final StgyEditor editor, final NodeListener panel) {
        if (editor.getMode() != 1 && editor.getMode() != 2) {
            return null;
        }
        ContextMenuButton button = new ContextMenuButton();
        button.add("Function", new Runnable() {
            public void run() {
                panel.onNode(editor.createFunction(true, false));
            }
        });
        return button;
    }

    /**
     * a new input variable (argument kind 1), state variable (2) or relation (3) of the condition's
     * target, for a condition's editor; none for the other kinds or a read-only editor
     */
    public static ContextMenuButton createGroupMenu(final ConditionType condition, final StgyEditor editor, final NodeListener panel) {
        if (editor.getMode() != 1 && editor.getMode() != 2) {
            return null;
        }
        ContextMenuButton button = new ContextMenuButton();
        switch (condition.getArgType()) {
        case 1:
            button.add("Input Variable", new Runnable() {
                public void run() {
                    panel.onNode(editor.createInputVariable(condition.getTarget(), true));
                }
            });
            break;
        case 2:
            button.add("State Variable", new Runnable() {
                public void run() {
                    panel.onNode(editor.createStateVariable(condition.getTarget(), true));
                }
            });
            break;
        case 3:
            button.add("Relation", new Runnable() {
                public void run() {
                    panel.onNode(editor.createRelation(null, true));
                }
            });
            break;
        default:
            return null;
        }
        return button;
    }

    private void add(String label, final Runnable action) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
        menu.add(item);
    }
}
