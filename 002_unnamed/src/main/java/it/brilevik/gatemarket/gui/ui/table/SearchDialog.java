package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import unnamed.TextSource;

/**
 * Dialog popping up when user wants to search table for certain values.
 * Search here is light, based on a table: it selects and scrolls to the
 * matching value in the table.
 *
 */
public class SearchDialog extends JDialog {
    private ButtonGroup buttonGroup1;
    private JButton findNext;
    private JButton cancel;
    private JCheckBox matchCase;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JRadioButton searchUp;
    private JRadioButton searchDown;
    private JTextField textField;
    private ContainerSettings containerSettings;
    private TextSource textSettings;
    private SearchListener searchListener;
    protected Component owner;
    private boolean firstOpen;
    protected String columnName;

    /**
     * Creates new form SearchDialog
     *
     * @param c       owner frame
     * @param cs      container
     * @param ts      text source
     */
    public SearchDialog(Frame c, ContainerSettings cs, TextSource ts) {
        // The frame may be null when the table has no Frame ancestor.
        super(c); // inherited from (owner)

        owner = c;
        containerSettings = cs;
        textSettings = ts;
        firstOpen = true;
        initComponents();
        setResizable(false);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        textField = new JTextField();
        jPanel1 = new JPanel();
        searchUp = new JRadioButton();
        searchDown = new JRadioButton();
        matchCase = new JCheckBox();
        findNext = new JButton();
        cancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window is treated as cancel, which asks the listener to hide the dialog.
        addWindowListener(new SearchDialogWindowListener(this));

        jLabel1.setFont(containerSettings.getFont());
        jLabel1.setText(textSettings.getText54());

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        getContentPane().add(jLabel1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        getContentPane().add(textField, gridBagConstraints1);

        // create panel
        TitledBorder titledBorder1 = new TitledBorder(textSettings.getText55());
        titledBorder1.setTitleFont(containerSettings.getFont());
        jPanel1.setBorder(titledBorder1);

        searchUp.setFont(containerSettings.getFont());
        searchUp.setText(textSettings.getText56());
        buttonGroup1.add(searchUp);
        jPanel1.add(searchUp);

        searchDown.setFont(containerSettings.getFont());
        searchDown.setText(textSettings.getText57());
        // Searching down is the default direction.
        searchDown.setSelected(true);
        buttonGroup1.add(searchDown);
        jPanel1.add(searchDown);

        gridBagConstraints1 = new GridBagConstraints();
        // Second row of the grid: case box at column 0, direction panel at 1, cancel at 2, under
        // label, text field and find button.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        getContentPane().add(jPanel1, gridBagConstraints1);

        matchCase.setFont(containerSettings.getFont());
        matchCase.setText(textSettings.getText60());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        getContentPane().add(matchCase, gridBagConstraints1);

        findNext.setFont(containerSettings.getFont());
        findNext.setText(textSettings.getText58());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        getContentPane().add(findNext, gridBagConstraints1);

        cancel.setFont(containerSettings.getFont());
        cancel.setText(textSettings.getText59());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
        getContentPane().add(cancel, gridBagConstraints1);

        findNext.addActionListener(new FindNextListener(this));
        cancel.addActionListener(new CancelSearchListener(this));
        textField.addKeyListener(new FindTextKeyListener(this));
        pack();
    }

    /**
     * Set column name.
     *
     * @param s column name
     */
    public void setColumnName(String s) {
        columnName = s;
    }

    /**
     * Set dialog visible, centered with parent container for the first
     * initialization.
     *
     * @param b on or off
     */
    @Override
    public void setVisible(boolean b) {
        // The title is rebuilt on every show, so it shows the current column name.
        if (b) {
            this.setTitle(textSettings.getText61() + " " + columnName);
        }

        // Centered over the owner only on the first show; after that the user's chosen position is
        // kept.
        if (firstOpen) {
            setLocationRelativeTo(owner);
            firstOpen = false;
        }

        super.setVisible(b);
    }

    /**
     * Exit the Application.
     *
     * @param evt event
     */
    private void exitApplication(WindowEvent evt) {
        System.exit(0);
    }

    /**
     * Set listener notified on search and cancel.
     *
     * @param l listener
     */
    public void setSearchListener(SearchListener l) {
        searchListener = l;
    }

    /**
     * Cancel search.
     */
    final void cancel() {
        if (searchListener != null) {
            searchListener.cancel();
        }
    }

    /**
     * Find the next value that matches search characteristics. The search
     * listener is asked to search for the typed text.
     */
    final void findNext() {
        String text = textField.getText();

        if (searchListener != null) {
            // Text is passed as typed; an empty field still runs a search.
            searchListener.search(text, searchDown.isSelected(), matchCase.isSelected());
        }
    }

    /**
     * Reset all values to null.
     */
    public void destroy() {
        // After this, find and cancel do nothing, because the listener is null.
        searchListener = null;
    }
}
