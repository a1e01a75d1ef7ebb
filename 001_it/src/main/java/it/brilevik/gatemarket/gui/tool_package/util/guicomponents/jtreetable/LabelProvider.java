/*
 * Single-method contract that produces a label string selected by a boolean flag.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

public interface LabelProvider {
    public String getLabel(boolean flag);
}
