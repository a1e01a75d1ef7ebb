package it.brilevik.gatemarket.gui.util.sheettable;

import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/***********************************************************************
 *     Class implementing DocumentListener to monitor changes made on
 *     the column width text field
 ***********************************************************************/
class ColumnWidthDocumentListener implements DocumentListener {

    /**************************/
    /* Instance Variables */
    /**************************/
    final ColumnSelectionDialog dialog;

    /*******************************************
     * Default constructor 
     *******************************************/
    ColumnWidthDocumentListener(ColumnSelectionDialog dialog) {
        this.dialog = dialog;
    }

    /*********************************************************
     * Sets the column width dynamically based on the TextField
     ************************************************************/
    @Override
    public void insertUpdate(DocumentEvent e) 
    {
        Document doc = e.getDocument();
        String text = new String();
        try {
            // Reads the whole field text, not just the inserted part. A BadLocationException
            // leaves the text empty.
            text = doc.getText(doc.getStartPosition().getOffset(), doc.getLength());
        } catch (BadLocationException bl) {
        }

        Long colWidthL = null;
        try {
            // A cast error occurs when the parse gives a non-Long value, such as a Double for
            // "12.5". A parse failure leaves colWidthL null, and no width is stored.
            colWidthL = (Long)dialog.numFormat.parse(text);
        } catch (ParseException pe) {}
        JCheckBox checkBox = (JCheckBox) dialog.columnCheckBoxList.getSelectedValue();
        
        if (checkBox != null && colWidthL != null) {
            int index = dialog.checkBoxes.indexOf(checkBox);
            // Only a real change is stored and flagged, so setValue in updateButtons with the same
            // width does not mark the widths as dirty.
            if (((Long)dialog.colWidths.get(index)).intValue() != colWidthL.intValue()) {
                dialog.colWidths.set(index, colWidthL);
                dialog.changedColWidths = true;
            }
        }
    }

    /*
     * Removals update the column width like insertions.
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        insertUpdate(e);
    }

    /*
     * Attribute changes are ignored.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }
}
