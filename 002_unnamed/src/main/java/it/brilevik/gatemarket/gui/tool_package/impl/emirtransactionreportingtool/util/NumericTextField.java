/*
 * File-chooser filter for report files, described to the user as csv, txt or xml.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

public class NumericTextField extends FileFilter
{

    public NumericTextField()
    {
    }

    @Override
    public boolean accept(File f)
    {
        if (f == null)
        {
            // A null file is rejected outright.
            return false;
        }
        if (f.isDirectory())
        {
            // Directories always pass, so the chooser can still navigate into them.
            return true;
        }
        String extension = ReportingConstants.getExtension(f);
        // A file with no extension, as reported by ReportingConstants.getExtension, is rejected,
        // as is one whose extension equals none of the txt, csv and xml constants.
        if (extension != null)
        {
            if ((extension.equals(ReportingConstants.txt)) || (extension.equals(ReportingConstants.csv)) || (extension.equals(ReportingConstants.xml)))
            {
                return true;
            } else
            {
                return false;
            }
        }
        return false;
    }

    @Override
    public String getDescription()
    {
        return "Report format (csv,txt,xml)";
    }
}
