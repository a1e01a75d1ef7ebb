/*
 * Paints one page of a PrintableDocument scaled to fit the panel, using a PageFormat rebuilt on
 * every paint from the job's default page and the request attributes. turnPage moves the current
 * index and repaints; paintComponent finds the page count lazily, when the document answers
 * NO_SUCH_PAGE for the current index. Both report to a ColumnIndexListener: the current page
 * through onRightIndexChanged and the count through onLeftIndexChanged, where Integer.MAX_VALUE
 * means unknown. showPageSetup resets both and prepares the document again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JPanel;

public class PreviewPanel extends JPanel {
	private PrintableDocument printable;
	private PrintRequestAttributeSet attr;
	private PrinterJob job;
	/**
	 * Page count, or Integer.MAX_VALUE while no NO_SUCH_PAGE answer has been seen.
	 */
	private int pageCount=Integer.MAX_VALUE;
	private ColumnIndexListener listener;
    
	private int currentPage = 0;

	public PreviewPanel(PrintableDocument printable,PrinterJob job, PrintRequestAttributeSet attr,ColumnIndexListener listener)
	{
		super();
		this.listener=listener;

		this.printable = printable;
		this.job = job;
		this.attr = attr;
        
		setPreferredSize(new Dimension(900, 1000));
		setLayout(new FlowLayout());
	}
    
    
    public void paintComponent(Graphics g) 
    {
        super.paintComponent(g);
        
		Graphics2D g2 = (Graphics2D) g;
        
        
		// Compute paper rect.
		PageFormat pf = getPageFormat();
        
		double pw = pf.getWidth();
		double ph = pf.getHeight();

		// One pixel less, so an outline drawn at the page's right and bottom edges lands on the
		// last visible pixel rather than outside the component.
		double sw = getWidth()-1;
		double sh = getHeight()-1;
            
		double scale;
		double dx;
		double dy;
		// Compares aspect ratios to find the limiting side. Example: a 612x792 page in a 900x1000
		// panel gives 899/999 ≈ 0.90 against 0.77, so scale = 999/792 ≈ 1.26 and dx =
		// 0.5*(899-1.26*612) ≈ 63.5, centring the page horizontally.
		if (pw/ph < sw/sh) {
			// width is smaller than height, so scale by the height.
			scale = sh/ph;
			dx =0.5*(sw-scale*pw);
			dy = 0.0;
		} else {
			// height is smaller than width, so scale by the width.
			scale = sw/pw;
			dx = 0.0;
			dy = 0.5*(sh-scale*ph);
		}
        
		// Translating before scaling keeps dx and dy in device pixels; everything drawn
		// afterwards, the document included, is in page points.
		g2.translate(dx,dy);
		g2.scale(scale,scale);
        


		// Draw the bounds of the paper 
		Rectangle2D.Double r2 = new Rectangle2D.Double(0,0,pf.getWidth(),pf.getHeight());
		g2.setPaint(Color.white);
		g2.fill(r2);
		g2.setPaint(Color.black);
		g2.draw(r2);
		
		// Draw the page
		try {

			// A NO_SUCH_PAGE answer at index n means pages 0 to n-1 exist, so n becomes the count
			// and the listener disables next; the blank paper stays drawn.
			if (printable.print(g2, pf, currentPage) == Printable.NO_SUCH_PAGE)
            {
				pageCount=currentPage;
                listener.onLeftIndexChanged(pageCount);
            }

		} catch (PrinterException pe) {

			// Draw an X
			g2.draw(new Line2D.Double(0,0,pf.getImageableWidth(),pf.getImageableHeight()));
			// Completes a cross over the imageable width and height that marks a failed page; the
			// PrinterException is not passed out of painting.
			g2.draw(new Line2D.Double(0,pf.getImageableHeight(),pf.getImageableWidth(),0));
		}
        
	}
    
	public void turnPage(int nb) {
		int p = currentPage + nb;
        
		// Negative targets are ignored, so previous on page zero does nothing; there is no upper
		// bound here, and only the next button's state stops paging past the count.
		if (p >= 0) {
			currentPage = p;

            listener.onRightIndexChanged(currentPage);
			repaint();
		}
	}
    
	/** Sizes the panel to the visible area of its scroll pane, so the whole page shows unscrolled. */
	public void fitPage() {
		setPreferredSize(getParent().getSize());
		revalidate();
		repaint();
	}

    public void showPageSetup()
    {
        // The dialog's returned PageFormat is not used; new settings reach the preview only
        // because getPageFormat rereads attr.
        job.pageDialog(attr);
		
        currentPage = 0;


        listener.onRightIndexChanged(currentPage);

        // Forgets the count, since a new paper size or orientation can change how many pages the
        // document needs.
        pageCount=Integer.MAX_VALUE;
        listener.onLeftIndexChanged(pageCount);

        // Runs after the indices are reset and before repaint, so the next paint works from a
        // freshly prepared document.
        printable.prepareDocument();
        
        
        repaint();
    }
	
	public PageFormat getPageFormat()
	{
		// Starts from the job's default page each time, so only attributes present in attr
		// override it.
		PageFormat pf = job.defaultPage();
		Paper paper = pf.getPaper();        
        
        
        // Expects any Media in attr to be a MediaSizeName; another Media subclass would make this
        // cast throw ClassCastException.
        MediaSizeName name = (MediaSizeName)attr.get(Media.class);
        MediaSize size = MediaSize.getMediaSizeForName(name);

        MediaPrintableArea area =
            (MediaPrintableArea)attr.get(MediaPrintableArea.class);
        if (area != null) {
            // Attribute values are in inches; times 72 gives the points PageFormat uses, so a 0.5
            // inch margin becomes 36.
            paper.setImageableArea(
                area.getX(MediaPrintableArea.INCH) * 72.0f,
                area.getY(MediaPrintableArea.INCH) * 72.0f,
                area.getWidth(MediaPrintableArea.INCH) * 72.0f, 
                area.getHeight(MediaPrintableArea.INCH) * 72.0f);
        }

        if (size != null) {
            // Example: ISO A4 at 8.27 x 11.69 inches becomes about 595 x 842 points.
            paper.setSize(size.getX(MediaSize.INCH) * 72.0f,
                          size.getY(MediaSize.INCH) * 72.0f);            
        }
        
        pf.setPaper(paper);
        

		OrientationRequested orientation = (OrientationRequested)attr.get(OrientationRequested.class);

		if (orientation != null) {
            // Orientations are matched by integer value; PageFormat has no reverse portrait
            // constant, so that request is shown as portrait.
            if (orientation.getValue() == OrientationRequested.LANDSCAPE.getValue())
				pf.setOrientation(PageFormat.LANDSCAPE);
            else  
                if (orientation.getValue() == OrientationRequested.REVERSE_LANDSCAPE.getValue())
                    pf.setOrientation(PageFormat.REVERSE_LANDSCAPE);
                else  
                    if (orientation.getValue() == OrientationRequested.PORTRAIT.getValue())                    
                        pf.setOrientation(PageFormat.PORTRAIT);
                    else
                        if (orientation.getValue() == OrientationRequested.REVERSE_PORTRAIT.getValue())      
                            pf.setOrientation(PageFormat.PORTRAIT);
        }
        
        
		
		return pf;
	}
}
