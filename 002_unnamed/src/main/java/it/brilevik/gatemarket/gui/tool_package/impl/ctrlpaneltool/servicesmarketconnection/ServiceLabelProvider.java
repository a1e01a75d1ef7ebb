/*
 * Maps a ServiceMarketEntry to its label for display and hands any other object back unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.Transformer;

public class ServiceLabelProvider implements Transformer {

	@Override
	public Object transform(Object object) {
		if (object instanceof ServiceMarketEntry) {
			return ((ServiceMarketEntry)object).getLabel();
		} else {
			return object;
		}
	}

}
