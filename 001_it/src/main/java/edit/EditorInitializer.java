/*
 * Prepares the editor environment: run installs the InfoNode look and feel and then fills the
 * catalog held in the static StgyEditor.sharedDefinitions. fillSharedDefinitions replaces that
 * field with a new StgyCatalog holding five market items, each keyed by its own parameters, and
 * eight condition types. Value types come from the TypeRegistry singleton. Code that reads
 * sharedDefinitions must run after this.
 */
package edit;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ConditionType;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParameter;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubDateNoInputSlash;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;
import it.brilevik.gatemarket.typedef.defaults.SubStringPortfolio;
import it.brilevik.gatemarket.typedef.defaults.TypeString;
import it.brilevik.gatemarket.typedef.defaults.TypeTime;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.infonode.gui.laf.InfoNodeLookAndFeel;
import net.infonode.gui.laf.InfoNodeLookAndFeelTheme;
import net.infonode.gui.laf.InfoNodeLookAndFeelThemes;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit.StgyCatalog;

final class EditorInitializer implements Runnable {
	@Override
	public void run() {
		try {
			InfoNodeLookAndFeelTheme theme = 
				InfoNodeLookAndFeelThemes.getBlueIceTheme();
			UIManager.setLookAndFeel(new InfoNodeLookAndFeel(theme));
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
		fillSharedDefinitions();
	}

	/** the shared catalog: the market classes and the condition types every strategy can use */
	static void fillSharedDefinitions() {
		// Each key gets its own StgyParameter object: even identical Instrument keys are built
		// separately, so no two items share a parameter instance.
		StgyParameter par1, par11, par12, par2, par3, par4, par5, par6;
		TypeRegistry tyReg = TypeRegistry.getInstance();
		tyReg.getType(TypeString.class.getName());
		StgyEditor.sharedDefinitions = new StgyCatalog();

		par1 = new StgyParameter(
				"Instrument",
				tyReg.getType(
						SubSetInstrument.class.getName()),
				true, null);
		StgyItem bestItem = new StgyItem("Best");
		bestItem.setKeys(new StgyParameter[] { par1 });
		par11 = new StgyParameter(
				"Instrument",
				tyReg.getType(
						SubSetInstrument.class.getName()),
				false, null);
		StgyItem bookItem = new StgyItem("Book");
		bookItem.setKeys(new StgyParameter[] { par11 });
		par12 = new StgyParameter(
				"Instrument",
				tyReg.getType(
						SubSetInstrument.class.getName()),
				true, null);
		// The Trades Visibility key is the only parameter given a list of values; the Tickers one
		// gets null.
		par2 = new StgyParameter("Visibility", tyReg
				.getType(SubStringPortfolio.class.getName()),
				false, new String[] {"aaaa", "asdasdasd"});
		StgyItem tradesItem = new StgyItem("Trades");
		tradesItem.setKeys(new StgyParameter[] { par12, par2 });

		par3 = new StgyParameter(
				"Instrument",
				tyReg.getType(
						SubSetInstrument.class.getName()),
				true, null);
		par4 = new StgyParameter("Visibility",
				tyReg.getType(SubStringPortfolio.class.getName()),
				false, null);
		StgyItem tickersItem = new StgyItem("Tickers");
		tickersItem.setKeys(new StgyParameter[] { par3, par4 });

		par5 = new StgyParameter(
				"Instrument1",
				tyReg.getType(
						SubSetInstrument.class.getName()),
				true, null);
		par6 = new StgyParameter(
				"Instrument2",
				tyReg.getType(
						SubSetInstrument.class.getName()),
				false, null);
		// Book2Instr is the only item with two Instrument keys, named Instrument1 and Instrument2.
		StgyItem book2InstrItem = new StgyItem("Book2Instr");
		book2InstrItem.setKeys(new StgyParameter[] { par5, par6 });
		StgyEditor.sharedDefinitions.setItems(new StgyItem[] { bestItem, bookItem,
				tradesItem, tickersItem, book2InstrItem });

		// Conditions with a value type use TypeTime (on_change) or SubDateNoInputSlash (on_resume,
		// on_time, on_timer); the others get null. The third arguments run from 0 to 4 and several
		// repeat, for example 3 for both on_start and on_suspend.
		ConditionType c1 = new ConditionType("on_add", true, 0,
				null);
		ConditionType c2 = new ConditionType("on_change", false,
				1, tyReg
						.getType(TypeTime.class.getName()));
		ConditionType c3 = new ConditionType("on_resume", false,
				2, tyReg
						.getType(SubDateNoInputSlash.class.getName()));
		ConditionType c4 = new ConditionType("on_start", true, 3,
				null);
		ConditionType c5 = new ConditionType("on_stop", true, 4,
				null);
		ConditionType c6 = new ConditionType("on_suspend", true,
				3, null);
		ConditionType c7 = new ConditionType("on_time", false, 2,
				tyReg
						.getType(SubDateNoInputSlash.class.getName()));
		ConditionType c8 = new ConditionType("on_timer", true, 1,
				tyReg
						.getType(SubDateNoInputSlash.class.getName()));
		StgyEditor.sharedDefinitions.setFieldDefs(new ConditionType[] { c1,
				c2, c3, c4, c5, c6, c7, c8 });
	}
}
