/*
 * Instance editor for radio-group meta types that shows the instance in a LayoutTable. After the
 * base refresh, it looks up the model item matching the instance's selected item name and puts it
 * in row 2, column 1.
 */
package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaRadioGroupInstance;

import unnamed.InstanceChecker;

public class RadioGroupInstanceEditor extends InstanceEditor {

	public RadioGroupInstanceEditor(MetaRadioGroupInstance metaTypeInstance,
			CustomizationsPane typeEditor, InstanceChecker checker) {
		super(metaTypeInstance, typeEditor, checker);
	}

	@Override
	protected MarketTables createInstanceTable() {
		// refresh casts instanceTable back to LayoutTable, so this factory must keep returning
		// one.
		return new LayoutTable(this);
	}

	@Override
	protected void refresh() {
		super.refresh();

		String itemName = ((MetaRadioGroupInstance)metaTypeInstance).getSelectedItemName();
		Object cItem = ((LayoutTable)instanceTable).findModelItem(itemName);
		instanceTable.setValueAt(cItem, 2, 1);
		
	}

}
