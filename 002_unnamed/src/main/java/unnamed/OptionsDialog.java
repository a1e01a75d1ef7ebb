/*
 * A single non-modal, fixed-size Options window that holds a shared options pane above Ok, Cancel
 * and Apply buttons. The static show method creates the dialog on first use. On every call it then
 * recentres the dialog, refreshes the pane and makes it visible. Ok and Apply both route to
 * commit, which pushes the pane's values. Cancel and closing the window dispose the dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OptionsDialog extends JDialog {
    /**
     * Created once by show and then kept, so the owner frame passed to later show calls is
     * ignored.
     */
    private static OptionsDialog singleton;
    private static OptionsPane tabContainer;

    public static void show(Frame frame) {
        if (singleton == null)
            singleton = new OptionsDialog(frame);
        singleton.centerOnScreen();
        // The pane is refreshed on every show, so it reloads its contents before the dialog
        // appears.
        getTabContainer().refresh();
        singleton.setVisible(true);
    }

    public static OptionsPane getTabContainer() {
        if (tabContainer == null)
            tabContainer = OptionsPane.getInstance();
        return tabContainer;
    }

    private OptionsDialog(Frame frame) {
        super(frame);
        initComponents();
        pack();
        // The fixed 410 by 350 size is set after pack, so it replaces the packed size.
        setSize(410, 350);
    }

    private void initComponents() {
        setResizable(false);
        setModal(false);
        setTitle("Options");
        getContentPane().setLayout(new BorderLayout());
        tabContainer = getTabContainer();
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        getContentPane().add(tabContainer, "Center");
        getContentPane().add(panel, "South");
        addWindowListener(new OptionsWindowListener(this));
        JButton okButton;
        panel.add(okButton = new JButton());
        okButton.setPreferredSize(new Dimension(79, 20));
        okButton.setText("Ok");
        okButton.addActionListener(new OkButtonListener2(this));
        JButton cancelButton;
        panel.add(cancelButton = new JButton());
        cancelButton.setPreferredSize(new Dimension(79, 20));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelButtonListener3(this));
        JButton applyButton;
        panel.add(applyButton = new JButton());
        applyButton.setPreferredSize(new Dimension(79, 20));
        applyButton.setText("Apply");
        applyButton.addActionListener(new ApplyButtonListener2(this));
    }

    final void commit() {
        ToolFrame.setWaitState(this, false);
        tabContainer.commit();
        ToolFrame.setWaitState(this, true);
    }

    public void centerOnScreen() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres using the current size; for example, a 1920 by 1080 screen and a 410 by 350
        // dialog give location 755, 365.
        setLocation((screen.width - getSize().width) / 2, (screen.height - getSize().height) / 2);
    }
}
