/*
 * Stand-in for the painter of the customised jEdit-style text area (outside code no registry serves in
 * this form). It is a Swing text area that shows and edits the text, and tells its source event handler
 * which lines an edit changed and which line the user clicked.
 */
package org.gjt.sp.jedit.textarea;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextAreaPainter extends JTextArea
{
    private SrcEventHandler srcEventHandler;

    TextAreaPainter()
    {
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        setTabSize(4);
        getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                linesChanged(e.getOffset(), e.getOffset() + e.getLength());
            }

            public void removeUpdate(DocumentEvent e)
            {
                linesChanged(e.getOffset(), e.getOffset());
            }

            public void changedUpdate(DocumentEvent e)
            {
            }
        });
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (srcEventHandler != null)
                {
                    srcEventHandler.lineClicked(lineAt(viewToModel2D(e.getPoint())));
                }
            }
        });
    }

    /** Sets the handler that hears of changed and clicked lines; null stops the notices. */
    public void setSrcEventHandler(SrcEventHandler handler)
    {
        srcEventHandler = handler;
    }

    private void linesChanged(int start, int end)
    {
        if (srcEventHandler != null)
        {
            for (int line = lineAt(start), last = lineAt(end); line <= last; line++)
            {
                srcEventHandler.lineChanged(line);
            }
        }
    }

    /** The line that holds the offset, from 0. */
    int lineAt(int offset)
    {
        return getDocument().getDefaultRootElement().getElementIndex(Math.max(0, offset));
    }
}
