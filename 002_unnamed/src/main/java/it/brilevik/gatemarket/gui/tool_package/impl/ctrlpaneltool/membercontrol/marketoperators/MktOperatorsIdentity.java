package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.Transformer;

/**
 * Keeps the node id as it is, so getNodeByKey2 finds rows by the id they were added with.
 */
public class MktOperatorsIdentity implements Transformer {

	@Override
	public Object transform(Object value) {
		return value;
	}
}
