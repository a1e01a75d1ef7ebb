package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Variant of MemberPanel without header or filters that frees its table and model once it leaves
 * the component hierarchy.
 */
public class AutoResizeMemberPanel
extends MemberPanel
implements AncestorListener
{
	public AutoResizeMemberPanel(AdminToolFrame ownerFrame)
	{
		super(ownerFrame);
		// Overrides the resize mode set while MemberPanel was built by the super constructor.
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

		// After cleanup the table and model fields are null, so this panel cannot be reused once
		// it has been removed.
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
