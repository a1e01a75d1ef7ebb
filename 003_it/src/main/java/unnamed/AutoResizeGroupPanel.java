package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Variant of GroupPanel without header or filters that frees its table and model once it leaves
 * the component hierarchy.
 */
public class AutoResizeGroupPanel
extends GroupPanel
implements AncestorListener
{
	public AutoResizeGroupPanel(AdminToolFrame ownerFrame)
	{
		super(ownerFrame);
		// Overrides the subsequent-columns mode set in GroupPanel.initTable, which runs first
		// inside the super constructor.
		table.setAutoResizeMode(EditableColumnTable.AUTO_RESIZE_LAST_COLUMN);
		addAncestorListener(this);
	}
	
	@Override
	protected void buildHeader()
	{
		/* No header in this panel */
	}

	@Override
	protected ArrowScrollPanel createFilterPanel()
	{
		/* No filter panel in this panel */
		return null;
	}
	
	@Override
	public void ancestorAdded(AncestorEvent event)
	{
		/* Do nothing */
	}

	@Override
	public void ancestorRemoved(AncestorEvent event)
	{
		// Remove the listener for resource-freeing
		removeAncestorListener(this);

		// After cleanup the table and model fields are null, so any later use of this panel, such
		// as loadGroups, would fail.
		if (table != null)
		{
			// Free table resources
			table.destroy();
			table = null;
		}

		if (tableModel != null)
		{
			// Free model resources
			tableModel.removeInternalStruct();
			tableModel = null;
		}
		
		// Free other resources
		removeAll();

		System.out.println("ancestorRemoved " + hashCode());
	}

	@Override
	public void ancestorMoved(AncestorEvent event)
	{
		/* Do nothing */
	}
}
