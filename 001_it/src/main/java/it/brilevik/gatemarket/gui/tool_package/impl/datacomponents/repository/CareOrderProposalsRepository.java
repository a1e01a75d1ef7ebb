package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

import unnamed.InstrumentRegistry;
import unnamed.SessionChannel;

/**
 * The orders worked within a care order (their CID), under the care order tools' levels (60, 4170): the listeners
 * of its data set (careordersproposals) hear of them.
 */
public class CareOrderProposalsRepository extends OrderProposalsRepository {

	public CareOrderProposalsRepository(String name, ToolIdentifier unit, SessionChannel viewContext) {
		super(name, unit, viewContext);
	}

	@Override
	protected Integer getFunctionalityLevel() {
		Integer level = InstrumentRegistry.getFunctionalityLevel(4170);
		return level != null ? level : InstrumentRegistry.getFunctionalityLevel(60);
	}

	@Override
	protected boolean accepts(Map fields) {
		String cid = (String) fields.get("CID");
		return cid != null && cid.length() > 0;
	}
}
