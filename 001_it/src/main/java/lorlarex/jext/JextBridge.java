package lorlarex.jext;

import edit.StgyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CompoundEdit;

import lorlarex.EditorBridge;
import lorlarex.SrcEditor;
import unnamed.Function;
import unnamed.FunctionDef;

/**
 * The strategy editor's source editor on the Jext frame: the frame's text area holds the
 * strategy's source, a function's source starting at a line that begins with its signature.
 */
public class JextBridge implements EditorBridge, SrcEditor, UndoableEditListener {

    /** a line that begins a function: its name and '(' at the start of the line */
    private static final Pattern FUNCTION_START = Pattern.compile("(?m)^(?=[A-Za-z_$][\\w$]*\\s*\\()");

    private LorlaRexFrame frame;
    private CompoundEdit pending;

    public JFrame getEditorFrame() {
        frame = new LorlaRexFrame();
        return frame;
    }

    public void setStgyEditor(JFrame frame, StgyEditor editor) {
        ((LorlaRexFrame) frame).setStgyEditor(editor);
    }

    public Component getSrcComponent(JFrame frame) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(((LorlaRexFrame) frame).getTabbedPane(), BorderLayout.CENTER);
        return panel;
    }

    public SrcEditor getSrcEditor(JFrame frame) {
        return this;
    }

    private JTextArea text() {
        return frame.getTextArea().getPainter();
    }

    public void addMessage(Function function, int line, String source) {
        String entry = source.endsWith("\n") ? source : source + '\n';
        try {
            int offset = line >= 0 && line < text().getLineCount() ? text().getLineStartOffset(line) : text().getDocument().getLength();
            if (offset > 0 && offset == text().getDocument().getLength() && !text().getText().endsWith("\n")) {
                entry = '\n' + entry;
            }
            text().insert(entry, offset);
        } catch (BadLocationException e) {
            text().append(entry);
        }
    }

    public int appendSourceText(Function function, StringBuffer removed) {
        String source = function.getFunctionDef().getSourceBuffer().toString();
        int start = source.length() == 0 ? -1 : text().getText().indexOf(source);
        if (start == -1) {
            return -1;
        }
        try {
            int line = text().getLineOfOffset(start);
            removed.append(source);
            text().replaceRange("", start, start + source.length());
            return line;
        } catch (BadLocationException e) {
            return -1;
        }
    }

    public boolean validateFunction(FunctionDef signature, Function function) {
        if (signature == null || signature.getName() == null || signature.getName().length() == 0) {
            return false;
        }
        for (Iterator i = frame.getEditorList().iterator(); i.hasNext();) {
            Function other = (Function) i.next();
            if (other != function && signature.equals(other.getFunctionDef())) {
                return false;
            }
        }
        return true;
    }

    public Map findMatches(String text, String pattern, boolean regexp) {
        Map matches = new LinkedHashMap();
        Matcher m = Pattern.compile(regexp ? pattern : Pattern.quote(pattern)).matcher(text);
        while (m.find()) {
            if (m.end() > m.start()) {
                matches.put(Integer.valueOf(m.start()), Integer.valueOf(m.end() - m.start()));
            }
        }
        return matches;
    }

    public List getProblems() {
        List functions = new ArrayList();
        String source = getSourceText();
        Matcher m = FUNCTION_START.matcher(source);
        int start = -1;
        while (m.find()) {
            if (start != -1) {
                functions.add(source.substring(start, m.start()));
            }
            start = m.start();
        }
        if (start != -1) {
            functions.add(source.substring(start));
        }
        return functions;
    }

    public void modeUpdated() {
        text().setEditable(frame.getStgyEditor() == null || frame.getStgyEditor().getMode() != StgyEditor.MODE_READONLY);
    }

    public void disposeEditor() {
        terminateUndoRedo();
        frame.dispose();
    }

    public JPopupMenu getPopUpMenu() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem cut = new JMenuItem("Cut");
        cut.addActionListener(e -> text().cut());
        JMenuItem copy = new JMenuItem("Copy");
        copy.addActionListener(e -> text().copy());
        JMenuItem paste = new JMenuItem("Paste");
        paste.addActionListener(e -> text().paste());
        menu.add(cut);
        menu.add(copy);
        menu.add(paste);
        return menu;
    }

    public void setSource(String source) {
        text().setText(source);
    }

    public String getSourceText() {
        return text().getText();
    }

    /** the loaded source, split into the functions, is what the text shows and finds them by: it stays */
    public void clearSource() {
    }

    public void updateFunction(FunctionDef function) {
        String source = function.getSourceBuffer().toString();
        int start = source.length() == 0 ? -1 : getSourceText().indexOf(source);
        if (start != -1) {
            text().select(start, start + source.length());
            text().requestFocus();
        }
    }

    public void selectRange(int line, int column) {
        try {
            int start = text().getLineStartOffset(line);
            text().setCaretPosition(Math.min(start + Math.max(column, 0), text().getLineEndOffset(line)));
            text().requestFocus();
        } catch (BadLocationException e) {
            // a line the text does not have: the caret stays
        }
    }

    public List findReferences(FunctionDef function) {
        List lines = new ArrayList();
        String source = getSourceText();
        String own = function.getSourceBuffer().toString();
        int ownStart = own.length() == 0 ? -1 : source.indexOf(own);
        Matcher m = Pattern.compile("(?<![\\w$])" + Pattern.quote(function.getName()) + "\\s*\\(").matcher(source);
        while (m.find()) {
            if (ownStart != -1 && m.start() >= ownStart && m.start() < ownStart + own.length()) {
                continue;
            }
            try {
                Integer line = Integer.valueOf(text().getLineOfOffset(m.start()));
                if (!lines.contains(line)) {
                    lines.add(line);
                }
            } catch (BadLocationException e) {
                // the match is in the text: its line is known
            }
        }
        return lines;
    }

    public void refreshItem(Function function) {
        text().repaint();
    }

    public void iniUndoRedo() {
        pending = new CompoundEdit();
        text().getDocument().addUndoableEditListener(this);
    }

    public void terminateUndoRedo() {
        text().getDocument().removeUndoableEditListener(this);
        pending = null;
    }

    public void endCurrentEdit() {
        if (pending == null) {
            return;
        }
        pending.end();
        if (pending.isSignificant() && frame.getStgyEditor() != null) {
            frame.getStgyEditor().addEdit(pending);
        }
        pending = new CompoundEdit();
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        if (pending != null) {
            pending.addEdit(e.getEdit());
        }
    }
}
