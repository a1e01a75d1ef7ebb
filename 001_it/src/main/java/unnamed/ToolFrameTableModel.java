/*
 * Table model with one row per tool frame. Its columns hold the frame, its display name, a status
 * text and its desk position. Column names and the virtual-desktop switch come from the owning
 * ExplorerTableModel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Point;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ToolFrameTableModel extends AbstractTableModel  {
  List list;
  public ToolFrameTableModel(ExplorerTableModel copeOuter, List listIn)  {
    super();
    this.list = listIn;
    this.explorerTableModel = copeOuter;
  }

  public int getColumnCount()  {
		// Without a virtual desktop, the last name in colNames is dropped, hiding the final
		// column.
		if(explorerTableModel.useVirtualDesktop)
			return explorerTableModel.colNames.length;
		else return explorerTableModel.colNames.length-1;
  }

  public int getRowCount()  {
    return list.size();
  }

  public Object getValueAt(int row, int col)  {
  	ToolFrame toolFrame=(ToolFrame)list.get(row);
  	if(col==0){
  		return toolFrame;
  	}else if(col==1){
  		return toolFrame.getToolIdentifier().getDisplayName();
  	}else if(col==2){
  		// Status checks run in order, so a disposed frame that is still saving shows "Saving".
  		// "Saved" and "Save Failed" apply only to disposed frames, and every other frame shows
  		// "Working".
  		if(isSavingFrame(toolFrame)) return "Saving";
  		else if(isReloadingFrame(toolFrame)) return "Loading";
  		else if(isSavedFrame(toolFrame)) return "Saved";
  		else if(isSaveFailedFrame(toolFrame)) return "Save Failed";
  		else return "Working";
  	}
  	else	{
  		// Any column past 2 gives the desk position. It is looked up in mapOfDesk by frame ID,
  		// falling back to the point computed from the frame's desk index, and the result is also
  		// kept in explorerTableModel.p.
  		explorerTableModel.p = (Point) explorerTableModel.mapOfDesk.get(toolFrame.getToolFrameID());
  		if(explorerTableModel.p==null) return explorerTableModel.p=DeskManagerImpl.indexToPoint(toolFrame.getDesk());
  		else return explorerTableModel.p;
  	}
  }
  private boolean isSavingFrame(ToolFrame frame) {
  	return frame.isSaving();
  }
  private boolean isReloadingFrame(ToolFrame frame) {
  	return frame.isReloading();
  }
  private boolean isSaveFailedFrame(ToolFrame frame) {
  	return frame.isDisposed() && frame.isSaveFailed();
  }
  private boolean isSavedFrame(ToolFrame frame) {
  	return frame.isDisposed() && frame.isSaved();
  }

  public String getColumnName(int col)  {
  	return explorerTableModel.colNames[col];
  }

  public boolean isCellEditable(int row, int col)  {
  	ToolFrame toolFrame=(ToolFrame)list.get(row);
  	// Only column 0 and column 3 are editable, and only while the frame's status is "Working".
  	return (col==0 || col==3) && !isSavingFrame(toolFrame)
  	&& !isReloadingFrame(toolFrame) && !isSaveFailedFrame(toolFrame)
  	&& !isSavedFrame(toolFrame);
  }
  final ExplorerTableModel explorerTableModel;
}
