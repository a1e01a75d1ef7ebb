/*
 * Lets the owner of a preview window do the printing; the preview's print button passes an
 * event-thread-wrapped printable, the job, attributes and the frame as parent, and reports a
 * PrinterException to the user.
 */
package unnamed;

import java.awt.Container;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Handles print request from print preview window
 */
public interface PrintRequestHandler
{

	public boolean handlePrint(Printable printable, PrinterJob job, PrintRequestAttributeSet attr, Container parent)
    throws PrinterException;
    
}
