/*
 * Mouse listener on the headers and tables of the split table's locked (left) and scrollable
 * (right) parts that lets a column be dragged across the split. When a drag from one header enters
 * the other, the edge column is removed from its table and added to the other. Synthetic press and
 * drag events then hand the drag to the target header, so that header's own column dragging
 * carries on. Coming back to the first header moves the column back in the same way. Press, enter
 * and drag events build up the drag state in the fields, and release resets it.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

class LayoutOwner extends MouseAdapter
{

    final SplitTable splitTable;
    /**
     * Clears the four reference fields only; the two flags and splitTable keep their values.
     */
    public void destroy() {
    	// evita memory leaks
    	dragSourceHeader = null;
    	dragTargetHeader = null;
    	draggedColumn = null;
    	pressedHeader = null;
    }
    LayoutOwner(SplitTable aSplitTable) {
        super();
        this.splitTable = aSplitTable;
    }

    @Override
	public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            Object obj = e.getSource();
            if (obj instanceof JTableHeader) {
                // Only a double click on the locked table's header counts, and the layout task is
                // queued with invokeLater so it runs after this event is fully handled.
                if (this.splitTable.gLockedTable.getTableHeader() == obj) {
                    this.splitTable.dragging = false;
                    SwingUtilities.invokeLater(new ComponentLayoutTask(this));
                }
            }
        }
    }

    @Override
	public void mouseEntered(MouseEvent e) {
        // Entering a component matters only once a drag has begun; a table maps to its own header,
        // so entering either the header or the table body gives the same target.
        if (dragSourceHeader != null) {
            Object obj = e.getSource();
            if (obj instanceof JTableHeader) {
                dragTargetHeader = (JTableHeader) obj;
            }
            else if (obj instanceof JTable) {
                dragTargetHeader = ((JTable) obj).getTableHeader();
            }
        }
    }

    @Override
	public void mouseExited(MouseEvent e) {
    }

    @Override
	public void mousePressed(MouseEvent e) {
        Object obj = e.getSource();
        // Keeps the first header pressed in a gesture; later presses before the release do not
        // replace it.
        if (this.pressedHeader == null && obj instanceof JTableHeader) {
            this.pressedHeader = (JTableHeader) obj;
        }
    }

    @Override
	public void mouseReleased(MouseEvent e) {
        // Release ends the gesture: if a column was carried across, the release is converted to
        // the target header's coordinates and sent there so that header finishes its own drag,
        // then the state is reset.
        this.firstTime = false;
        pendingColumnSwap = false;
        
        if (this.draggedColumn != null) {
            this.draggedColumn = null;
            MouseEvent me = SwingUtilities.convertMouseEvent(this.dragSourceHeader, e, this.dragTargetHeader);
            this.dragTargetHeader.dispatchEvent(me);
        }
        this.pressedHeader = null;
        this.dragSourceHeader = null;
        this.dragTargetHeader = null;

    }

    @Override
	public void mouseDragged(MouseEvent e) {
        Object obj = e.getSource();        
        boolean fromLeftToRight;
        
        if (obj instanceof JTableHeader) {
            // Drag events go to the component that got the press, so this stays the pressed header
            // for the whole drag.
            this.dragSourceHeader = (JTableHeader) obj;
        }
        
        // Until the pointer has entered another component there is nothing to transfer, and the
        // header handles the drag by itself.
        if (this.dragTargetHeader == null) return;

        this.dragTargetHeader.requestFocusInWindow();
        // Source equal to target means the pointer has come back to the first header after a
        // crossing; this branch carries the column back.
        if (this.dragSourceHeader.equals(this.dragTargetHeader)) { 
        	// sono sullo stesso header: ricerco il dragging e rilascio
            if (this.draggedColumn != null) {
                if ( dragSourceHeader.equals(this.pressedHeader) && draggedColumn != null ) {
                	
                	TableColumn tableColumn = this.draggedColumn;
                	if( null == tableColumn ) return;
                	
                    // Here fromLeftToRight is true when the pressed header is the scrollable one,
                    // meaning the column now sits in the locked table and must return to the
                    // right.
                    fromLeftToRight = pressedHeader.equals(splitTable.gScrollableTable.getTableHeader());
                
                    // Second step of the return: the column was moved back on the previous drag
                    // event, so a press is sent to the pressed header at the column's centre to
                    // start a native drag of it. Clearing draggedColumn leaves later drags to that
                    // header. Example: with column width 80 and header width 500, the press lands
                    // at x=40 on the scrollable header or x=460 on the locked one.
                    if(pendingColumnSwap) {
                    	pendingColumnSwap = false ;
    					int    w = tableColumn.getWidth();
    					MouseEvent e2 = new MouseEvent(pressedHeader, MouseEvent.MOUSE_PRESSED, e.getWhen(), e.getModifiers(), 
    							fromLeftToRight ? w/2 : (pressedHeader.getWidth()-w/2) , pressedHeader.getHeight()/2,
    							e.getXOnScreen(), e.getYOnScreen(), 
    							1, e.isPopupTrigger(), MouseEvent.BUTTON1);

    					pressedHeader.dispatchEvent(e2);
    					
    					this.draggedColumn=null;
                    	return;
                    }
                    
                    String columnID		  = (String)tableColumn.getIdentifier();
                    
                    // Columns listed in disabledColumnsForSettings never cross the split.
                    if(null!=splitTable.disabledColumnsForSettings &&  splitTable.disabledColumnsForSettings.contains(columnID))
                    	return;
                                        
                    // Only an edge column may cross: the last column of the locked table or the
                    // first column of the scrollable table.
                    if( fromLeftToRight ) {
                        int idx           = splitTable.gLockedTable.getColumnModel().getColumnIndex(tableColumn.getIdentifier());
                        if( idx<0 ) 
                        	return ; 
                        if( idx<(splitTable.gLockedTable.getColumnModel().getColumnCount()-1) )
                        	return ; 
                    } else {
                        int idx           = splitTable.gScrollableTable.getColumnModel().getColumnIndex(tableColumn.getIdentifier());
                        if( idx<0 )	return; 
                        if( idx>0  ) 
                        	return ; 

					}   

                    // Table index 0 is the locked side and 1 the scrollable side, matching the
                    // getColumnIndex checks above.
                    int fromIdx			   = fromLeftToRight?0:1;
                    int toIdx			   = fromLeftToRight?1:0;
                    
                   // The comparator is read before removal so the column keeps its sorting in the
                   // table it moves to.
                   BaseComparator comparator         = splitTable.getComparator(columnID,fromIdx);                                                
                   splitTable.removeColumn_(columnID,fromIdx);                    
               
                   splitTable.addColumn_((String)tableColumn.getHeaderValue(), (String)tableColumn.getIdentifier(),tableColumn,toIdx);
                   // When returning to the scrollable table, moveColumn gets that header's last
                   // index and 0, bringing the appended column to the front it came from.
                   if(fromLeftToRight) {
                	   splitTable.moveColumn(pressedHeader.getColumnModel().getColumnCount()-1, 0,1);

                   }
                    splitTable.setSortable(columnID, comparator, toIdx);

                   // Clears the dragged and resizing column on the header the column just left.
                   if( fromLeftToRight ) {
                       this.splitTable.gLockedTable.getTableHeader().setDraggedColumn(null);
                       this.splitTable.gLockedTable.getTableHeader().setResizingColumn(null);
                   }
                   else {
                       this.splitTable.gScrollableTable.getTableHeader().setDraggedColumn(null);
                       this.splitTable.gScrollableTable.getTableHeader().setResizingColumn(null);
                   }
                   
                   // Defers the synthetic press to the next drag event.
                   pendingColumnSwap = true;
                }
            }            
            return;
        } else {
        	
        	 // DRAGGING FROM ONE PANEL TO THE OTHER PANEL
        	if (this.draggedColumn != null) {
                // First drag after a crossing: a press and then a drag are sent to the target
                // header at the column's centre, so it starts dragging the column it received.
                // Example: target width 300 and column width 80 give x=260 in the locked header or
                // x=40 in the scrollable one.
                if ( this.firstTime == true ) {
                    this.firstTime = false;
                    
                    fromLeftToRight =  dragSourceHeader.equals(splitTable.gScrollableTable.getTableHeader());
                    int w  = this.draggedColumn.getWidth();
					
					MouseEvent e2 = new MouseEvent(dragTargetHeader, MouseEvent.MOUSE_PRESSED, e.getWhen(), e.getModifiers(), 
							fromLeftToRight?dragTargetHeader.getWidth()-w/2:(w/2) , dragTargetHeader.getHeight()/2,
							e.getXOnScreen(), e.getYOnScreen(), 
							1, e.isPopupTrigger(), MouseEvent.BUTTON1);

					dragTargetHeader.dispatchEvent(e2);
                    
					e2 = new MouseEvent(dragTargetHeader, MouseEvent.MOUSE_DRAGGED, e.getWhen(), e.getModifiers(), 
							fromLeftToRight?dragTargetHeader.getWidth()-w/2:(w/2) , dragTargetHeader.getHeight()/2,
							e.getXOnScreen(), e.getYOnScreen(), 
							1, e.isPopupTrigger(), MouseEvent.BUTTON1);
					dragTargetHeader.dispatchEvent(e2);

                } else {
					// Event of dragging over the second pane
					MouseEvent e2 = SwingUtilities.convertMouseEvent(dragSourceHeader, e,
		            		dragTargetHeader);
		            dragTargetHeader.dispatchEvent(e2);
					
                }
               
            } else {
                // No column has crossed yet: take the column the source header is dragging; a drag
                // that is not moving a column stops here.
                TableColumn draggedColumn = dragSourceHeader.getDraggedColumn();
                
                if ( null == draggedColumn ) return;
                
                String columnId		  = (String)draggedColumn.getIdentifier();
                
                if(null!=splitTable.disabledColumnsForSettings && splitTable.disabledColumnsForSettings.contains(columnId))
                	return;


                fromLeftToRight =  dragSourceHeader.equals(splitTable.gScrollableTable.getTableHeader());
                // fromLeftToRight means the drag left the scrollable header, where only index 0
                // may leave; from the locked header only the last column may leave.
                if(fromLeftToRight) {
                    int idx           = splitTable.gScrollableTable.getColumnModel().getColumnIndex(draggedColumn.getIdentifier());
                    if( idx>0 ) return ; 
                } else {
                    int idx           = splitTable.gLockedTable.getColumnModel().getColumnIndex(draggedColumn.getIdentifier());
                    if( idx<(splitTable.gLockedTable.getColumnModel().getColumnCount()-1) ) return ; 
                }     


                int fromIdx			   = fromLeftToRight?1:0;
                int toIdx			   = fromLeftToRight?0:1;
                                
               BaseComparator comparator = splitTable.getComparator(columnId,fromIdx);                               
                splitTable.removeColumn_(columnId,fromIdx);                

                
                // sposta la colonna sull'ultima posizione.
                splitTable.addColumn_((String)draggedColumn.getHeaderValue(), (String)draggedColumn.getIdentifier(),draggedColumn,toIdx);
                // Leaving the locked table, the column is appended to the scrollable table and
                // then moveColumn is given that header's last index and 0.
                if(!fromLeftToRight) {
                	splitTable.moveColumn(   dragTargetHeader.getColumnModel().getColumnCount()-1, 0,1);
                    
                }
                splitTable.setSortable(columnId, comparator, toIdx);
                
                // siccome la colonna è stata tolta, mando un drag con il mouse giù nel secondo...
				this.draggedColumn = draggedColumn;
				firstTime = true;	
				   dragSourceHeader.setDraggedColumn(null);
			       dragSourceHeader.setResizingColumn(null);

 
            }
        }
        
    }

    /**
     * Header that receives the drag events; cleared on release.
     */
    private   JTableHeader dragSourceHeader;
    /**
     * Header entered during a drag, null until the pointer leaves the source, which makes
     * mouseDragged return early.
     */
    private   JTableHeader dragTargetHeader;
    /**
     * Column carried to the other table; while it is set, drags are forwarded to the target header
     * and the release is re-sent there.
     */
    private   TableColumn draggedColumn;
    /**
     * Set right after a crossing so that the synthetic press and drag are sent to the target
     * header exactly once.
     */
    private   boolean firstTime = false;
    /**
     * First header pressed in the gesture, kept until release; the return branch compares against
     * it.
     */
    private   JTableHeader pressedHeader;
    /**
     * Set after a column returns to the pressed header, so the next drag event sends a press to
     * that header.
     */
    private   boolean pendingColumnSwap = false;


	@Override
	public void mouseMoved(MouseEvent e) {		
	}
}
