/*
 * Hands every value back unchanged, as a pass-through implementation of the tree-table
 * Transformer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.servers;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.Transformer;

public class IdentityTransformer implements Transformer {

	@Override
	public Object transform(Object value) {
        return value; 
	}
}
