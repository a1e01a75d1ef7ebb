package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

/**
 * A value a strategy or an adjustment takes from its source: its code, as edited in the setup or,
 * when original is true, as loaded from the quoting server. A setup leaves out a strategy or an
 * adjustment one of whose codes is empty.
 */
public interface SourceUnit {

	String getCode(boolean original);
}
