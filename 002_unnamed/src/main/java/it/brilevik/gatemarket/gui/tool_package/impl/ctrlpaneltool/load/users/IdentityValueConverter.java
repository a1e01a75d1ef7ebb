/*
 * Implements Transformer by handing back the given value unchanged, so cell values are shown
 * exactly as stored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.users;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.Transformer;

/**
 * transform() returns the original value;
 *
 */
public class IdentityValueConverter implements Transformer {
	@Override
	public Object transform(Object value) {
		return value;
	}

}
