/*
 * Modal dialog in which the user types or browses to a file for exporting transactions. Every edit
 * of the path field rebuilds file through FileNameDocumentListener; Ok runs confirmExport, which
 * sets result to 0 and disposes, and Cancel sets result to -1 and clears file. Callers read
 * getResult and getFile once the modal dialog has closed, and the last used folder is kept in a
 * static field for later dialogs.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ExportFormat;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

public class ExportDialog extends JDialog
{

    public ExportDialog(Frame parent, ExportFormat format)
    {
        super(parent);
        result = -1;
        setModal(true);
        setTitle("Transactions Exporting");
        exportFormat = format;
        file = null;
        buildLayout();
    }

    public int getResult()
    {
        return result;
    }

    public File getFile()
    {
        return file;
    }

    private void buildLayout()
    {
        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        JPanel cp = new JPanel();
        JLabel label = new JLabel("File");
        fileName = new UndoableTextField(40);
        // This text is set before the document listener is attached, so file stays null until the
        // field is edited or Browse is used; Ok on the untouched field reports that no file is
        // selected.
        fileName.setText(FileSystemView.getFileSystemView().getDefaultDirectory().getPath());
        browser = new JButton("Browse");
        browser.addActionListener(new BrowseActionListener(this));
        cp.add(label);
        cp.add(fileName);
        fileName.getDocument().addDocumentListener(new FileNameDocumentListener(this));
        cp.add(browser);
        content.add(cp, "Center");
        // Right aligned, putting the buttons on the right.
        cp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ok = new JButton("Ok");
        ok.addActionListener(new ExportOkListener(this));
        cancel = new JButton("Cancel");
        cancel.addActionListener(new ExportCancelListener(this));
        cp.add(ok);
        cp.add(cancel);
        content.add(cp, "South");
    }

    protected MessageDialog createDialog(String msg, String tooltip, int answer, int message, Map map)
    {
        return ReportingConstants.createOptionDialog(this, msg, map, tooltip, answer, message);
    }

    final void confirmExport()
    {
        if(file == null)
        {
            createDialog("Transaction Export", "No file selected for export", 0, -1, null);
            return;
        }
        // Setting the text fires the document listener, which points file at the new name before
        // the existence check; with a format that prints as CSV, "/tmp/out" becomes
        // "/tmp/out.csv".
        if(!file.getName().endsWith("." + exportFormat.toString().toLowerCase()))
            fileName.setText(fileName.getText().trim() + "." + exportFormat.toString().toLowerCase());
        if(file != null && file.exists())
        {
            int selection = JOptionPane.showOptionDialog(this, "You selected an existing file!\nDo you want to overwrite it ?", "Transaction Export", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, Integer.valueOf(1));
            // Any answer other than Yes, including closing the window, keeps the dialog open.
            if(selection != JOptionPane.YES_OPTION)
                return;
        }
        // 0 marks an accepted export; reached only with a non-null file that is new or confirmed
        // for overwrite.
        result = 0;
        dispose();
    }

    final void browseFile()
    {
        // Syncs file and directory with the field first, so the chooser starts at the typed path,
        // or at the remembered folder when the field is empty.
        updateFileFromField();
        String fullPath = "";
        JFileChooser chooser = new JFileChooser(file == null ? directory : file);
        chooser.setSelectedFile(file);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new ExportFormatFileFilter(exportFormat));
        if(chooser.showSaveDialog(SwingUtilities.getWindowAncestor(this)) == JFileChooser.APPROVE_OPTION)
        {
            File selected = chooser.getSelectedFile();
            if(selected != null)
            {
                fullPath = selected.toString();
                if(!fullPath.endsWith("." + exportFormat.toString().toLowerCase()))
                    fullPath = fullPath + "." + exportFormat.toString().toLowerCase();
                // An existing file only triggers a warning; the selection is still written to the
                // field.
                if(selected.exists())
                    createDialog("Transaction Export", "You selected an existing file!\nChange it or you will lost all it's content", 2, -1, null);
            }
        }
        // A cancelled chooser leaves fullPath empty, which keeps the field and so the file.
        if(fullPath.length() != 0)
            fileName.setText(fullPath);
    }

    final void updateFileFromField()
    {
        String name = fileName.getText();
        // An empty field gives a null file, which confirmExport rejects.
        file = name != null && name.length() != 0 ? new File(name) : null;
        updateDirectory();
    }

    final void updateDirectory()
    {
        // Only changes directory for a path that exists: a directory is kept as is, a regular file
        // gives its parent, and a new name leaves the last folder unchanged.
        if(file != null)
            if(file.isDirectory())
                directory = file;
            else
            if(file.isFile())
                directory = file.getParentFile();
    }

    int result;
    public UndoableTextField fileName;
    public JButton ok;
    public JButton browser;
    private JButton cancel;
    private ExportFormat exportFormat;
    File file;
    /**
     * Shared by every dialog instance; while it is null and no file is typed, the chooser gets a
     * null start path and opens its default folder.
     */
    private static File directory;

}
