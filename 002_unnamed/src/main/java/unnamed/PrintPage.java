/*
 * Holds the layout values of one printed table page: page number, first row and column, the clip
 * and hClip rectangles, header and footer text, page and printable bounds, orientation, row and
 * column counts and scale. It only stores them; the full constructor sets every field, while the
 * short one sets just the number, start cell and both clips, leaving the rest null or zero.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.table.JTableHeader;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class PrintPage
{
	int pageNumber;
	int startRow=0;
    int startColumn=0;
    
	/**
	 * These empty rectangles are always replaced by the constructors' arguments, which may be
	 * null.
	 */
	Rectangle clip=new Rectangle(0,0,0,0);
	Rectangle hClip=new Rectangle(0,0,0,0);
    
    
	StringBuffer headerText;
	StringBuffer footerText;
	Rectangle2D.Float pageBounds,printableArea;
    int orientation;
    
	int rowCount,columnCount;
	double scale;
    
	GTable table;
	JTableHeader header;
	final PrintTableSource printer;
	public PrintPage(PrintTableSource printer,int pageNumber,int startRow,int startColumn,Rectangle hClip,Rectangle clip,StringBuffer header,StringBuffer footer,Rectangle2D.Float bounds, 
						Rectangle2D.Float printableArea,int orientation,int rowCount,int columnCount,double scale,JTableHeader jtHeader,GTable type)
	{
		this.printer=printer;
		this.clip=clip;
		headerText=header;
		pageBounds=bounds;
		this.hClip=hClip;
		this.header=jtHeader;
		footerText=footer;
		this.orientation=orientation;
		this.printableArea=printableArea;
		this.rowCount=rowCount;
		this.columnCount=columnCount;
		this.startColumn=startColumn;
		this.startRow=startRow;
		this.pageNumber=pageNumber;
		this.scale=scale;
		table=type;
	}
	
	public PrintPage(PrintTableSource printer,int pageNumber,int startRow,int startColumn, Rectangle hClip, Rectangle clip)
	{
		this.printer=printer;
		this.clip=clip;
		this.startColumn=startColumn;
		this.hClip=hClip;
		this.pageNumber=pageNumber;
		this.startRow=startRow;
	}
	
	@Override
	public String toString()
	{
		return "Page "+pageNumber+" Clip "+clip+" hClip "+hClip;
	}
}
