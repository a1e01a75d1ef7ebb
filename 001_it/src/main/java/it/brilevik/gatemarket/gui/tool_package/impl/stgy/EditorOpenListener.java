package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import edit.StgyEditor;

/** Told by the tool each time it shows a class editor (StgyTool.addEditorOpenListener). */
public interface EditorOpenListener {

    /**
     * @param editor the editor shown
     * @param opened true when the editor was opened now, false when an open one was brought to front
     */
    void onEditorOpened(StgyEditor editor, boolean opened);
}
