/*
 * Builds a fixed-size search dialog whose text field, Up/Down radio buttons and match-case check
 * box feed a PopupCallback. The find-next button, cancel button and text field each get a listener
 * object that holds this dialog. findNext and cancel pass the request on to the callback, but only
 * while one is set. Each time the dialog is shown, its title is rebuilt from the column name given
 * by setColumnName. It is centred on its owner only on the first setVisible call. destroy drops
 * the callback, so later findNext and cancel calls do nothing.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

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

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

public class FindDialog extends JDialog {
    private ButtonGroup buttonGroup;
    private JButton findNext;
    private JButton cancel;
    private JCheckBox matchCase;
    private JLabel label;
    private JPanel directionPanel;
    private JRadioButton searchUp;
    private JRadioButton searchDown;
    private JTextField textField;
    private ContainerSettings containerSettings;
    private TextSettings textSettings;
    private PopupCallback searchListener;

    /**
     * Kept so the first setVisible call can centre the dialog on it.
     */
    protected Component owner;
    /**
     * True until the first setVisible call, so centring happens once and later user moves are
     * kept.
     */
    private boolean firstOpen;
    /**
     * Appended to the title when shown; if setColumnName was never called, string concatenation
     * makes the title end in "null".
     */
    protected String columnName;


    public FindDialog(Frame owner, ContainerSettings containerSettings, TextSettings textSettings) {
        super(owner);
        this.owner = owner;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;
        firstOpen = true;
        initComponents();
        // Set after initComponents, so the size pack picked becomes fixed.
        setResizable(false);
    }

    /**
     * Lays out every control on a GridBagLayout. The direction panel (column 1, row 1), match case
     * (column 0, row 1) and cancel (column 2, row 1) get explicit cells; the label, text field and
     * find-next button use relative placement. All labels and borders take their text from
     * TextSettings and their font from ContainerSettings.
     */
    private void initComponents() {
        this.buttonGroup = new ButtonGroup();
        this.label = new JLabel();
        this.textField = new JTextField();
        this.directionPanel = new JPanel();
        this.searchUp = new JRadioButton();
        this.searchDown = new JRadioButton();
        this.matchCase = new JCheckBox();
        this.findNext = new JButton();
        this.cancel = new JButton();
        this.getContentPane().setLayout(new GridBagLayout());
        // The listener gets this dialog, so it can reach the dialog's package-visible methods.
        this.addWindowListener(new FindWindowListener(this));
        this.label.setFont(this.containerSettings.getFont());
        this.label.setText(this.textSettings.getGTableSearchString());
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        this.getContentPane().add(this.label, gridBagConstraints4);
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        this.getContentPane().add(this.textField, gridBagConstraints4);
        TitledBorder border = new TitledBorder(this.textSettings.getGTableSearchDirection());
        border.setTitleFont(this.containerSettings.getFont());
        this.directionPanel.setBorder(border);
        this.searchUp.setFont(this.containerSettings.getFont());
        this.searchUp.setText(this.textSettings.getUp());
        // Both radio buttons share one ButtonGroup, so selecting one clears the other.
        this.buttonGroup.add(this.searchUp);
        this.directionPanel.add(this.searchUp);
        this.searchDown.setFont(this.containerSettings.getFont());
        this.searchDown.setText(this.textSettings.getDown());
        // Down is preselected, so a first findNext searches forward until the user picks Up.
        this.searchDown.setSelected(true);
        this.buttonGroup.add(this.searchDown);
        this.directionPanel.add(this.searchDown);
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        this.getContentPane().add(this.directionPanel, gridBagConstraints4);
        this.matchCase.setFont(this.containerSettings.getFont());
        this.matchCase.setText(this.textSettings.getGTableSearchMatchCase());
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.matchCase, gridBagConstraints4);
        this.findNext.setFont(this.containerSettings.getFont());
        this.findNext.setText(this.textSettings.getGTableFindNext());
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        this.getContentPane().add(this.findNext, gridBagConstraints4);
        this.cancel.setFont(this.containerSettings.getFont());
        this.cancel.setText(this.textSettings.getGTableCancel());
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(0, 8, 0, 0);
        gridBagConstraints4.anchor = GridBagConstraints.NORTHEAST;
        this.getContentPane().add(this.cancel, gridBagConstraints4);
        // Each listener gets the dialog rather than the callback, so swapping the callback with
        // setSearchListener needs no re-registration.
        this.findNext.addActionListener(new FindNextListener(this));
        this.cancel.addActionListener(new FindCancelListener(this));
        this.textField.addKeyListener(new FindKeyListener(this));
        // Must come after every add, because pack sizes the dialog from the preferred sizes of the
        // components already present.
        this.pack();
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * The title is refreshed only when showing. Centring runs on the first call even if that call
     * hides the dialog.
     */
    @Override
    public void setVisible(boolean b) {
        if(b) {
            this.setTitle(this.textSettings.getGTableSearchTitle() + ' ' + this.columnName);
        }

        if(this.firstOpen) {
            this.setLocationRelativeTo(this.owner);
            this.firstOpen = false;
        }

        super.setVisible(b);
    }

    /**
     * Ends the whole Java process with status 0 when invoked.
     */
    private void onWindowClosing(WindowEvent e) {
        System.exit(0);
    }

    public void setSearchListener(PopupCallback searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Does nothing when no callback is set, for example after destroy; hiding is left to the
     * callback.
     */
    final void cancel() {
        if(this.searchListener != null) {
            this.searchListener.cancel();
        }

    }

    /**
     * Sends the raw field text, which may be empty, with forward set when Down is selected and the
     * match-case state.
     */
    final void findNext() {
        String findWhat = this.textField.getText();
        if(this.searchListener != null) {
            this.searchListener.select(findWhat, this.searchDown.isSelected(), this.matchCase.isSelected());
        }

    }

    /**
     * Only the callback is released; the dialog and its listeners stay in place.
     */
    public void destroy() {
        this.searchListener = null;
    }

}
