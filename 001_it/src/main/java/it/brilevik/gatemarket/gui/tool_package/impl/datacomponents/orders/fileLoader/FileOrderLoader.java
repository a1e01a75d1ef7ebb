package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/*******************************************************************************
 * <pre>
 * Description :  this class contains all the methods
 *                needed to load orders features from a csv file.
 *                The first line of the file holds the tag names, every
 *                following line holds the values of one order.
 * </pre>
 *
 */
public class FileOrderLoader
{
    /**
     * the carriage return setup
     */
    public static final char CARRIAGE_RETURN = 13;

    /**
     * the line feed setup
     */
    public static final char LINE_FEED      = 10;

    /**
     * last directory used for loading an order files
     */
    public static String     lastDirectory  = null;

    /**
     * The main function takes care of opening a csv file and converting it in a list of
     * <b>HashMap &lt;key,value&gt;</b> objects.
     *
     * @param callback must not be null, otherwise nothing is loaded.
     *
     * @return the {@link List} containing the {@link HashMap} of the orders
     *         for an order file, or null if no file was loaded
     */
    public static List loadOrders(
        String[] neededTags,
        LoadCallback callback,
        Component view,
        ToolIdentifier toolIdentifier)
    {
        // A remembered directory that no longer exists is dropped, so the chooser opens in its
        // default directory instead.
        if (lastDirectory != null)
        {
            File file = new File(lastDirectory);

            if (!file.exists())
            {
                lastDirectory = null;
            }
        }

        // The callback is only checked for null; a null callback returns before any dialog is
        // shown.
        if (callback == null)
        {
            // no callback, nothing to load
            return null;
        }

        OrderFileChooser chooser = new OrderFileChooser(lastDirectory, toolIdentifier);
        int result = chooser.showOpenDialog(view);

        // Cancelling returns null, unlike the read failures below, which return the list, possibly
        // empty.
        if (result != JFileChooser.APPROVE_OPTION)
        {
            // search operation aborted
            return null;
        }

        File file = chooser.getSelectedFile();

        if (file == null)
        {
            return null;
        }

        // The directory is remembered for the next call even if the file later fails to parse.
        lastDirectory = file.getParent();

        List records = new ArrayList(20);
        BufferedReader input = null;

        try
        {
            input = new BufferedReader(new FileReader(file));
            String line = input.readLine();

            List tags = null;

            // An empty file gives a null first line; parsing it throws and ends here with the
            // header error and an empty list.
            try
            {
                tags =
                    parseLine(
                        line,
                        chooser.getFieldSeparator(),
                        chooser.getTextSeparator());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                String message = null;
                message =
                    ToolInstance.getI18NString(
                        toolIdentifier,
                        "FILESTORE_ERR_HEADER",
                        new String[] { file.getName()})
                        + ex.getLocalizedMessage();
                JOptionPane.showMessageDialog(view, message, ToolInstance
                    .getI18NString(toolIdentifier, "ERROR"), JOptionPane.ERROR_MESSAGE);

                // A bad header returns the empty list, not null.
                return records;
            }

            List elements = null;
            Map info = new HashMap();

            // Counts data lines from 0, header excluded; blank and failed lines are counted too.
            // It is used in the row error message.
            int row = 0;

            do
            {
                line = input.readLine();

                if (line == null)
                {
                    break;// last row loaded
                }

                // data has to be loaded from this point
                info.clear();

                try
                {
                    elements =
                        parseLine(
                            line,
                            chooser.getFieldSeparator(),
                            chooser.getTextSeparator());

                    // A blank line parses to an empty list and adds no record.
                    if (elements != null && !elements.isEmpty())
                    {
                        // Fields are matched to tags by position. A row with fewer fields than
                        // tags throws in get and is reported by the row handler, and its values
                        // are dropped. Fields beyond the last tag are ignored.
                        int size = tags.size();

                        for (int i = 0; i < size; i++)
                        {
                            String tag = (String)tags.get(i);

                            // Columns with an empty header name are skipped; with duplicate names
                            // the later column wins.
                            if (tag == null || tag.length() == 0)
                            {
                                continue;
                            }

                            info.put(tag, elements.get(i));
                        }
                    }

                    if (!info.isEmpty())
                    {
                        // Copied because info is cleared and reused for the next line.
                        records.add(new HashMap(info));
                    }
                }
                catch (Exception ex)
                {
                    // Each bad line shows its own modal dialog, then loading continues with the
                    // next line.
                    ex.printStackTrace();
                    String message = null;
                    message =
                        ToolInstance.getI18NString(
                            toolIdentifier,
                            "FILESTORE_ERR_ROW",
                            new String[] { String.valueOf(row), file.getName()})
                            + ex.getLocalizedMessage();
                    JOptionPane.showMessageDialog(view, message, ToolInstance
                        .getI18NString(toolIdentifier, "ERROR"), JOptionPane.ERROR_MESSAGE);
                }

                row++;
            }
            while (true);

            input.close();
            input = null;

            info = null;
            elements = null;
            chooser = null;
            file = null;
            callback = null;
            line = null;
            input = null;
            tags = null;
        }
        catch (Exception ex)
        {
            // Read errors after the header land here; the records read so far are still returned.
            ex.printStackTrace();
            String message = null;
            message =
                ToolInstance.getI18NString(
                    toolIdentifier,
                    "FILESTORE_ERR_FILE",
                    new String[] { file.getName()})
                    + ex.getLocalizedMessage();
            JOptionPane.showMessageDialog(view, message, ToolInstance.getI18NString(
                toolIdentifier,
                "ERROR"), JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return records;
    }

    /**
     * Extracts all the elements of a particular line in a list
     *
     * @param line the line read from the file
     *
     * @return the line split in a list of trimmed fields
     */
    private static List parseLine(
        String line,
        String fieldSeparator,
        String textSeparator)
    {
        // With "," and a double quote, a,"b,c",d gives [a, b,c, d]; a,b, gives [a, b, ""]; an
        // empty line gives an empty list.
        List list = new ArrayList();

        String field;
        int start = 0, nextIndex =  -1;
        int count = 0;
        final boolean hasQualifier =
            textSeparator != null && textSeparator.length() != 0;

        while (true)
        {
            nextIndex =
                findSeparatorIndex(
                    line,
                    start,
                    hasQualifier,
                    fieldSeparator,
                    textSeparator);

            if (nextIndex == -1)
            {
                break;
            }

            field = line.substring(start, nextIndex);

            // trim the field and remove any text separator characters from it
            if (field != null)
            {
                field = field.trim();
            }

            if (field == null || field.length() == 0)
            {
                field = "";
            }
            else if (hasQualifier)
            {
                // field wrapped in text separators
                if (field.startsWith(textSeparator)
                    && field.endsWith(textSeparator))
                {
                    // One character is stripped per side, so the text separator must be a single
                    // character.
                    field = field.substring(1, field.length() - 1);
                }
                // only the start or the end text separator is present
                else if (field.startsWith(textSeparator))
                {
                    field = field.substring(1, field.length());
                }
                else if (field.endsWith(textSeparator))
                {
                    field = field.substring(0, field.length() - 1);
                }
            }

            list.add(field);

            start = nextIndex + 1;

            count++;
        }

        // The last field has no separator after it, so it is taken here with the same trimming and
        // unquoting as above.
        if (start < line.length())
        {
            field = line.substring(start);

            // trim the field and remove any text separator characters from it
            if (field != null)
            {
                field = field.trim();
            }

            if (field == null || field.length() == 0)
            {
                field = "";
            }
            else if (hasQualifier)
            {
                // field wrapped in text separators
                if (field.startsWith(textSeparator)
                    && field.endsWith(textSeparator))
                {
                    field = field.substring(1, field.length() - 1);
                }
                // only the start or the end text separator is present
                else if (field.startsWith(textSeparator))
                {
                    field = field.substring(1, field.length());
                }
                else if (field.endsWith(textSeparator))
                {
                    field = field.substring(0, field.length() - 1);
                }
            }

            list.add(field);
        }

        // The loop never emits a field after a trailing separator, so an empty one is added.
        if (line.endsWith(fieldSeparator))
        {
            list.add("");
        }

        return list;
    }

    /**
     * Finds the index of the next separator. Field separators between
     * text separators are skipped.
     */
    private static int findSeparatorIndex(
        String line,
        int offset,
        boolean hasQualifier,
        String fieldSeparator,
        String textSeparator)
    {
        if (hasQualifier)
        {
            // the first of two text separators marks the beginning of a
            // quoted field and the second its end, so field separators
            // between them are ignored
            int nextTokenIndex = line.indexOf(fieldSeparator, offset);

            // find the first occurence of the text separator
            int firstCharIndex = line.indexOf(textSeparator, offset);

            if (firstCharIndex == -1)
            {
                // no text separator found in string so we use the field
                // separator
                if (nextTokenIndex == -1)
                {
                    return -1;
                }
                else
                {
                    // found token
                    return nextTokenIndex;
                }
            }
            else
            {
                if (nextTokenIndex == -1)
                {
                    int secondQualifierIndex =
                        line.indexOf(textSeparator, firstCharIndex + 1);

                    // A closing quote at the very end means no separator follows; -1 leaves the
                    // rest to the caller's tail handling.
                    if (secondQualifierIndex == -1
                        || secondQualifierIndex == line.length() - 1)
                    {
                        // last qualifier found, meaning we are at end of string
                        return -1;
                    }
                    else
                    {
                        // the token found after the second qualifier
                        return secondQualifierIndex + 1;
                    }
                }
                else
                {
                    // A separator before any quote is a plain field end.
                    if (nextTokenIndex < firstCharIndex)
                    {
                        // the token preceded the next text separator so return
                        // the token location
                        return nextTokenIndex;
                    }
                    else
                    {
                        // a text separator preceded the next token so we look
                        // for the next text separator and then return the char
                        // after it
                        int secondQualifierIndex =
                            line.indexOf(textSeparator, firstCharIndex + 1);

                        if (secondQualifierIndex == line.length() - 1)
                        {
                            // last qualifier found, meaning we are at end of
                            // string
                            return -1;
                        }
                        else
                        {
                            // the token found after the second qualifier
                            return secondQualifierIndex + 1;
                        }
                    }
                }
            }
        }
        else
        {
            // Without a text separator every field separator splits, even inside quotes.
            return line.indexOf(fieldSeparator, offset);
        }
    }

    /**
     * Main method, used for testing the functionality.
     *
     * @param args Command line parameters are ignored.
     *
     */
    public static void main(String[] args)
    {
        // Opens a frame with one Load button that runs loadOrders and shows the result.
        final JFrame frame = new JFrame();
        JButton print = new JButton("Load");
        print.addActionListener(new LoadButtonListener(frame));
        frame.getContentPane().add(print);
        frame.pack();
        frame.setVisible(true);
    }
}
