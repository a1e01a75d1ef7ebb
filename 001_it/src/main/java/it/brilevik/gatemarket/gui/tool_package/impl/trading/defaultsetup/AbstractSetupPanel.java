package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The default setup's left side: the settings tree under a find field. The find field takes text
 * only while it has the focus, and selects the first node whose name begins with it; Enter goes
 * back to the tree. Its value is the selected node's name.
 */
public class AbstractSetupPanel extends JPanel implements DocumentListener {

    final SettingsTree jTree;
    final JTextField findText = new JTextField();

    AbstractSetupPanel(SettingsTree tree) {
        super(new BorderLayout());
        this.jTree = tree;
        findText.setEnabled(false);
        findText.setEditable(false);
        findText.setToolTipText("Find");
        findText.addFocusListener(new FindTextFocusListener(this));
        findText.addActionListener(new FocusTreeActionListener(this));
        add(findText, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    final void startFind() {
        findText.getDocument().addDocumentListener(this);
    }

    final void stopFind() {
        findText.getDocument().removeDocumentListener(this);
    }

    public String getValue() {
        SettingsNode node = jTree.getSelectedNode();
        return node == null ? "" : node.toString();
    }

    public void setValue(String value) {
        jTree.find(value);
    }

    public void insertUpdate(DocumentEvent e) {
        jTree.find(findText.getText());
    }

    public void removeUpdate(DocumentEvent e) {
        jTree.find(findText.getText());
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
