package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

import unnamed.SessionChannel;

/** The proposals that carry a trigger (their TriggerStatus): the listeners of its data set (triggers) hear of them. */
public class TriggerProposalsRepository extends OrderProposalsRepository {

	public TriggerProposalsRepository(String name, SessionChannel viewContext, ToolIdentifier unit) {
		super(name, unit, viewContext);
	}

	@Override
	protected boolean accepts(Map fields) {
		String trigger = (String) fields.get("TriggerStatus");
		return trigger != null && trigger.length() > 0;
	}
}
