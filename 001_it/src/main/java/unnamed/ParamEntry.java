/*
 * Plain holder for one parameter entry: a code, a display title, an instrument and a hint, plus
 * the option chain tool passed in at construction.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class ParamEntry
	{
		String code;
		String title;
		Instrument instr;
		String hint;
		private final OptionChainTool tool;
		
		public ParamEntry(OptionChainTool tr, String code, String title,
				Instrument instr, String hint)
		{
			this.tool = tr;
			this.code = code;
			this.title = title;
			this.instr = instr;
			this.hint = hint;
		}
	}
