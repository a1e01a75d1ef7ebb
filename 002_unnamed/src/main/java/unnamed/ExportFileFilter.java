package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.ReportFormat;

/**
 * Chooser filter that shows directories and files whose extension matches the report format.
 */
public class ExportFileFilter extends FileFilter
{

    public ExportFileFilter(ReportFormat exportToCheck)
    {
        // Stored with a leading dot, for example ".csv".
        this.extension = ".".concat(exportToCheck.toString().toLowerCase());
    }

    @Override
    public boolean accept(File poFile)
    {
        if(poFile == null)
            return false;
        // Directories must pass so the user can navigate into them.
        if(poFile.isDirectory())
            return true;
        String sFileExtension = RemitTransactionReportingTool.getFileExtension(poFile);
        // Comparing the extension adds the dot back to the value that getFileExtension returns.
        if(extension.equals("."+sFileExtension))
            return true;
        else
            return false;
    }

    @Override
    public String getDescription()
    {
        return "Export file format ".concat(extension);
    }

    private String extension;
}
