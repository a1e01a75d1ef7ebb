/*
 * Item-selection listener that only supplies dictionary settings: getDictionarySettings returns
 * the ToolDescriptor given at construction, while the preselection and commit callbacks are empty.
 * Instruments picked through it therefore never reach the owning two-year history window by this
 * path.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.ToolDescriptor;
import unnamed.ItemSelectionListener2;

class DictionaryPickerListener implements ItemSelectionListener2
{
	final ToolDescriptor settings;
	final TradeReportingHistoryWindow2Years owner;

	DictionaryPickerListener(TradeReportingHistoryWindow2Years owner, ToolDescriptor settings)
	{
		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void itemPreselected(Instrument instrument, Map dictParams) {}

	@Override
	public void itemsCommitted(Instrument[] instruments, Map dictParams){}
	
	@Override
	public ToolDescriptor getDictionarySettings(){ return settings; }
}
