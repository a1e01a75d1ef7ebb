package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/** 
 * File chooser showing only csv files.
 */
public class OrderFileChooser extends JFileChooser
{

    /**
     * Compared with the lower-cased file extension, so it must stay lower case.
     */
    public static final String     csv = "csv";

    private JDialog                dialog;

    /**
     *  csv field separator
     */
    private String                 fieldSeparator;

    /**
     *  text separator
     */

    private String                 textSeparator;

    /** 
     * 
     * @param dirPath the starting directory
     */
    public OrderFileChooser(
        String dirPath,
        ToolIdentifier toolIdentifier)
    {
    	super(dirPath);
        this.setFileFilter(new CsvFileFilter(this));
    }

    /**
     * @return the field separator
     */
    public String getFieldSeparator()
    {
        // Always a comma, so every file is parsed as comma separated.
        return ",";
    }

    /**
     * @return the text separator
     */
    public String getTextSeparator()
    {
        // Always a double quote; parseLine strips one character per side, so it must stay one
        // character.
        return "\"";
    }

}
