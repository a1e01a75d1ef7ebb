/*
 * Empty serializable class with no fields or methods of its own.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.io.Serializable;

public class TreeSerializable implements Serializable {

    

}
