package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository;

import java.util.List;

import unnamed.Constants;

/** The servers a repository's request covers, as one field of the request. */
final class HeaderMouseHandler {

	private HeaderMouseHandler() {
	}

	/** Appends ServerList, the server ids separated by the list separator. */
	static void appendServerIds(List serverIds, StringBuffer fields) {
		fields.append("ServerList").append(Constants.VALUE_SEPARATOR);
		for (int i = 0; i < serverIds.size(); i++) {
			if (i > 0)
				fields.append(Constants.LIST_SEPARATOR);
			fields.append(serverIds.get(i));
		}
		fields.append(Constants.FIELD_SEPARATOR);
	}
}
