/*
 * Builds a dialog with one check box per table column, shown in the order the table last recorded,
 * in which the user marks columns visible or hidden and types a pixel width. The constructor takes
 * the visible and hidden name lists and the hidden positions from the ColumnMenuTable. If the
 * table has none yet, it builds them from the given names and visibility flags. checkBoxes and
 * colWidths are kept index aligned throughout. The listener classes call updateButtons on each
 * check box change and record width edits. The OK path then calls applyChanges, reorderColumns and
 * applyColumnWidths, which write names, visibility, order and widths back to the table and its
 * FilteredTableModel.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;
import javax.swing.text.NumberFormatter;

/*******************************************************************
 * A dialog that lets the user choose which columns are displayed and set their 
 * display widths.
 *******************************************************************/
public class ColumnSelectionDialog extends JDialog {
    /****************************/
    /*      Class Constants     */
    /****************************/
    private static final int DEFAULT_COLUMN_WIDTH = 45;

    /******************************/
    /*      Instance Variables    */
    /******************************/
    RowHeaderList columnCheckBoxList;
    private JPanel listPanel;
    private JPanel buttonPanel;
    private JPanel listButtonPanel;
    private JPanel colWidthPanel;
    private JPanel mainPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton moveUpButton;
    private JButton moveDnButton;
    JButton hideButton;
    JButton showButton;
    private JButton resetButton;
    private JLabel colLabel1;
    private JLabel colLabel2;
    private JFormattedTextField colTextField;
    /**
     * Shared with ColumnWidthDocumentListener, which parses the width field's text with this
     * format.
     */
    NumberFormat numFormat;
    /**
     * checkBoxes and colWidths share indexes: entry k of colWidths is the Long pixel width for
     * check box k, and both follow the dialog's display order.
     */
    Vector checkBoxes;
    Vector colWidths;
    /**
     * Names of visible and hidden columns in dialog order; applyChanges rebuilds both lists and
     * stores them on the table.
     */
    ArrayList realVisibleColNames;
    ArrayList realHiddenColNames;
    /**
     * Integer dialog positions of the hidden columns, parallel to realHiddenColNames, so entry p
     * gives the slot that hidden name p occupies.
     */
    ArrayList hiddenColNamesPos;
    private ColumnMenuTable table;
    /**
     * Held from the caller: applyChanges and showAllColumns write into this array in place.
     */
    private boolean[] visibleCols;
    
    /**
     * OkButtonListener runs reorderColumns only while this flag is true, and clears it afterwards.
     */
    boolean changedCheckBoxOrder =false;
    /**
     * ColumnWidthDocumentListener sets this when a typed width differs from the stored one;
     * OkButtonListener clears it after applying the widths.
     */
    boolean changedColWidths = false;

    /*****************************************************************
     * Construtor 
     *****************************************************************/
    public ColumnSelectionDialog(Frame owner, String title, boolean modal, ArrayList colNames,
            boolean[] visibleCols, ColumnMenuTable table) 
    {
        super(owner, title, modal);
        this.visibleCols = visibleCols;
        this.table       = table;
       
        /***************
         * Configure components
         ***************/
        listPanel = new JPanel();
        buttonPanel = new JPanel();
        listButtonPanel = new JPanel();
        mainPanel = new JPanel();
        colWidthPanel = new JPanel();
        checkBoxes = new Vector();
        colWidths = new Vector();
        realHiddenColNames = table.getHiddenColNames();
        realVisibleColNames = table.getVisibleColNames();
        hiddenColNamesPos = table.getHiddenColNamesPos();
 
        JCheckBox checkBox;
        
        // If creating dialog the first time, visibleColNames has to be created
        if (realVisibleColNames == null) {
            realVisibleColNames = new ArrayList();
            realHiddenColNames = new ArrayList();
            for (int k = 0; k < colNames.size(); k++) 
            {
                TableColumn column = null;
                // visibleCols is read with the same index k as colNames, so it must be at least as
                // long as the name list.
                checkBox   = new JCheckBox((String) colNames.get(k), visibleCols[k]);
                if (visibleCols[k]) {
                    realVisibleColNames.add(colNames.get(k));
                } else {
                    realHiddenColNames.add(colNames.get(k));
                    // The original position k is recorded so that a later dialog can put this
                    // hidden name back into the same slot.
                    hiddenColNamesPos.add(new Integer(k));
                }
                // Boxes created the first time get ColumnItemListener2. In the other branch the
                // listener class depends on the box's starting state, but each of these listeners
                // only calls updateButtons.
                checkBox.addItemListener(new ColumnItemListener2(this));
                checkBoxes.add(checkBox);
                try {
                    column = table.getColumn(colNames.get(k));
                } catch (IllegalArgumentException e) {
                    // A name with no matching table column makes getColumn throw
                    // IllegalArgumentException; it gets the 45 pixel default, so colWidths stays
                    // aligned with checkBoxes.
                    colWidths.add(new Long(DEFAULT_COLUMN_WIDTH));
                    continue;
                }
                // Widths are stored as Long, matching the Long type that the width listener casts
                // parsed text to.
                colWidths.add(new Long(column.getWidth()));
            }
        } else {
            int pos = 0, s=0;
            // Merges the two lists back into one sequence: slot k takes the next hidden name when
            // k equals the next recorded hidden position, and the next visible name otherwise.
            // Example: visible [A, C] and hidden [B] at position 1 give A, B, C.
            for (int k = 0; k < realVisibleColNames.size() + realHiddenColNames.size(); k++) 
            {
                // The bound check on pos stops reading hiddenColNamesPos once every hidden name
                // has been placed.
                if ((pos < hiddenColNamesPos.size()) && (k == ((Integer) hiddenColNamesPos.get(pos)).intValue())) {
                    checkBox = new JCheckBox((String) realHiddenColNames.get(pos),
                            false);
                    checkBox.addItemListener(new HiddenColumnItemListener(this));
                    checkBoxes.add(checkBox);
                    // Hidden columns get the default width here rather than a width read from the
                    // table.
                    colWidths.add(new Long(DEFAULT_COLUMN_WIDTH));
                    pos++;
                } else {
                    TableColumn column = null;
                    checkBox = new JCheckBox((String) realVisibleColNames.get(s),
                            true);
                    checkBox.addItemListener(new VisibleColumnItemListener(this));
                    checkBoxes.add(checkBox);
                    try {
                        column = table.getColumn(realVisibleColNames.get(s));
                    } catch (IllegalArgumentException e) {
                        colWidths.add(new Long(DEFAULT_COLUMN_WIDTH));
                        // When a visible column is not found, s is still advanced, so the next
                        // slot takes the next visible name.
                        s++;
                        continue;
                    }
                    colWidths.add(new Long(column.getWidth()));
                    s++;
                }
            }
        }
        // The list shows the check box objects themselves, so toggles made in the list change the
        // same boxes that applyChanges reads.
        columnCheckBoxList = new RowHeaderList(checkBoxes);
        columnCheckBoxList.setFixedCellWidth(200);
        columnCheckBoxList.addListSelectionListener(new ColumnSelectionListener(this));
        
        listPanel.setLayout(new BorderLayout());
        listPanel.add(new JScrollPane(columnCheckBoxList), BorderLayout.WEST);
        moveUpButton = new JButton("Move up");
        moveUpButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Every list action button starts disabled; updateButtons enables them once a check box
        // changes.
        moveUpButton.setEnabled(false);
        moveUpButton.addActionListener(new MoveUpListener(this));
        moveDnButton = new JButton("Move down");
        moveDnButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        moveDnButton.setEnabled(false);
        moveDnButton.addActionListener(new MoveDownListener(this));
        showButton = new JButton("Show");
        showButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        showButton.setEnabled(false);
        showButton.addActionListener(new ShowColumnListener(this));
        hideButton = new JButton("Hide");
        hideButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        hideButton.setEnabled(false);
        hideButton.addActionListener(new HideColumnListener(this));
        resetButton = new JButton("Reset");
        resetButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        resetButton.setEnabled(false);
        resetButton.addActionListener(new ToggleButtonsListener(this));

        // Five grid rows hold three buttons, so each button takes a fifth of the panel height.
        listButtonPanel.setLayout(new GridLayout(5, 1));
        listButtonPanel.add(showButton);
        listButtonPanel.add(hideButton);
        listButtonPanel.add(resetButton);
        colLabel1 = new JLabel("The selected column must be ");
        colLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        colLabel1.setEnabled(false);
        colLabel2 = new JLabel(" pixels wide");
        colLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        colLabel2.setEnabled(false);

        numFormat = NumberFormat.getNumberInstance();
        colTextField = new JFormattedTextField(numFormat);
        ((NumberFormatter)colTextField.getFormatter()).setAllowsInvalid(false);
        colTextField.setColumns(3);
        colTextField.setEnabled(false);
        // Each edit to the width field goes through ColumnWidthDocumentListener, which stores the
        // new width for the highlighted check box in colWidths.
        colTextField.getDocument().addDocumentListener(
                new ColumnWidthDocumentListener(this));
        
        colWidthPanel.add(colLabel1);
        colWidthPanel.add(colTextField);
        colWidthPanel.add(colLabel2);
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new EtchedBorder());
        mainPanel.add(listPanel, BorderLayout.CENTER);
        mainPanel.add(listButtonPanel, BorderLayout.EAST);
        mainPanel.add(colWidthPanel, BorderLayout.SOUTH);

        okButton = new JButton("Ok");
        okButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        okButton.addActionListener(new OkButtonListener(this));
        cancelButton = new JButton("Cancel");
        cancelButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        cancelButton.addActionListener(new CancelButtonListener(this));
        
        buttonPanel.setBorder(new EtchedBorder());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // pack sizes the dialog to its components' preferred sizes; showing the dialog is left to
        // the caller.
        pack();
    }

    /**********************************************************************
     *  Apply changes by the user. These changes  are reflected in the table itself. 
     **********************************************************************/
    final void applyChanges() {
        // check to see whether all columns were deselected
        int i;
        // Stays true only if no check box is checked.
        boolean allDeselected = true;
        JCheckBox checkBox;
        realVisibleColNames = new ArrayList();
        realHiddenColNames = new ArrayList();
        hiddenColNamesPos = new ArrayList();

        // Create a copy of the visible column array
        boolean[] copy = new boolean[visibleCols.length];
        // The copy lets a fully deselected apply restore the visibility the caller had before.
        for (int k = 0; k < visibleCols.length; k++)
            copy[k] = visibleCols[k];
        
        // Visibility is written by dialog position i, so visibleCols needs at least as many
        // entries as there are check boxes.
        for (i = 0; i < checkBoxes.size(); i++) 
        {
            checkBox = (JCheckBox) checkBoxes.get(i);
            // The checked state is read from each box's model, so a box's place in the dialog, not
            // its table index, decides which visibleCols entry is set.
            if (checkBox.getModel().isSelected() == false) {
                visibleCols[i] = false;
                realHiddenColNames.add(checkBox.getText());
                hiddenColNamesPos.add(new Integer(i));
            } else {
                visibleCols[i] = true;
                realVisibleColNames.add(checkBox.getText());
                allDeselected = false;
            }
        }

        // Recreate visible columns to match the model columns. 
        boolean[] newCols = new boolean[visibleCols.length];
        // Remaps to model order: model column k shown at view index v takes visibleCols v, and a
        // model column with no view index keeps visibleCols k. Example: model column 2 shown at
        // view 0 takes visibleCols[0].
        for (int k = 0; k < visibleCols.length; k++) {
           if (table.convertColumnIndexToView(k) != -1) {
               newCols[k] = visibleCols[table.convertColumnIndexToView(k)];
           } else {
               newCols[k] = visibleCols[k];
           }
        }
                    
        // visibleCols was already changed in place above, so the copy is written back into the
        // caller's array.
        if (allDeselected == true) {
            // all were deselected, restore the last selection
            System.arraycopy(copy, 0, visibleCols, 0, visibleCols.length);
            // After the error message the method still goes on to apply widths, so width edits are
            // kept even when the visibility change is refused.
            JOptionPane.showMessageDialog(null,
                    "At least one column must be selected", "Error",
                    JOptionPane.ERROR_MESSAGE);
        }  else {
            // The table's name lists and hidden positions are stored before rebuildColumnMenu runs
            // and before the model's visible columns change.
            table.setVisibleColNames(realVisibleColNames);
            table.setHiddenColNames(realHiddenColNames);
            table.setHiddenColNamesPos(hiddenColNamesPos);
            table.rebuildColumnMenu(); // rebuild menu
            // Process removed columns
            ((FilteredTableModel) table.getModel()).setVisibleColumns(newCols);
        }
        
        // Apply column widths
        applyColumnWidths();
    }

    /********************************************************************************
     * Reorders the columns based on their displayed order in the dialog
     *****************************************************************************/
    final void reorderColumns() {
        JCheckBox checkBox;
        boolean notAllSelected = false;
        // only reorder when the selected column is visible
        checkBox = (JCheckBox) columnCheckBoxList.getSelectedValue();
        // Requires a highlighted row in the list, and returns without change when that row's box
        // is unchecked.
        if (checkBox.isSelected() == false) {
            return;
        }
        
        // notAllSelected turns true at the first checked box; with nothing checked there is
        // nothing to order.
        for (int i=0; i<checkBoxes.size(); i++ ) {
            checkBox = (JCheckBox) checkBoxes.get(i);
            if (checkBox.getModel().isSelected() == true) {
                notAllSelected = true;
                break;
            }
        }
        
        if (notAllSelected == false)
            return;

        Vector visColNames = new Vector();
        Vector visCheckBoxes = new Vector();
        // visCheckBoxes keeps the checked boxes in dialog order, and each box's index j is its
        // target view position.
        for (int i=0; i<checkBoxes.size(); i++ ) {
            checkBox = (JCheckBox) checkBoxes.get(i);
            if (checkBox.getModel().isSelected() == true) {
                visCheckBoxes.add(checkBox);
            }
        }
        
        // Each checked column is moved from its current view index to j in turn. Example: view
        // order C, A with dialog order A, C: A at 1 moves to 0, then C is already at 1.
        for (int j=0; j < visCheckBoxes.size(); j++) 
        {
            checkBox = (JCheckBox) visCheckBoxes.get(j);
            String colName = checkBox.getText();
            int colIndex;
            try {
                colIndex = table.getColumnModel().getColumnIndex(colName);
            } catch (IllegalArgumentException e) {
                // A checked name missing from the column model is skipped without moving anything.
                continue;
            }
            if (colIndex != j)
                table.moveColumn(colIndex, j);
            visColNames.add(checkBox.getText());
        }

        // Move visible columns on the compressed view to match the changes
        boolean[] newVis = new boolean[visibleCols.length];
        // For each view index k, newVis k takes visibleCols at the model index shown there; any
        // exception, for instance when k has no view column, falls back to visibleCols k.
        for (int k = 0; k < visibleCols.length; k++)
        {
            try {
                newVis[k] = visibleCols[table.convertColumnIndexToModel(k)];
            } catch (Exception e) {
                newVis[k] = visibleCols[k];
            }
        }
        
        /* Visible and Hidded Col's must be derived from the model */
        ((FilteredTableModel)table.getModel()).setVisibleColumns(newVis);
        
    }

    /****************************************************************
     * Marks all columns as visible and selects every column check box. 
     ****************************************************************/
    final void showAllColumns() {
        // show all columns and update list
        for (int i = 0; i < visibleCols.length; i++)
            visibleCols[i] = true;
        JCheckBox checkBox;

        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBox = (JCheckBox) checkBoxes.get(i);
            // Boxes that are already checked are skipped so they are not toggled off; doClick
            // fires the item listeners as a user click would.
            if (checkBox.isSelected() == false)
                checkBox.doClick(); // same as selecting the check box
        }
        // validate and repaint refresh the list so that the newly checked boxes are drawn.
        columnCheckBoxList.validate();
        columnCheckBoxList.repaint();
    }

    /*********************************************************
     * Applies the column widths specified in the column selection dialog
     **********************************************************/
    final void applyColumnWidths()
    { 
        String colName;
        TableColumn column;
        // Walks every box, visible or hidden, by dialog index; names with no table column make
        // getColumn throw and are skipped.
        for (int k=0; k<checkBoxes.size(); k++ ) {
            colName = ((JCheckBox) checkBoxes.get(k)).getText();
            column = null;
            try {
                column = table.getColumn(colName);
            } catch (IllegalArgumentException e) {
                continue;
            }
            // Only the preferred width is set; the table's resize mode decides the width that is
            // actually shown.
            column.setPreferredWidth(((Long)colWidths.get(k)).intValue());
        }
    }

    /*******************************************************/
    /*  Updates the GUI after a column selector is clicked */
    /*******************************************************/
    final void updateButtons(JCheckBox checkBox) {
        // A null box disables every control. Otherwise Show and Hide are enabled opposite to the
        // box's checked state, and the move buttons depend on its position.
        if (checkBox != null) {
            resetButton.setEnabled(true);
            if (checkBox.getModel().isSelected() == true) {
                showButton.setEnabled(false);
                hideButton.setEnabled(true);
            } else {
                showButton.setEnabled(true);
                hideButton.setEnabled(false);
            }
            
            // make sure up button cannot be pressed if first column selected
            if (checkBoxes.indexOf(checkBox) != 0) {
                moveUpButton.setEnabled(true);
            } else {
                moveUpButton.setEnabled(false);           
            }
            
            // make sure down button cannot be pressed if last column selected
            if (checkBoxes.indexOf(checkBox) != checkBoxes.size() - 1) {
                moveDnButton.setEnabled(true);
            } else {
                moveDnButton.setEnabled(false);           
            }
            
            colLabel1.setEnabled(true);
            colLabel2.setEnabled(true);
            colTextField.setEnabled(true);
            // update column width text field
            Long colWidth = (Long)colWidths.get(checkBoxes.indexOf(checkBox));
            colTextField.setValue(colWidth);
        } else {
            moveUpButton.setEnabled(false);
            moveDnButton.setEnabled(false);
            showButton.setEnabled(false);
            hideButton.setEnabled(false);
            resetButton.setEnabled(false);
            colLabel1.setEnabled(false);
            colLabel2.setEnabled(false);
            colTextField.setEnabled(false);
        }
    }

    /***************************************************************
     * Returns a vector with the column widths. 
     ***************************************************************/
    public Vector getColumnWidths() {
        // Returns the live vector, index aligned with the dialog's check boxes.
        return colWidths;
    }
}
