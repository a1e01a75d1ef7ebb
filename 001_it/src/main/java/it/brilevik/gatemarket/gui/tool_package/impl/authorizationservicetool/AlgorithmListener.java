package it.brilevik.gatemarket.gui.tool_package.impl.authorizationservicetool;

/**
 * Tells an authorization table whether a filter cell may be edited (the market must offer the
 * filter behind its column).
 */
public interface AlgorithmListener {

    boolean isFilterCellEditable(int tableIndex, int row, int column);
}
