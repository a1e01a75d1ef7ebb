package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * ColumnDragMouseListener is used to rearrange columns
 * and groups after a drag and drop in the header.
 */
class ColumnDragMouseListener implements MouseListener
{

  /**
   * Instance of outer class.
   */
  final GroupableTableHeader owner;

  /**
   * Default constructor.
   *
   * @param owner instance of outer class.
   */
  ColumnDragMouseListener( GroupableTableHeader owner )
  {
    this.owner = owner;
  }

  /**
   * Receive double-click, auto-packing column if required.
   *
   * @param mouseEvent A MouseEvent object describing the event source
   *                  and the event type.
   */
  public void mouseClicked( MouseEvent mouseEvent )
  {
    // Pointer is moved 5 pixels left so a click on a column's right edge refers to that column.
    int pressedColumnNum = owner.getColumnModel().getColumnIndexAtX( mouseEvent.getX() - 5 );

    if ( mouseEvent.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( mouseEvent ) )
    {
      // Double-click packs only over a resize edge.
      if ( owner.getCursor().getType() != Cursor.E_RESIZE_CURSOR )
      {
        return;
      }
      owner.packColumn( pressedColumnNum );
    }
  }

  public void mousePressed( MouseEvent mouseEvent )
  {
  }

  /**
   * When mouse was released, rearrange columns/groups according
   * to dragging by user.
   *
   * @param mouseEvent A MouseEvent object describing the event source
   *                  and the event type.
   */
  public void mouseReleased( MouseEvent mouseEvent )
  {
    // Nothing is rearranged unless a column move and drag both happened.
    owner.mousePressed = false;
    if ( !owner.colMove || !owner.mouseDragOn )
    {
      return;
    }

    TableColumnModel model = owner.getColumnModel();

    // First undo the move.
    owner.mouseDragOn = false;
    owner.colMove = false;

    // Preserve the dragging column and its index before undo.
    int dragFrom = owner.dragFrom;
    int dropTo = owner.dropTo;

    // The live drag is undone first so the move can be replayed group by group.
    model.moveColumn( owner.dropTo, owner.dragFrom );

    // Get top columns at the dropTo and dragFrom position.
    TableColumn col1 = owner.getColumnModel().getColumn( dragFrom );
    TableColumn col2 = owner.getColumnModel().getColumn( dropTo );

    ColumnGroup g1 = owner.getGroup( col1 );
    ColumnGroup g2 = owner.getGroup( col2 );
    ColumnGroup parent = null;
    Iterator iterator;

    if ( g1 != null && g2 != null )
    {
      parent = g1.getCommonParent( g2 );
    }

    // Finds the top subgroup of each column under their common parent; columns without such a
    // subgroup move alone.
    ColumnGroup p1 = owner.getSubGroup( parent, col1 );
    ColumnGroup p2 = owner.getSubGroup( parent, col2 );

    if ( p1 != parent && p1 != null )
    {
      // Columns are taken in an order that depends on drag direction, so each one lands at the
      // same target index without disturbing the rest.
      iterator = p1.columnIterator( dropTo > dragFrom );
    }
    else
    {
      Vector v = new Vector();
      v.add( col1 );
      iterator = v.iterator();
    }

    int dist;
    if ( p2 != parent && p2 != null )
    {
      // Target is the edge column of the destination group on the side facing the drag.
      TableColumn c2 = p2.getEdgeColumn( dropTo <= dragFrom );
      dist = owner.getColumnIndex( c2 );
    }
    else
    {
      dist = dropTo;
    }

    while ( iterator.hasNext() )
    {
      TableColumn c = (TableColumn) iterator.next();
      int idx = owner.getColumnIndex( c );
      model.moveColumn( idx, dist );
    }
  }

  public void mouseEntered( MouseEvent mouseEvent )
  {
  }

  public void mouseExited( MouseEvent mouseEvent )
  {
  }
}
