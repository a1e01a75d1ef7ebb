package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the dialog's file and directory in step with the text field on every kind of edit.
 */
class FileNameListener implements DocumentListener
{

    final ExportDialog2 dialog;

    FileNameListener(ExportDialog2 oMF)
    {
        dialog = oMF;
    }

    @Override
    public void changedUpdate(DocumentEvent poDE)
    {
        // Attribute-only changes also refresh, which is harmless since the text is read again.
        dialog.updateFile();
    }

    @Override
    public void insertUpdate(DocumentEvent poDE)
    {
        dialog.updateFile();
    }

    @Override
    public void removeUpdate(DocumentEvent poDE)
    {
        dialog.updateFile();
    }
}
