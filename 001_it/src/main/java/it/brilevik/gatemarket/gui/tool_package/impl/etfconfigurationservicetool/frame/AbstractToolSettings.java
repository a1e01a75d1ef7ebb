/*
 * Base class for tool settings that builds the dictionary descriptor once and then reuses it. It
 * creates one GroupNode per market that the shared service returns for this tool ID. Each node is
 * built from the market path with fixed "ETF", "SecurityType" and "MTF" arguments and is given the
 * value "ETF". The roots are passed, together with an EtfFirstComparable made from this object,
 * into a ToolDescriptor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dictionary.GroupNode;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

import unnamed.ItemSelectionListener2;
import unnamed.ToolDescriptor;

abstract class AbstractToolSettings implements ItemSelectionListener2 {

	protected ToolIdentifier unit;
	protected int toolID;

	/**
	 * @param unit
	 * @param toolID
	 */
	protected AbstractToolSettings(ToolIdentifier unit, int toolID) {
		super();
		this.toolID = toolID;
		this.unit = unit;
	}

	protected ToolDescriptor dictionarySettings;

	/**
	 * @see unnamed.ItemSelectionListener2#getDictionarySettings()
	 */
	@Override
	public ToolDescriptor getDictionarySettings() {
		// Built lazily on the first call and cached, so later calls return the same descriptor
		// even if the service's market list changes later.
		if (dictionarySettings == null) {
			final List roots = new ArrayList();
			// The cast to List<Market> is unchecked. If the service returns no markets, the
			// descriptor gets an empty roots list.
			for (final Market mkt : (List<Market>)ToolFrame.service.getMarkets(toolID)) {

				GroupNode root = new GroupNode(
						new TreePath(mkt.path), "ETF", "SecurityType", "MTF", false);

				root.addValue("ETF");
				roots.add(root);
			}
			// The comparator receives this settings object, so it can read unit and toolID.
			final EtfFirstComparable be = new EtfFirstComparable(this);

			dictionarySettings = new ToolDescriptor(ToolFrame.service, null, toolID,
					true, null, roots, true, true, false, null, be);

		}
		return dictionarySettings;
	}
}
