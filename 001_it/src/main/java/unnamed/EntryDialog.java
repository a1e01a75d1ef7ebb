package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A dialog holding one entry panel with its buttons below it (the bulletin board's new combination
 * and book levels dialogs). The cancel action also runs on Escape and when the window is closed.
 */
public class EntryDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    private Action cancelAction;

    public EntryDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (cancelAction != null)
                    fire(cancelAction);
                else
                    close();
            }
        });
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (cancelAction != null)
                    fire(cancelAction);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * The content in the centre and one button for each action, in the given order.
     */
    public void setContent(JComponent content, Action... actions) {
        getContentPane().removeAll();
        buttonPanel.removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(content, BorderLayout.CENTER);
        for (int i = 0; i < actions.length; i++)
            buttonPanel.add(new JButton(actions[i]));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    public void setCancelAction(Action action) {
        cancelAction = action;
    }

    /**
     * Enter presses the button of this action.
     */
    public void setDefaultButton(Action action) {
        for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
            JButton b = (JButton) buttonPanel.getComponent(i);
            if (b.getAction() == action)
                getRootPane().setDefaultButton(b);
        }
    }

    public void close() {
        setVisible(false);
        dispose();
    }

    private void fire(Action action) {
        action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                (String) action.getValue(Action.ACTION_COMMAND_KEY)));
    }
}
