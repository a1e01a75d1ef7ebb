/*
 * Stand-in for the customised jEdit-style text area of the outside source editor library (no registry
 * serves this form of it, whose painter takes a source event handler). A Swing text area, its painter,
 * holds and edits the text inside a scroll pane; the input handler watches the keys typed into it.
 */
package org.gjt.sp.jedit.textarea;

import java.awt.BorderLayout;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JEditTextArea extends JPanel
{
    private final TextAreaPainter painter = new TextAreaPainter();
    private final InputHandler inputHandler = new InputHandler();

    public JEditTextArea()
    {
        super(new BorderLayout());
        painter.addKeyListener(inputHandler);
        add(new JScrollPane(painter), BorderLayout.CENTER);
    }

    public TextAreaPainter getPainter()
    {
        return painter;
    }

    public InputHandler getInputHandler()
    {
        return inputHandler;
    }

    /** The line that holds the caret, from 0. */
    public int getCaretLine()
    {
        return painter.lineAt(painter.getCaretPosition());
    }

    /** The line shown at height {@code y} of the painter, from 0. */
    public int yToLine(int y)
    {
        return painter.lineAt(painter.viewToModel2D(new Point2D.Double(0, y)));
    }
}
