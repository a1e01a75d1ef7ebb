/*
 * Non-modal dialog for entering an instrument group name and handing it to a
 * NoGlobalCancellationDialog parent, in either add or modify mode. Construction builds the UI,
 * where OK starts disabled and the text field is editable only in ADD mode. Each listener attached
 * through addButtonListener or addDocumentWatcher also records a remover in disposables, and
 * dispose runs those removers once, after restoring the parent's wait state.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.util.ListenerBinding;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class InstrumentGroupDialog extends JDialog {

    /**
     * Operation codes stored in operation and passed back to the parent on submit.
     */
    public static int ADD = 0, MODIFY = 1;

    private int operation;
    private Market market;
    private NoGlobalCancellationDialog noGlobalCancellationInstrGroupsDialog;
    private JButton okButton;
    private String toolId;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 21;
    private static final int TEXTFIELD_COLUMNS = 25;
    private JLabel labelInstrumentGroup;
    private JTextField textFieldInstrumentGroup;
    private JPanel panelInstrumentGroup;
    private JPanel mainPanel;
    protected List disposables;

    public InstrumentGroupDialog(NoGlobalCancellationDialog parent, String title, Market market, int operation, String toolId) {
        super(parent, title, false);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.operation = operation;
        this.market = market;
        this.noGlobalCancellationInstrGroupsDialog = parent;
        this.toolId = toolId;
        // The parent's wait state is set to false while this dialog exists; dispose sets it back
        // to true.
        this.noGlobalCancellationInstrGroupsDialog.setWaitState(false);
        // Must exist before buildUI, because the add helpers append removers to it.
        this.disposables = new ArrayList();

        buildUI();
    }

    private void buildUI() {

        DocumentListener listener = new InstrumentGroupTextListener(this);
        // The key listener is shared by both buttons.
        final KeyListener keyListener = new InstrumentGroupKeyHandler(this);

        okButton = new JButton(ResourceBundleRegistry.getString(toolId, "OK_BUTTON"));
        okButton.setPreferredSize(new Dimension(73, 26));
        // Starts disabled because the field starts empty; updateOkState turns it on.
        okButton.setEnabled(false);
        okButton.addKeyListener(keyListener);
        addButtonListener(okButton, new InstrumentGroupOkAction(this));

        cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CANCEL_BUTTON"));
        cancelButton.setPreferredSize(new Dimension(73, 26));
        cancelButton.addKeyListener(keyListener);
        addButtonListener(cancelButton, new InstrumentGroupCancelAction(this));

        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(new EtchedBorder());
        FlowLayout panelLayout = new FlowLayout(FlowLayout.LEFT, 2, 2);

        labelInstrumentGroup = new JLabel(ResourceBundleRegistry.getString(toolId, "INSTRUMENT_GROUP_LABEL"));
        textFieldInstrumentGroup = new JTextField(TEXTFIELD_COLUMNS);
        textFieldInstrumentGroup.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
        addDocumentWatcher(textFieldInstrumentGroup.getDocument(), listener);

        panelInstrumentGroup = new JPanel(panelLayout);
        panelInstrumentGroup.add(labelInstrumentGroup);
        panelInstrumentGroup.add(textFieldInstrumentGroup);

        mainPanel.add(panelInstrumentGroup);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // In MODIFY mode the field is read-only and keeps whatever setInstrumentGroupText placed
        // in it.
        textFieldInstrumentGroup.setEnabled(operation == ADD);

        // Packing after all components are added sizes the dialog to their preferred sizes, such
        // as 73 by 26 for each button.
        pack();

        setResizable(false);

    }

    /**
     * Enables the OK button only when an instrument group has been entered.
     */
    final void updateOkState() {
        // Only the length is tested, so a field holding a single space still enables OK.
        boolean enable = textFieldInstrumentGroup.getText().length() > 0;
        okButton.setEnabled(enable);
    }

    /**
     * BUTTON ACTIONS
     */
    /** Passes the entered group to the parent dialog */
    final void submit() {

        // Clears this dialog's own wait state before handing the text and operation code to the
        // parent.
        setWaitState(false);

        // submit itself does not dispose the dialog.
        noGlobalCancellationInstrGroupsDialog.applyInstrumentGroup(textFieldInstrumentGroup.getText(), operation);

    }

    public void setWaitState(final boolean waiting) {
        ToolFrame.setWaitState(this, waiting);
    }

    /** Close the dialog */
    final void closeDialog() {

        dispose();
    }

    public void dispose() {

        // Checking and then nulling the parent reference makes the parent update happen at most
        // once, even if dispose is called again.
        if (noGlobalCancellationInstrGroupsDialog != null) {
            noGlobalCancellationInstrGroupsDialog.setWaitState(true);
            this.noGlobalCancellationInstrGroupsDialog = null;
        }

        // Removers run after super.dispose; one that throws has its stack trace printed and the
        // rest still run.
        super.dispose();
        if (disposables != null) {
            for (Iterator i = disposables.iterator(); i.hasNext();) {
                Runnable closeOp = (Runnable) i.next();
                try {
                    closeOp.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The add helpers must be called only before dispose, since disposables becomes null
            // here.
            disposables.clear();
            disposables = null;
        }
    }

    /**
     * Attaches the listener and queues a matching remover so dispose detaches it from the
     * document.
     */
    protected void addDocumentWatcher(final Document document, final DocumentListener listener) {
        document.addDocumentListener(listener);
        disposables.add(ListenerBinding.documentListenerRemover(document, listener));
    }

    /**
     * Same pairing for buttons: the action listener is removed when the dialog is disposed.
     */
    protected void addButtonListener(final AbstractButton b, final ActionListener listener) {
        b.addActionListener(listener);
        disposables.add(ListenerBinding.actionRemover(b, listener));
    }

    /**
     * Setting the text fires document events to the watcher registered in buildUI.
     */
    public void setInstrumentGroupText(String groupText) {
        this.textFieldInstrumentGroup.setText(groupText);
    }

}
