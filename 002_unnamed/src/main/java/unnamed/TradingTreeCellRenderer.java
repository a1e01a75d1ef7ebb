/*
 * Renders each tree node from its user object, choosing text and a 16-pixel icon. The constructor
 * loads the icons by tool id and scales them once, so painting a cell does no image work. String
 * nodes show their text, with an icon only when it matches the localized companies or users label;
 * member entries and segment groups show their names, and users their account id, shown bold
 * italic and enabled only while active.
 */
package unnamed;
import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TradingTreeCellRenderer
		extends DefaultTreeCellRenderer
{
	private String toolId;
	private ImageIcon companiesIcon;
	private ImageIcon usersIcon;
	private ImageIcon factoryIcon;
	private ImageIcon segmentsGroup;
	private ImageIcon oneUserIcon;

	public TradingTreeCellRenderer(String toolId)
	{
		super();
		this.toolId = toolId;
		// The cast assumes the property lookup returns an ImageIcon.
		companiesIcon = (javax.swing.ImageIcon) ResourceLoader.getProperty(toolId, "gif_COMPANIES");
		java.awt.Image img = companiesIcon.getImage();
		img = img.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		companiesIcon.setImage(img);
		usersIcon = (javax.swing.ImageIcon) ResourceLoader.getProperty(toolId, "gif_USERS");
		img = usersIcon.getImage();
		img = img.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		usersIcon.setImage(img);
		factoryIcon = (javax.swing.ImageIcon) ResourceLoader.getProperty(toolId, "gif_FACTORY");
		img = factoryIcon.getImage();
		img = img.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		factoryIcon.setImage(img);
		// Loads the same resource key as the factory icon into a separate ImageIcon.
		segmentsGroup = (javax.swing.ImageIcon) ResourceLoader.getProperty(toolId, "gif_FACTORY");
		img = segmentsGroup.getImage();
		img = img.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		segmentsGroup.setImage(img);
		oneUserIcon = (javax.swing.ImageIcon) ResourceLoader.getProperty(toolId, "gif_ONE_USER");

		img = oneUserIcon.getImage();
		img = img.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
		oneUserIcon.setImage(img);

	}


	@Override
	public Component getTreeCellRendererComponent(JTree tree,
	                                              Object value,
	                                              boolean sel,
	                                              boolean expanded,
	                                              boolean leaf,
	                                              int row,
	                                              boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree,
				value,
				sel,
				expanded,
				leaf,
				row,
				hasFocus);

		// The renderer is reused for every cell, so font and enabled state are reset on each call;
		// otherwise an active user's bold font or an inactive user's greyed look would carry into
		// the next row painted.
		setFont(getFont().deriveFont(Font.PLAIN));
		setEnabled(true);
		// The cast assumes every tree value is a DefaultMutableTreeNode.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object o = node.getUserObject();


		if (o instanceof String)
		{
			String nodeValue = (String) o;
			setText(nodeValue);
			// A string matching neither label keeps the default icon chosen by the superclass
			// call.
			if (o.equals(ResourceBundleRegistry.getString(toolId, "COMPANIES_NODE_DESCR")))
			{
				setIcon(companiesIcon);

			} else if (o.equals(ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR")))
			{
				setIcon(usersIcon);
			}
		} else if (o instanceof MemberEntry)
		{
			MemberEntry entry = (MemberEntry) o;
			setText(entry.getName());
			setIcon(factoryIcon);
		} else if (o instanceof SegmentGroup)
		{
			SegmentGroup tgr = (SegmentGroup) o;

			setText(tgr.getName());
			setIcon(segmentsGroup);

		} else if (o instanceof TraderGroupUser)
		{
			TraderGroupUser user = (TraderGroupUser) o;

			boolean isEnabled = user.isActive();
			setEnabled(isEnabled);

			// Active users show bold italic; inactive users show plain and disabled, so they
			// appear greyed.
			setFont(getFont().deriveFont(isEnabled ? Font.BOLD | Font.ITALIC : Font.PLAIN));
			setText(user.getAccount().getId());
			setIcon(oneUserIcon);
		}

		return this;
	}


}
