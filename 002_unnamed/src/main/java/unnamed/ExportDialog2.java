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
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportFormat;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

/**
 * Modal dialog that asks for an export target file; the chosen file is read through getFile() and
 * the outcome through getResult().
 */
public class ExportDialog2 extends JDialog
{

    /**
     * @return  result of dialog, 0 on OK, -1 otherwise
     */
    public int getResult()
    {
        // Stays -1 unless onOk() ran to completion, so closing the window any other way reads as
        // cancelled.
        return result;
    }

    /**
     * @param poFR owner
     */
    public ExportDialog2(Frame poFR, ReportFormat exportFormat)
    {
        // Modal, so the caller's setVisible(true) blocks until the dialog is disposed.
        super(poFR);
        setModal(true);
        this.setTitle("Transactions Exporting");

        exportFormat_ = exportFormat;
        this.file = null;
        buildLayout();
    }

    public File getFile()
    {
        return file;
    }

    private void buildLayout()
    {

        Container oPane = this.getContentPane();
        oPane.setLayout(new BorderLayout());

        JPanel oPanToolBar = new JPanel();
        JLabel oLabel = new JLabel("File");
        fileName = new UndoableTextField(40);
        // Starts from the platform's default directory; the listener is only added further down,
        // so this text does not run updateFile().
        fileName.setText(FileSystemView.getFileSystemView().getDefaultDirectory().getPath());
        browser = new JButton("Browse");
        browser.addActionListener(new BrowseAction(this));

        oPanToolBar.add(oLabel);
        oPanToolBar.add(fileName);
        // Every edit rebuilds file from the text, so file always mirrors the text field.
        fileName.getDocument().addDocumentListener(new FileNameListener(this));
        oPanToolBar.add(browser);

        oPane.add(oPanToolBar, BorderLayout.CENTER);

        oPanToolBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        ok = new JButton("Ok");
        ok.addActionListener(new OkAction(this));
        cancel = new JButton("Cancel");
        cancel.addActionListener(new CancelAction2(this));
        oPanToolBar.add(ok);
        oPanToolBar.add(cancel);

        oPane.add(oPanToolBar, BorderLayout.SOUTH);
    }

    protected MessageDialog showMessage(String poTitle, String poMsg, int optionType, int messageType, Map<?, ?> poInitMap)
    {
        return RemitTransactionReportingTool.openToolFrame(this, poTitle, poInitMap, poMsg, optionType, messageType);
    }

    /**
     * Handles the OK button.
     */
    final void onOk()
    {
        // file is null only when the text field is empty.
        if(file == null)
        {
            showMessage("Transaction Export", "No file selected for export", 0, -1, null);
            return;
        }
        else
        {
            // Appending the extension to the text fires the document listener, which rebuilds file
            // before the exists check below.
            if(!file.getName().endsWith("." + exportFormat_.toString().toLowerCase()))
            {
            	fileName.setText(fileName.getText().trim()+"."+exportFormat_.toString().toLowerCase());
            }
        }
        // The overwrite prompt defaults to No, and answering No keeps the dialog open.
        if(file != null && file.exists())
            if(JOptionPane.showOptionDialog(this, "You selected an existing file!\nDo you want to overwrite it ?", "Transaction Export", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null, Integer.valueOf(JOptionPane.NO_OPTION)) != JOptionPane.YES_OPTION)
                return;
        // Matches the documented OK value of 0.
        result = JFileChooser.APPROVE_OPTION;
        dispose();
    }

    /**
     * Browse ...
     */
    final void browse()
    {
        // Reads the typed path first so the chooser opens on it or on its directory.
        updateFile();

        // Cancelling the chooser leaves this empty, so the text field and file are kept.
        String pathname = "";
        JFileChooser oFC = new JFileChooser(file != null ? file : directory);
        oFC.setSelectedFile(file);
        oFC.setAcceptAllFileFilterUsed(false);

        oFC.addChoosableFileFilter(new ExportFileFilter(exportFormat_));

        if(oFC.showSaveDialog(SwingUtilities.getWindowAncestor(this)) == JFileChooser.APPROVE_OPTION)
        {
            File oFile;
            if((oFile = oFC.getSelectedFile()) != null)
            {
                pathname = oFile.toString();
                // The extension is added when missing, for example "report" becomes "report.csv"
                // for a CSV format.
                if(!pathname.endsWith("." + exportFormat_.toString().toLowerCase()))
                {
                    pathname += "."+exportFormat_.toString().toLowerCase();
                }
                // Only a warning; the path is still put into the field and the overwrite prompt on
                // OK still applies.
                if(oFile.exists())
                {
                    showMessage("Transaction Export", "You selected an existing file!\nChange it or you will lost all it's content", 2, -1, null);
                }
            }
        }
        if(pathname.length() != 0)
            fileName.setText(pathname);
    }

    final void updateFile()
    {
        String sFileName = fileName.getText();
        file = sFileName != null && sFileName.length() != 0 ? new File(sFileName) : null;
        updateDirectory();
    }

    /**
     * Remembers the last real directory or file parent; a path that does not exist yet leaves it
     * unchanged.
     */
    final void updateDirectory()
    {
        if(file != null)
            if(file.isDirectory())
                directory = file;
            else
            if(file.isFile())
                directory = file.getParentFile();
    }

    public JButton browser;
    File file;
    /**
     * Static, so every dialog instance opens the chooser in the last directory used.
     */
    private static File directory;
    public UndoableTextField fileName;
    public JButton ok;
    private JButton cancel;
    int result = -1;
    private ReportFormat exportFormat_;
}
