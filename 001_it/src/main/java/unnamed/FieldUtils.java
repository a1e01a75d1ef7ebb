package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

/**
 * Field helpers of the configuration windows: the format of the dates they show and a formatter that
 * keeps a text field within a number of characters.
 */
public class FieldUtils
{
    public static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /** A formatter for a formatted text field that refuses typing or pasting past maxLength characters. */
    public static DefaultFormatter lengthLimit(final int maxLength)
    {
        DefaultFormatter formatter = new DefaultFormatter()
        {
            private final DocumentFilter filter = new LengthFilter(maxLength);

            @Override
            protected DocumentFilter getDocumentFilter()
            {
                return filter;
            }
        };
        formatter.setOverwriteMode(false);
        formatter.setCommitsOnValidEdit(true);
        return formatter;
    }

    /** Lets a change through only while the document stays within the limit. */
    static class LengthFilter extends DocumentFilter
    {
        private final int maxLength;

        LengthFilter(int maxLength)
        {
            this.maxLength = maxLength;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException
        {
            replace(fb, offset, 0, text, attrs);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
        {
            int room = maxLength - (fb.getDocument().getLength() - length);
            if (text != null && text.length() > room)
                text = room > 0 ? text.substring(0, room) : "";
            fb.replace(offset, length, text, attrs);
        }
    }
}
