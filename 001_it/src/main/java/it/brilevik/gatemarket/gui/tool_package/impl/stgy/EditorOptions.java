package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

/**
 * Options a class editor is opened with (StgyTool.openClassEditorWithCl); the editor keeps them
 * and none is read yet.
 */
public class EditorOptions {
}
