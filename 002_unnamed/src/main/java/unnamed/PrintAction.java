package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

class PrintAction implements ActionListener {

    final PrintPreviewFrame owner;
    PrintAction(PrintPreviewFrame owner)
    {
        this.owner=owner;        
    }
    
    public void actionPerformed(ActionEvent e)
    {
        try {

            // Wraps the printable again, so the job's print calls run on the event thread; a
            // PrinterException is logged and told to the user.
            owner.previewListener.handlePrint(
                new SynchronizedPrintable(owner.printable),
                owner.job, 
                owner.attr,
                owner
            );

        }
        catch (PrinterException ex)
        {
            ex.printStackTrace();
            javax.swing.JOptionPane.showMessageDialog(owner, "Printing failed: " + ex.getMessage(),
                "Print", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }
}
