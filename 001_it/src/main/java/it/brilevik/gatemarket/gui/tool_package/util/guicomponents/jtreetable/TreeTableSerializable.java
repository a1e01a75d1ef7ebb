/*
 * Empty Serializable class with no fields or methods.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.io.Serializable;

public class TreeTableSerializable implements Serializable
{
	
}
