/*
 * Keeps the export dialog's file and remembered folder in step with its path field: every insert,
 * removal or attribute change re-reads the text through updateFileFromField.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class FileNameDocumentListener
    implements DocumentListener
{

    @Override
    public void changedUpdate(DocumentEvent event)
    {
        owner.updateFileFromField();
    }

    @Override
    public void insertUpdate(DocumentEvent event)
    {
        owner.updateFileFromField();
    }

    @Override
    public void removeUpdate(DocumentEvent event)
    {
        owner.updateFileFromField();
    }

    FileNameDocumentListener(ExportDialog dialog)
    {
        owner = dialog;
    }

    final ExportDialog owner;
}
