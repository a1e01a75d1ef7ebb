/*
 * Chooser filter showing folders and files whose extension matches the export format's lowercased
 * name.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ExportFormat;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

public class ExportFormatFileFilter extends FileFilter
{

    public ExportFormatFileFilter(ExportFormat exportFormat)
    {
        extension = "." + exportFormat.toString().toLowerCase();
    }

    @Override
    public boolean accept(File file)
    {
        if(file == null)
            return false;
        // Folders always pass so the user can navigate into them.
        if(file.isDirectory())
            return true;
        String ext = ReportingConstants.getExtension(file);
        // The extension is compared exactly after a dot is prefixed; for a format that prints as
        // CSV only the extension csv matches.
        if(extension.equals((new StringBuilder(".")).append(ext).toString()))
            return true;
        return false;
    }

    @Override
    public String getDescription()
    {
        return "Export file format " + extension;
    }

    private String extension;
}
