/*
 * Stand-in for the indent helper of the outside Jext text editor (not served by any registry; the
 * library names it "a"). It indents a line like the nearest non-blank line above it.
 */
package org.jext.misc;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.jext.JextTextArea;

public class a
{
    /**
     * Gives line {@code line} (from 0) the leading white space of the nearest non-blank line above it,
     * one tab more when {@code increase} is set and that line ends with '{', one tab less when
     * {@code decrease} is set and the line itself starts with '}'. Returns whether the line changed.
     */
    public static boolean a(JextTextArea textArea, int line, boolean increase, boolean decrease)
    {
        Document doc = textArea.getPainter().getDocument();
        Element root = doc.getDefaultRootElement();
        if (line < 0 || line >= root.getElementCount())
        {
            return false;
        }
        try
        {
            String text = lineText(doc, root.getElement(line));
            String indent = "";
            for (int above = line - 1; above >= 0; above--)
            {
                String prev = lineText(doc, root.getElement(above));
                if (!prev.trim().isEmpty())
                {
                    indent = leading(prev);
                    if (increase && prev.trim().endsWith("{"))
                    {
                        indent += "\t";
                    }
                    break;
                }
            }
            if (decrease && text.trim().startsWith("}") && !indent.isEmpty())
            {
                indent = indent.substring(0, indent.length() - 1);
            }
            String old = leading(text);
            if (old.equals(indent))
            {
                return false;
            }
            int start = root.getElement(line).getStartOffset();
            doc.remove(start, old.length());
            doc.insertString(start, indent, null);
            return true;
        }
        catch (BadLocationException e)
        {
            return false;
        }
    }

    private static String lineText(Document doc, Element line) throws BadLocationException
    {
        int end = Math.min(line.getEndOffset(), doc.getLength());
        return doc.getText(line.getStartOffset(), end - line.getStartOffset()).replace("\n", "");
    }

    private static String leading(String s)
    {
        int i = 0;
        while (i < s.length() && (s.charAt(i) == ' ' || s.charAt(i) == '\t'))
        {
            i++;
        }
        return s.substring(0, i);
    }
}
