/*
 * Turns applied properties into a list through BookTableFormatter and asks the loader's frame to
 * update the book tab of that loader's tool identifier.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.List;
import java.util.Properties;

import unnamed.PropertiesListener;

class PropertiesHandler implements PropertiesListener {

	PropertiesHandler(FullOrderDepthLoader loader) {
		this.owner = loader;
	}

	@Override
	public void applyProperties(final Properties properties) {
		List list = BookTableFormatter.listFromProperties (properties);

		owner.frame.updateBookTab (owner.toolIdentifier, list, false);
		list = null;
	}

	final FullOrderDepthLoader owner;
}
