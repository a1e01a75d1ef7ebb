package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter accepting directories and csv files.
 */
class CsvFileFilter extends FileFilter
{

    final OrderFileChooser owner;

    CsvFileFilter(
        OrderFileChooser owner)
    {
        super();

        this.owner = owner;
    }

    //Accept all directories and all csv files.
    public boolean accept(File f)
    {
        // Directories are accepted so the user can browse into them.
        if (f.isDirectory())
        {
            return true;
        }

        String extension = getExtension(f);

        if (extension != null)
        {
            if (extension.equals(OrderFileChooser.csv))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }

    //The description of this filter
    public String getDescription()
    {
        return "Comma Separated Values";
    }

    /**
     * @param f the file
     * @return the lower case extension of the file, or null if it has none
     */
    public String getExtension(File f)
    {
        String ext = null;

        String s = f.getName();
        int i = s.lastIndexOf('.');

        // i > 0 rejects names starting with a dot, and the upper bound rejects a trailing dot. For
        // example, a.b.CSV gives csv and .csv gives null.
        if (i > 0 && i < s.length() - 1)
        {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
