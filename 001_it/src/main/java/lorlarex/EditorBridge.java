package lorlarex;

import edit.StgyEditor;

import java.awt.Component;

import javax.swing.JFrame;

/** The source editor of a strategy editor, as its frame and the parts the strategy editor shows. */
public interface EditorBridge {

    /** a new source editor frame */
    JFrame getEditorFrame();

    /** the strategy editor the frame's source belongs to */
    void setStgyEditor(JFrame frame, StgyEditor editor);

    /** the component that shows the frame's source */
    Component getSrcComponent(JFrame frame);

    /** the frame's source, as the strategy editor works on it */
    SrcEditor getSrcEditor(JFrame frame);
}
