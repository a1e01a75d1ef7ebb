/*
 * Forwards the Browse button's click to its export dialog's browseFile, which runs the file
 * chooser and updates the path field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        owner.browseFile();
    }

    BrowseActionListener(ExportDialog dialog)
    {
        owner = dialog;
    }

    final ExportDialog owner;
}
