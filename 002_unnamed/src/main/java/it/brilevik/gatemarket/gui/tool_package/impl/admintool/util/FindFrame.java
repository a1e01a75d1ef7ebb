/*
 * Non-modal find dialog for a JTree with an editable history of search strings, case and
 * whole-word options, and a forward or backward direction. A search starts from the Find Next
 * button, Enter, or F3 on the owner window, runs FindTask on one background thread, and walks the
 * tree nodes from the selected row via getNextMatch. Results and warnings go back to the event
 * thread through invokeLater, and ResetSearchUiTask then restores the buttons. The thread field is
 * the shared guard: it is set when a search starts and cleared when the state is reset, and a new
 * search is refused while it is set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.MessageDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import unnamed.ValidationMessages;

/**

 * A dialog that searches for values in a JTree.
 * It can search forwards and backwards.
 * Input strings are stored in a JComboBox's model.
 *
 */

public class FindFrame extends JDialog {

    /**
     * Set once through setTree; searches require its nodes to be DefaultMutableTreeNode and its
     * renderer a DefaultTreeCellRenderer.
     */
    JTree tree;
    JComboBox cmbFindWhat;
    private JCheckBox chCaseSensitive;
    private JCheckBox chWholeWord;
    JRadioButton radioForward;
    private JRadioButton radioBack;
    private ButtonGroup optionsButtons;
    /**
     * Strings already added to the combo box, so a repeated search string is not added twice.
     */
    ArrayList listOfTextToFind = new ArrayList();
    private JFrame ownFrame;
    /**
     * Non-null while a search runs; runInBackground refuses to start another until
     * resetSearchState clears it.
     */
    private Thread thread;
    private JButton btFind;
    private JButton btCancel;
    private JButton btClose;
    String msgNoString = ValidationMessages.mustBeEnteredMessage("Find what");
    /**
     * Failure texts end in '<'; callers append the search string and '>', giving for example
     * "...find the value <abc>".
     */
    String msgForwardRowSearcFailed = "Forward search is completed. Can't find the value <";
    String msgBackRowSearcFailed = "Backword search is completed. Can't find the value <";
    /**
     * Created on the first warning and reused afterwards.
     */
    private MessageDialog msgDlg;
    /**
     * One Enter listener shared by the combo editor, the Find button and the option check boxes.
     */
    private FindFrameKeyListener keyAdapter = new FindFrameKeyListener(this);

    public FindFrame(JFrame ownerFrame, JTree tree) {

        super(ownerFrame);
        this.ownFrame = ownerFrame;

        // Requires the owner's content pane to be a JComponent so the key bindings can be
        // registered on it.
        JComponent root = (JComponent) ownerFrame.getContentPane();

        // Alt+F3 shows the dialog and plain F3 repeats the search; both fire on key release and
        // work anywhere in the focused owner window, even while the dialog is hidden.
        root.registerKeyboardAction(new ShowFindFrameAction(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, Event.ALT_MASK, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        root.registerKeyboardAction(new FindNextAction(this),
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        setTree(tree);

        getContentPane().setLayout(new BorderLayout());
        JPanel panel = createFindPanel();
        JPanel buttonsPanel = createButtonPanel();
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.EAST);

        // Closing from the title bar goes through hideFrame, so the dialog is hidden, not
        // disposed, and can be shown again.
        addWindowListener(new FindFrameWindowListener(this));

        addKeyListener(new FindEnterKeyListener(this));

        pack();
        setResizable(false);
    }

    @Override
    public void setVisible(boolean status) {

        if (status == true) {
            // Recentred over the owner every time it is shown.
            setLocationRelativeTo(ownFrame);
        }
        super.setVisible(status);
    }

    private JPanel createFindPanel() {

        JPanel panel = new JPanel(new GridBagLayout());
        /*
        1) "Find What" combo box
        2) "Options" and "Directions" panels
        */
        JPanel acceptPan = new JPanel(new FlowLayout(FlowLayout.LEFT));
        acceptPan.add(new JLabel("Find What"));
        cmbFindWhat = new JComboBox();
        cmbFindWhat.setEditable(true);
        cmbFindWhat.setPreferredSize(new Dimension(180, 20));
        // The listener goes on the editor component, since typed keys reach that text field rather
        // than the combo box.
        cmbFindWhat.getEditor().getEditorComponent().addKeyListener(keyAdapter);
        ComponentUtils.enableUndoRedo(cmbFindWhat);
        acceptPan.add(cmbFindWhat);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 4, 4, 4);

        panel.add(acceptPan, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        panel.add(createOptionsPanel(), gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        panel.add(createDirectionPanel(), gbc);

        return panel;
    }

    private JPanel createButtonPanel() {

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        //Button panel: "Find Next", "Cancel" and "Close" buttons
        btFind = new JButton("Find Next");

        // The panel is only 110 wide, so FlowLayout wraps the 100-wide buttons into a single
        // column.
        Dimension d = new Dimension(100, 25);
        btFind.setPreferredSize(d);
        btFind.addMouseListener(new FindButtonMouseListener(this));
        btFind.addKeyListener(keyAdapter);
        btCancel = new JButton("Cancel");
        btCancel.setPreferredSize(d);
        btCancel.addActionListener(new CancelSearchAction(this));
        btClose = new JButton("Close");
        btClose.setPreferredSize(d);
        btClose.addActionListener(new CloseFindFrameAction(this));

        btFind.setEnabled(true);
        btCancel.setEnabled(false);
        btClose.setEnabled(true);

        panel.add(btFind);
        panel.add(btCancel);
        panel.add(btClose);

        panel.setPreferredSize(new Dimension(110, 25));
        return panel;
    }


    final void onCancel() {
        resetSearchState();
    }


    /**
     * Runs on the event thread, either directly from Cancel or posted by ResetSearchUiTask after
     * each search, and restores the idle button state.
     */
    final void resetSearchState() {

        ToolFrame.setWaitState(ownFrame, true);
        btCancel.setEnabled(false);
        // if the search has done
        btClose.setEnabled(true);
        btClose.setFocusable(true);
        btFind.setEnabled(true);

        // Clearing the field lets the next search start; the interrupt only takes effect at the
        // interrupt checks in getNextMatch and findAndSelect.
        if (thread != null) {
            // Interrupting asks a running search to stop on cancel.
            thread.interrupt();
            thread = null;
        }
    }


    private JPanel createDirectionPanel() {
        // Panel for searching in forward or backward direction
        JPanel panel = new JPanel(new GridBagLayout());

        // create RadioButtons
        optionsButtons = new ButtonGroup();

        // The group keeps exactly one direction chosen; Forward is the default.
        radioForward = new JRadioButton("Forward", true);
        radioForward.addKeyListener(new FindFrameKeyListener(this));
        optionsButtons.add(radioForward);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(radioForward, gbc);

        radioBack = new JRadioButton("Backward");
        radioBack.addKeyListener(new FindFrameKeyListener(this));
        optionsButtons.add(radioBack);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(radioBack, gbc);

        panel.setBorder(BorderFactory.createTitledBorder("Directions"));

        return panel;
    }


    private JPanel createOptionsPanel() {

        // Panel that contains two Checkboxes
        JPanel panel = new JPanel(new GridBagLayout());

        // Case sensitive
        chCaseSensitive = new JCheckBox("Match Case");
        chCaseSensitive.addKeyListener(keyAdapter);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(chCaseSensitive, gbc);

        /* Check "Whole word"; content of the item must exactly match the
        search string.
        */
        chWholeWord = new JCheckBox("Match Whole Word Only");
        chWholeWord.addKeyListener(keyAdapter);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(chWholeWord, gbc);

        panel.setBorder(BorderFactory.createTitledBorder("Options"));
        return panel;
    }


    /** Closes the dialog for good (its owner is going). */
    public void destroy() {
        dispose();
    }


    public void setTree(JTree tree) {
        // the tree can only be set once
        if (this.tree != null) {
            return;
        }
        this.tree = tree;
    }


    /**
     * Called on the event thread by the listeners; the task is dropped if a search is already
     * running.
     */
    final void startSearch() {
        Object _listener = null;
        Runnable _taskInBackground = new FindTask(this);
        runInBackground(_taskInBackground);
    }


    private void runInBackground(Runnable taskInBackground) {
        if (thread != null) { // ongoing
            return;
        }
        disableSearchControls();
        thread = new Thread(taskInBackground);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }


    final void scheduleSearchReset() {
        // Called from the search thread, so the button reset is posted to the event thread.
        SwingUtilities.invokeLater(new ResetSearchUiTask(this));
    }


    public void showMessage(String message) {
        // The warning dialog is built once; later calls only replace its message, then pack to fit
        // the new text and recentre on this dialog.
        if (msgDlg == null) {
            msgDlg = ToolFrame.getMessagePane(this, false, "Warning", message, JOptionPane.WARNING_MESSAGE, -1);
        } else {
            msgDlg.getOptionPane().setMessage(message);
        }
        msgDlg.pack();
        msgDlg.setLocationRelativeTo(this);
        msgDlg.setVisible(true);
    }


    /**
     * Shows the message on the event thread; the search thread calls this.
     */
    final void showMessageLater(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showMessage(message);
            }
        });
    }


    // updating GUI
    private void disableSearchControls() {
        // Cancel becomes the only enabled button while the search runs.
        btFind.setEnabled(false);
        btClose.setEnabled(false);
        btClose.setFocusable(false);
        btCancel.setEnabled(true);
        ToolFrame.setWaitState(ownFrame, false);
    }


    /**
     * Runs on the search thread; it only reads the tree and hands all visible changes to the event
     * thread.
     */
    final void findAndSelect(String text, Position.Bias direction) {
        // Start at the selected row, or at the first or last row depending on the direction

        TreePath path = null;
        int startRow;
        TreePath selectedPath = tree.getSelectionPath();

        if (selectedPath != null) {
            startRow = tree.getRowForPath(selectedPath);
        } else {
            if (direction == Position.Bias.Forward) {
                startRow = 0;
            } else {
                // With no selection a backward search starts at the last leaf; if that leaf sits
                // under a collapsed node its row is -1, so the last visible row is used instead.
                DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
                DefaultMutableTreeNode lastChild = rootNode.getLastLeaf();
                startRow = tree.getRowForPath(new TreePath(lastChild.getPath()));
                if (startRow < 0) {
                    startRow = tree.getRowCount() - 1;
                }
            }
        }

        path = getNextMatch(text, startRow, direction);
        // A cancel during the walk ends here without touching the tree or showing a message.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        // If path is found, scroll to that path
        if (path != null) {

            final TreePath foundPath = path;
            // The expand task is queued before the scroll task, so on the event thread the path is
            // expanded before it is scrolled to and selected.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!tree.isExpanded(foundPath)) {
                        tree.expandPath(foundPath);
                    }
                }
            });

            SwingUtilities.invokeLater(new ScrollToPathTask(this, path));
        } else {
            if (direction == Position.Bias.Forward) {
                showMessageLater(msgForwardRowSearcFailed + text + ">");
            } else {
                showMessageLater(msgBackRowSearcFailed + text + ">");
            }
        }
    }


    /**
     * Walks DefaultMutableTreeNode order with getNextNode or getPreviousNode, so collapsed nodes
     * are searched too, and stops at the end or start of the tree without wrapping. The starting
     * node is skipped even when it matches, which makes repeated searches move on: with rows A, B,
     * C and A selected, searching "b" forward checks A, then returns B's path. Throws
     * IllegalArgumentException for a null prefix or a row outside 0 to rowCount-1.
     */
    public TreePath getNextMatch(String prefix, int startingRow, Position.Bias direction) {
        int max = tree.getRowCount();

        if (prefix == null) {
            throw new IllegalArgumentException();
        }

        if (startingRow < 0 || startingRow >= max) {
            throw new IllegalArgumentException();
        }

        TreePath startingPath = tree.getPathForRow(startingRow);
        TreePath currPath = startingPath;

        DefaultMutableTreeNode startingNode = (DefaultMutableTreeNode) currPath.getLastPathComponent();
        DefaultMutableTreeNode currNode = startingNode;

        boolean found = false;

        do {

            // Text comes from the tree renderer, so matching uses what the user sees on screen.
            String value = convertValueToText(currPath.getLastPathComponent(),
                    tree.isRowSelected(startingRow),
                    tree.isExpanded(startingRow),
                    true,
                    startingRow,
                    false);

            // Check if node matches the prefix
            if (chWholeWord.isSelected()) {
                found = wholeWordMatches(value, prefix);
            } else {
                found = containsMatch(value, prefix);
            }

            if (found) {
                // Return the path only if it is not the currently selected path
                if (!startingPath.equals(currPath)) {
                    return currPath;
                }
            }

            if (direction == Position.Bias.Forward) {
                currNode = currNode.getNextNode();
            } else {
                currNode = currNode.getPreviousNode();
            }
            if (currNode != null) {
                currPath = new TreePath(currNode.getPath());
            }
        }
        while (currNode != null && !Thread.currentThread().isInterrupted());

        // No match found
        return null;
    }


    /**
     * Asks the tree's renderer for its label and returns that text; a null renderer or label gives
     * "", which no non-empty search string matches. The cast requires a DefaultTreeCellRenderer.
     */
    private String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) tree.getCellRenderer();

        if (renderer == null) {
            return "";
        }

        JLabel lbl = (JLabel) renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (lbl != null) {
            return lbl.getText();
        }
        return "";
    }


    /**
     * Compares the whole node text, not words inside it: "Gate" matches "gate" without Match Case,
     * but "Gate A" does not.
     */
    private boolean wholeWordMatches(String text, String prefix) {
        // Match Case
        if (chCaseSensitive.isSelected()) {
            return text.equals(prefix);
        } else {
            return text.equalsIgnoreCase(prefix);
        }
    }


    /**
     * Substring test; without Match Case both sides are upper-cased first, so "market" is found in
     * "GateMarket" as "MARKET" in "GATEMARKET".
     */
    private boolean containsMatch(String text, String prefix) {

        // Match Case
        if (!chCaseSensitive.isSelected()) {
            text = text.toUpperCase();
            prefix = prefix.toUpperCase();
        }
        return text.indexOf(prefix) != -1;
    }


    final void onClose() {
        hideFrame();
    }


    /**
     * Only hides the dialog; a search still running is not stopped here.
     */
    final void hideFrame() {
        ToolFrame.setWaitState(ownFrame, true);
        setVisible(false);
    }


    /**
     * Opens the dialog over a new frame and a default JTree for trying it by hand.
     */
    public static void main(String args[]) {
        FindFrame fd = new FindFrame(new JFrame(), new JTree());
        fd.setVisible(true);
    }
}
