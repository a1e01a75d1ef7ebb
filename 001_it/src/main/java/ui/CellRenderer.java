/*
 * Renders graph cells as labels, choosing icon, alignment, text position and text from the cell's
 * class and its user object. For base cells it then sets a border: a highlight for the cell under
 * a drag, otherwise one that follows the item's validation state. getRendererComponent saves the
 * graph's handle and foreground colours and a collapsed flag in fields that paint reads later, so
 * paint relies on getRendererComponent having run for the same cell just before. For group cells
 * paint draws a small square handle at the cell's top-left corner, and hitsHandle tests a point
 * against that same square.
 */
package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.VertexRenderer;

import unnamed.PaletteItem;
import unnamed.EventCell;
import unnamed.FieldTreeNode;
import unnamed.InvalidReferenceCell;
import unnamed.EventHandlerCell;
import unnamed.DropHandler2;
import unnamed.ConstantCell;
import unnamed.RelationCell;
import unnamed.ParticipantModel;
import unnamed.MarketNode;
import unnamed.IconLoader;
import unnamed.GroupCell;
import unnamed.BaseCell;
import unnamed.ParameterCell;

class CellRenderer extends VertexRenderer
{
	/** memo of the standard border */
	private Border bordNormal; 
	/** warning border */
	private Border bordWarn;
	/** err evidence's border */
	private Border bordErr; 
 
  /**
   * Loaded once in the constructor and shown on every InvalidReferenceCell.
   */
  private ImageIcon invalidRefIcon;
		
	/********************************************************************/
	// Construction
	/********************************************************************/
	
	public CellRenderer()
	{
		// Keeps the border the superclass set up, so valid cells can get it back after having had
		// a red or yellow border.
		bordNormal = getBorder();
    
    bordWarn = BorderFactory.createLineBorder(new Color(247, 222, 0), 2);//yellow
    bordErr = BorderFactory.createLineBorder(new Color(255, 0, 0), 2);//red
    
    invalidRefIcon = unnamed.IconLoader.loadIcon("invalidref");
  }
		
	/********************************************************************/
	// Main Methods
	/********************************************************************/
	
	/** Sets icon, alignments, text and state border of the label
		for the given cell.
	*/
	@Override
	public Component getRendererComponent(
			JGraph graph, CellView view, boolean sel, boolean focus, boolean preview)
	{
		// The superclass first prepares the label from the view's attributes and the selection
		// state; the code below then replaces its icon, alignments and text.
		JLabel lbl = (JLabel)super.getRendererComponent(graph, view, sel, focus, preview);
		Object oUser = ((DefaultGraphCell)view.getCell()).getUserObject();
    
    // Saved in fields because paint gets no graph argument.
    handleColor = graph.getHandleColor();
    graphForeground = graph.getForeground();
    
    // The renderer is reused for every cell, so the flag must be cleared each time; otherwise a
    // group cell's handle would also be painted on the next cell rendered.
    isCollapsedCell = false;
    
		
		// With no user object, icon and text are cleared and the border is left as the superclass
		// set it.
		if (oUser == null) 
    {// quick operation
			lbl.setIcon(null);
			lbl.setText(null);
		}
		else
		{
			Icon icon;
			int hAlign;
			int vAlign;
			int hPos;
			int vPos;
			String label;
			
			// set the properties for each cell in the graph
			if (view.getCell() instanceof ParameterCell)
			{
				icon = ModelTreeCellRenderer.parsIcon;
				hAlign = JLabel.LEFT;
				vAlign = JLabel.CENTER;
				hPos = JLabel.RIGHT;
				vPos = JLabel.CENTER;
				label = ((PaletteItem)oUser).getName();
			}
			else if (view.getCell() instanceof ConstantCell)
			{
				icon = ModelTreeCellRenderer.varsIcon;
				hAlign = JLabel.LEFT;
				vAlign = JLabel.CENTER;
				hPos = JLabel.RIGHT;
				vPos = JLabel.CENTER;
				label = ((PaletteItem)oUser).getName();
			}
			else if (view.getCell() instanceof RelationCell)
			{
				// The cast assumes RelationCell user objects are ParticipantModel and PaletteItem. A
				// missing stgy item, or no MarketNode for it, leaves the label without an icon.
				StgyItem item = ((ParticipantModel)oUser).getRelation().getItem();
				icon = null;
				if (item != null)
				{
					MarketNode mNode = MarketNode.forStgyItem(item);
					if (mNode != null)
						icon = mNode.getIcon();
				}
				
				hAlign = JLabel.LEFT;
				vAlign = JLabel.CENTER;
				hPos = JLabel.RIGHT;
				vPos = JLabel.CENTER;
				label = ((PaletteItem)oUser).getName();
			}	
			else if (view.getCell() instanceof FieldTreeNode)
			{
				// Gets its icon the same way as a relation, but its text from the cell itself
				// instead of the item's name.
				StgyItem item = ((ParticipantModel)oUser).getRelation().getItem();
				icon = null;
				if (item != null)
				{
					MarketNode mNode = MarketNode.forStgyItem(item);
					if (mNode != null)
						icon = mNode.getIcon();
				}
				
				hAlign = JLabel.LEFT;
				vAlign = JLabel.CENTER;
				hPos = JLabel.RIGHT;
				vPos = JLabel.CENTER;
				label = view.getCell().toString();
			}
			else if (view.getCell() instanceof EventCell)
			{
				// Events use their condition's palette icon placed above centred text, unlike the
				// left-aligned icons of other cells.
				Condition condition = ((EventCell)view.getCell()).getEventDef();
				icon = null;
				// A missing condition or definition leaves the event without an icon.
				if (condition != null && condition.getDefinition() != null)
				{
					MarketNode mNode = MarketNode.forElement(condition.getDefinition());
					if (mNode != null)
						icon = mNode.getIcon();
				}
				
				hAlign = JLabel.CENTER;
				vAlign = JLabel.TOP;
				hPos = JLabel.CENTER;
				vPos = JLabel.BOTTOM;
				label = view.getCell().toString();
			}
			else if (view.getCell() instanceof EventHandlerCell)
			{
				// Event handler and group cells share one icon, with the text centred below it.
				icon = ModelTreeCellRenderer.evsIconUpBounds;
				hAlign = JLabel.CENTER;
				vAlign = JLabel.TOP;
				hPos = JLabel.CENTER;
				vPos = JLabel.BOTTOM;
				label = view.getCell().toString();
			}
			else if (view.getCell() instanceof GroupCell)
			{
				// Only group cells set this flag, which makes paint draw the expand handle.
				isCollapsedCell = true;
				icon = ModelTreeCellRenderer.evsIconUpBounds;
				hAlign = JLabel.CENTER;
				vAlign = JLabel.TOP;
				hPos = JLabel.CENTER;
				vPos = JLabel.BOTTOM;
				label = view.getCell().toString();
			}
			else if (view.getCell() instanceof InvalidReferenceCell)
			{
				icon = invalidRefIcon;
				hAlign = JLabel.LEFT;
				vAlign = JLabel.CENTER;
				hPos = JLabel.RIGHT;
				vPos = JLabel.CENTER;
				label = oUser.toString();
			}
			
			else
			{									
				// Any other cell gets no icon and centred text below.
				icon = null;
				hAlign = JLabel.CENTER;
				vAlign = JLabel.CENTER;
				hPos = JLabel.CENTER;
				vPos = JLabel.BOTTOM;
				label = oUser != null ? oUser.toString() : null;
			}
	  
			// message by border flagging
			if (view.getCell() instanceof BaseCell)
			{
				// This cast requires the graph to be a StrategyGraph. The drag highlight takes
				// precedence over the validation border.
				if (view.getCell().equals( ((StrategyGraph) graph).getDropManager().getHoveredCell() ))
				{
				 lbl.setBorder(DropHandler2.highlightBorder);// for drag&drop, highlights
				}
				else
					if (view.getCell() instanceof EventCell
						|| view.getCell() instanceof InvalidReferenceCell)
						lbl.setBorder(bordNormal);
					else
					{
						// state: 1 valid, -1 error, 0 warning
						int state = ((PaletteItem)oUser).getState();
						// Any other state value falls back to the normal border; for example,
						// state 0 gives a 2-pixel yellow line.
						if (state == 1)
							lbl.setBorder(bordNormal);
						else if (state == -1)
							lbl.setBorder(bordErr);
						else if (state == 0)
							lbl.setBorder(bordWarn);
						else
							lbl.setBorder(bordNormal);
					}
			}
			
			// Applied after the branches, so every field is rewritten for each cell and nothing is
			// left over from the previous one.
			lbl.setIcon(icon);
			lbl.setHorizontalAlignment(hAlign);
			lbl.setVerticalAlignment(vAlign);
			lbl.setHorizontalTextPosition(hPos);
			lbl.setVerticalTextPosition(vPos);
			lbl.setText(label);
			
			oUser = null;// tmpobj
			icon = null;
			label = null;
		}
		
		oUser = null;
		return lbl;
	}
  
	// constants
	/** mouse square of collapsibility */
	private static Rectangle handle = new Rectangle(0, 0, 7, 7); // square constant
  
  	/**
  	 * These three fields are written by getRendererComponent and read by paint; their initial
  	 * values only matter before the first render.
  	 */
  	private boolean isCollapsedCell = false;
	private Color handleColor = Color.white;
  private Color graphForeground = Color.black;
	
  	// paints the expand handle over collapsed cells
	@Override
	public void paint(Graphics g)
  {
    super.paint(g);//draws base class
		
		if (isCollapsedCell)
    { // Draw Expand Handle
			g.setColor(handleColor);
			// The handle is a raised 7x7 square at the cell's own origin.
			g.fill3DRect(handle.x, handle.y, handle.width, handle.height, true);
			g.setColor(graphForeground);
			g.drawRect(handle.x, handle.y, handle.width, handle.height);
			// Horizontal bar of the sign: with width and height 7, it runs from x=1 to x=5 at y=3.
			g.drawLine(handle.x + 1, handle.y + (handle.height >> 1), handle.x + handle.width - 2, handle.y + (handle.height >> 1));
			
			// A leaf view also gets the vertical bar from y=1 to y=5 at x=3, which turns the minus
			// into a plus.
			if (view.isLeaf())
			{
				g.drawLine(handle.x + (handle.width >> 1), handle.y + 1, handle.x + (handle.width >> 1), handle.y + handle.height - 2);
			}
    }
  }
  
  public boolean hitsHandle(Point2D p)
  {
    // The point must be relative to the cell, because the handle sits at (0,0). The right and
    // bottom edges are excluded, so (3,3) hits and (7,3) misses.
    return handle.contains(p.getX(), p.getY());
  }
}
