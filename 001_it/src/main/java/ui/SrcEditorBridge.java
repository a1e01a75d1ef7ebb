/*
 * Loads a source editor implementation by class name, attaches its frame to the StgyEditor and
 * keeps its panel and SrcEditor. Every later method either returns one of these or forwards the
 * call to the SrcEditor unchanged, so they rely on the constructor having set it. The two status
 * icons are static, loaded once and shared by all instances.
 */
package ui;

import edit.StgyEditor;

import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import lorlarex.EditorBridge;
import lorlarex.SrcEditor;

import unnamed.Function;
import unnamed.IconLoader;
import unnamed.FunctionDef;

public class SrcEditorBridge {

	public static Icon stateIconErr;
	public static Icon stateIconWarn;
	private StgyEditor editor;
	private JPanel editorPanel;
	private SrcEditor srcEditor;

	/** 
	 * Loads the source editor implementation and attaches it to the given editor.
	 */
	public SrcEditorBridge(StgyEditor editor) {
		this.editor = editor;
		// Both icons are loaded together, so checking one shows whether both are set.
		if (stateIconErr == null) {
			stateIconErr = IconLoader.loadIcon("srcerr");
			stateIconWarn = IconLoader.loadIcon("srcwarn");
		}
		EditorBridge bridge = null;
		try {
			// The implementation is chosen at run time, so it must be on the classpath, have a
			// public no-argument constructor and implement EditorBridge.
			bridge = (EditorBridge) Class.forName("lorlarex.jext.JextBridge").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The frame is fetched first because each following bridge call takes it as the key; it is
		// set on the editor before setStgyEditor links the two.
		JFrame frame = bridge.getEditorFrame();
		this.editor.setEditFrame(frame);	
		bridge.setStgyEditor(frame, editor);
		editorPanel = (JPanel)bridge.getSrcComponent(frame);
		srcEditor = bridge.getSrcEditor(frame);
	}

	public JPanel getEditorPanel() {
		return editorPanel;
	}
	public SrcEditor getSrcEditor() {
		return srcEditor;	
	}

	public void addMessage(Function f, int index, String msg) {
		srcEditor.addMessage(f, index, msg);
	}	
	public int	appendSourceText(Function f, StringBuffer errorBuffer) {
		return srcEditor.appendSourceText(f, errorBuffer);
	}	
	public boolean validateFunction(FunctionDef defItem, Function cellFunction) {
		return srcEditor.validateFunction(defItem, cellFunction);
	}
	public Map findMatches(String text, String pattern, boolean regexp) {
		return srcEditor.findMatches( text,  pattern, regexp);
	}
	
	public List getProblems() {
		return srcEditor.getProblems();
	}
	public void modeUpdated() {
		srcEditor.modeUpdated();
	}
	public void disposeEditor() {
		srcEditor.disposeEditor();	
	}

	public JPopupMenu getPopUpMenu() { 
		return srcEditor.getPopUpMenu();	
	}

	public void setSource(String newSource) {
		srcEditor.setSource(newSource);
	}

	public String getSourceText() {
		return srcEditor.getSourceText(); 
	}
	public void clearSource() {
		srcEditor.clearSource();
	}

	public void updateFunction(FunctionDef source) {
		srcEditor.updateFunction(source);
	}

	public void selectRange(int line, int column) {
		srcEditor.selectRange(line ,column);
	}

	public List findReferences(FunctionDef source) {
		return srcEditor.findReferences(source);
	}

	public void refreshItem(Function name) {
		srcEditor.refreshItem(name);
	}

	public void iniUndoRedo() {
		srcEditor.iniUndoRedo();
	}
	public void terminateUndoRedo() {
		srcEditor.terminateUndoRedo();
	}
	public void endCurrentEdit() {
		srcEditor.endCurrentEdit();
	}

	
}
