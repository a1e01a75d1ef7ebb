package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

/**
 * Names the column whose value a TreeRowData shows as its text.
 */
public interface RowKeyResolver {

    /**
     * @param first true for a node that holds other rows, false for a leaf row
     */
    String getTreeColumnName(boolean first);
}
