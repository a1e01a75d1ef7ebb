package lorlarex.jext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

import org.gjt.sp.jedit.textarea.SrcEventHandler;

import unnamed.Function;
import unnamed.FunctionDef;

/**
 * Joins the source frame's text to the strategy editor's functions: it finds the function whose
 * source covers a line of the text and the line of a function that names an item, keeps the lines
 * that edits have changed, and hands a clicked line to the frame. Lines count from 0.
 */
public class BridgeEventHandler implements SrcEventHandler {

    private final LorlaRexFrame frame;
    private final Set changedLines = new HashSet();

    public BridgeEventHandler(LorlaRexFrame frame) {
        this.frame = frame;
    }

    public void lineChanged(int line) {
        changedLines.add(Integer.valueOf(line));
    }

    public void lineClicked(int line) {
        frame.handleLineClick(line);
    }

    public boolean isLineChanged(int line) {
        return changedLines.contains(Integer.valueOf(line));
    }

    /** the function of the list whose source, as it stands in the text, covers the line; null if none */
    public Function findFunctionAt(int line, List functions) {
        if (functions == null) {
            return null;
        }
        for (Iterator i = functions.iterator(); i.hasNext();) {
            Function function = (Function) i.next();
            int[] lines = linesOf(function.getFunctionDef());
            if (lines != null && line >= lines[0] && line <= lines[1]) {
                return function;
            }
        }
        return null;
    }

    /** whether a line of the function's source names the item */
    public boolean matchesFunction(FunctionDef functionDef, String name) {
        return indexOfMatch(functionDef, name) != -1;
    }

    /** the first line of the function's source that holds the name as a whole word; -1 if none does */
    public int indexOfMatch(FunctionDef functionDef, String name) {
        int[] lines = linesOf(functionDef);
        if (lines == null || name == null || name.length() == 0) {
            return -1;
        }
        JTextArea text = frame.getTextArea().getPainter();
        Pattern word = Pattern.compile("(?<![\\w$])" + Pattern.quote(name) + "(?![\\w$])");
        try {
            for (int line = lines[0]; line <= lines[1]; line++) {
                int start = text.getLineStartOffset(line);
                if (word.matcher(text.getText(start, text.getLineEndOffset(line) - start)).find()) {
                    return line;
                }
            }
        } catch (BadLocationException e) {
            return -1;
        }
        return -1;
    }

    /** first and last line of the function's source in the text; null when the text does not hold it */
    private int[] linesOf(FunctionDef functionDef) {
        String source = functionDef.getSourceBuffer().toString();
        JTextArea text = frame.getTextArea().getPainter();
        int start = source.length() == 0 ? -1 : text.getText().indexOf(source);
        if (start == -1) {
            return null;
        }
        try {
            return new int[] { text.getLineOfOffset(start), text.getLineOfOffset(start + source.length() - 1) };
        } catch (BadLocationException e) {
            return null;
        }
    }
}
