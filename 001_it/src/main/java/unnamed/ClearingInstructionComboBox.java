/*
 * Editable combo box for a clearing instruction whose choices come from ClearingInstrRegistry
 * rather than from the type definition, and whose text follows the current instrument.
 * onParamEvent stores the instrument carried by the event. When that instrument differs from the
 * previous one, refreshClearingText fills the field from the instrument's saved "Buy" data set.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.clearinginstr.ClearingInstrRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubStringClearingInstruction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClearingInstructionComboBox extends ComboBoxTextField
{

	protected Instrument currInstr;

	public ClearingInstructionComboBox(boolean required, boolean isMutable, boolean isSearchable, TypeDefinition typeDef)
	{
		super(true, isMutable, isSearchable, (List)null, false, typeDef);
		
		comboBox.setEditable(true);
		
		updateTextFromCombo();
	}

	protected Collection filterItems(Collection items, TypeDefinition typeDef)
	{
		Collection customList = ClearingInstrRegistry.getClearingInstructions();

		List result = new ArrayList(customList.size() + 1);
		
		// A single-space entry always comes first, ahead of the registered instructions; the
		// passed items and typeDef are not used.
		result.add(" ");
		result.addAll(customList);
		
		return result;
	}

	public void setText(String text)
	{
		super.setText(text);
	}
	
	public void onParamEvent(ParamEvent event)
	{
		if(!event.hasParam(TypeRegistry.getInstance().getType(SubStringClearingInstruction.class.getName()).getParamKey()))
			return;
		
		Instrument instrument = (Instrument) event.getProperty(TypeRegistry.getInstance().getType(SubStringClearingInstruction.class.getName()).getParamKey());
		
		if(instrument == null) 
		{
			currInstr = null;
			setText(null);
			return;
		}
		
		// Text is reloaded only when the instrument changes by equals, so an event repeating the
		// same instrument keeps whatever the field now shows.
		boolean same = false;
		
		if(currInstr != null)
			same = currInstr.equals(instrument);
		
		currInstr = instrument;
		
		if(!same) refreshClearingText();
	}

	protected void refreshClearingText()
	{
		// Cleared first, so each early return below leaves the field empty.
		setText(null);
		
		if(currInstr == null) return;
		
		DataSet idef = DataSet.getDataSet(currInstr, "Buy");

		if(idef == null) return;

		String value = idef.getSavedValue(DataSet.ACTIVE);
		
		// Defaults marked inactive ("N") leave the field empty.
		if(value != null && value.equals("N")) return;
		
		value = (String) idef.getSavedData().get("Clearing Instr");

		if(value == null || value.length() == 0) return;
		
		setText(value);
	}

}
