/*
 * A single-method contract that maps one object to another object.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

public interface Transformer
	{

	abstract Object transform(Object o);
	}
