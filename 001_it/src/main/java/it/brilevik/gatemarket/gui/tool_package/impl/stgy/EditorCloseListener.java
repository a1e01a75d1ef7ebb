package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import edit.StgyEditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing an editor's frame goes through the editor's destroy, which saves or asks first. */
class EditorCloseListener extends WindowAdapter {
    final StgyTool tool;
    final StgyEditor editor;

    EditorCloseListener(StgyTool tool, StgyEditor editor) {
        this.tool = tool;
        this.editor = editor;
    }

    public void windowClosing(WindowEvent e) {
        editor.destroy();
    }
}
