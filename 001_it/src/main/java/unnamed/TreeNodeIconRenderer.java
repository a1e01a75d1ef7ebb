/*
 * Renders tree nodes by their user object: strings matching two resource-bundle descriptions,
 * Member, SegmentGroup and User2 objects each get their own text and icon. The constructor loads
 * the icons through ResourceLoader for the tool id and rescales each one to 16x16 pixels. Each
 * render first resets font and enabled state, so styling from an earlier disabled user does not
 * carry over to the next node.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.laf.CustomTreeCellRenderer;

public class TreeNodeIconRenderer extends CustomTreeCellRenderer
{
  private String toolId;
  private ImageIcon companiesIcon;
  private ImageIcon usersIcon;
  private ImageIcon factoryIcon;
  private ImageIcon segmentsGroup;
  private ImageIcon oneUserIcon;
  
  public TreeNodeIconRenderer(String toolId)
  {
    this.toolId = toolId;
    
    companiesIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_COMPANIES");
    // Each loaded ImageIcon gets its image replaced by a smoothly scaled 16x16 copy via setImage.
    Image image = companiesIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    companiesIcon.setImage(image);
    
    usersIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_USERS");
    image = usersIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    usersIcon.setImage(image);
    
    factoryIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_FACTORY");
    image = factoryIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    factoryIcon.setImage(image);
    
    segmentsGroup = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_FACTORY");
    image = segmentsGroup.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    segmentsGroup.setImage(image);
    
    oneUserIcon = (ImageIcon) ResourceLoader.getProperty(toolId, "gif_ONE_USER");
    image = oneUserIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH);
    oneUserIcon.setImage(image);
  }
  
  /* (non-Javadoc)
   * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    
    // Reset on every call because User2 nodes change the font and enabled state of this returned
    // component.
    setFont(getFont().deriveFont(Font.PLAIN));
    
    setEnabled(true);
    
    // Every node must be a DefaultMutableTreeNode; the cast throws otherwise.
    final DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) value;
    final Object userObj = dmtn.getUserObject();
    
    if(userObj instanceof String)
    {
      setText((String) userObj);
      // Other strings keep the text set here and the icon left by the superclass call.
      if(userObj.equals(ResourceBundleRegistry.getString(toolId, "COMPANIES_NODE_DESCR")))
        setIcon(companiesIcon);
      else if(userObj.equals(ResourceBundleRegistry.getString(toolId, "USERS_NODE_DESCR")))
        setIcon(usersIcon);
    }
    else if(userObj instanceof Member)
    {
      final Member mem = (Member) userObj;
      setText(mem.getName());
      setIcon(factoryIcon);
    }
    else if(userObj instanceof SegmentGroup)
    {
      SegmentGroup segmentGroup = (SegmentGroup) userObj;
      setText(segmentGroup.getName());
      setIcon(segmentsGroup);
    }
    else if(userObj instanceof User2)
    {
      final User2 User2Tmp = (User2) userObj;
      final boolean enabled = User2Tmp.isEnabled();
      setEnabled(enabled);
      // Enabled users render bold italic, disabled ones plain with the component disabled.
      setFont(getFont().deriveFont(enabled ? Font.BOLD | Font.ITALIC : Font.PLAIN));
      // The text is the id of the user held by the User2.
      setText(User2Tmp.getUser().getId());
      
      setIcon(oneUserIcon);
    }
    
    return this;
  }
}
