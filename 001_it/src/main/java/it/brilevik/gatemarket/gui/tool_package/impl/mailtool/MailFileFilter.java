package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter of the mail save dialog: directories and text files, the format a mail is saved in.
 */
class MailFileFilter extends FileFilter
{

    final MailPanel owner;

    MailFileFilter(MailPanel owner)
    {
        super();

        this.owner = owner;
    }

    public boolean accept(File f)
    {
        // Directories are accepted so the user can browse into them.
        if (f.isDirectory())
        {
            return true;
        }
        String name = f.getName();
        int i = name.lastIndexOf('.');
        return i > 0 && i < name.length() - 1 && name.substring(i + 1).toLowerCase().equals("txt");
    }

    public String getDescription()
    {
        return "Text files (*.txt)";
    }
}
