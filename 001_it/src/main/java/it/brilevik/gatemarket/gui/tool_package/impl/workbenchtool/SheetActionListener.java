/*
 * Callbacks for sheet insert, delete, copy, paste and select actions, each taking an untyped
 * object.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

public interface SheetActionListener {

    public void onInsert(Object o);

    public void onDelete(Object o);

    public void onCopy(Object o);

    public void onPaste(Object o);

    public void onSelect(Object o);
}
