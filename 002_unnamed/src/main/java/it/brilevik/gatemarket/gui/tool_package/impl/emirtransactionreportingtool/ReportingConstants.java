package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import java.util.Map;

/**
 * The EMIR reporting tool's constants: only what its built files call (the release of an error dialog's details).
 * Its other members, most under one- or two-letter names, hide their text and are not written.
 */
public class ReportingConstants
{
	/** A dialog's details, once its labels hold their text, are let go. */
	public static void releaseMetaData(Map metaData)
	{
		metaData.clear();
	}
}
