package lorlarex;

import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;

import unnamed.Function;
import unnamed.FunctionDef;

/**
 * A strategy's source text, made of its functions' sources one after the other. Lines count
 * from 0.
 */
public interface SrcEditor {

    /** inserts a function's source text at the line (appended when beyond the text) */
    void addMessage(Function function, int line, String text);

    /** takes the function's source out of the text into the buffer; the line it began at, -1 if absent */
    int appendSourceText(Function function, StringBuffer removed);

    /** whether the signature is free: no other function has the same name and parameter count */
    boolean validateFunction(FunctionDef signature, Function function);

    /** the matches of the pattern (a plain text unless regexp) in the text: offset to length */
    Map findMatches(String text, String pattern, boolean regexp);

    /** the functions' sources, as the text holds them */
    List getProblems();

    /** the text is editable unless the strategy editor is read-only */
    void modeUpdated();

    void disposeEditor();

    /** the text's Cut, Copy and Paste */
    JPopupMenu getPopUpMenu();

    void setSource(String source);

    String getSourceText();

    void clearSource();

    /** selects the function's source in the text */
    void updateFunction(FunctionDef function);

    /** puts the caret at the column of the line */
    void selectRange(int line, int column);

    /** the lines, outside its own source, that name the function */
    List findReferences(FunctionDef function);

    /** the function's source changed: the text shows the change */
    void refreshItem(Function function);

    /** from now on the text's changes are gathered into undoable edits of the strategy editor */
    void iniUndoRedo();

    void terminateUndoRedo();

    /** the changes gathered so far become one edit of the strategy editor */
    void endCurrentEdit();
}
