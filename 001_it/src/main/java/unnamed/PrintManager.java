/*
 * Prints a strategy graph and its editor through the Java 2D PrinterJob API, building each Book
 * with PrintUtils.createBook from those two components and the current pageFormat. The constructor
 * fetches the default job and page format only when isPrintAvailable passes. print optionally
 * shows the printer dialog, then asks for a page range and prints it; preview opens a
 * PrinterPreviewDialog that holds this object as its DesignPrinterListener. pageFormat is shared:
 * showPageSetup and pageSetupBook replace it, and books built afterwards use the replacement.
 */
package unnamed;

import edit.StgyEditor;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Classe per gestire la stampa di documenti ...questa classe implementa i
 * metodi con le API 2D della Java Platform
 */
public class PrintManager implements DesignPrinterListener {

   /**
    * riferimento alla componente da stampare
    */
   private ui.StrategyGraph designUI;

   private StgyEditor stgyEditor;

   protected PrinterJob printJob;

   protected PageFormat pageFormat;

   protected PrintPreviewPanel printerPreviewComponent;

   /**
    * the last requested pages
    */
   protected Book book;

   /**
    * the last requested range
    */
   protected byte pageRange;

   /**
    * costruttore
    */
   public PrintManager(ui.StrategyGraph designUI, StgyEditor stgyEditor) {
      
      this.designUI = designUI;
      this.stgyEditor = stgyEditor;

      // When printing is unavailable, printJob and pageFormat stay null and the warnings already
      // appear during construction.
      if (isPrintAvailable(designUI)) {

         printJob = PrinterJob.getPrinterJob();
         pageFormat = printJob.defaultPage();
         
      }
   }

   /**
    * emette il comando di stampa;
    * 
    * @param promptPrintDialog mostra la selezione stampante
    * 
    */
   public void print(boolean promptPrintDialog) {
      
      // The availability check runs again on every call and returns before printJob is touched.
      if(!isPrintAvailable(designUI)) return;

      if (promptPrintDialog) {
         // printDialog returns false when the user cancels, which ends the call with nothing
         // printed.
         if (!printJob.printDialog()) return;
      }
      
      PrintRangeDialog printRangeChooser = new PrintRangeDialog();
      
      if (JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(designUI),
                                        printRangeChooser, 
                                        IconLoader.getText("PRINT"),
                                        JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
         // The range is stored before printing, so pageRange keeps the selection even if printBook
         // fails.
         pageRange = printRangeChooser.getSelectedRange();
         this.printBook(PrintUtils.createBook(stgyEditor,designUI,
                                  pageFormat,
                                  pageRange));
      }
   }

   @Override
   public void printBook(Book b) {

      try {
         // setPageable replaces whatever the job held before, so each call prints just this book;
         // a PrinterException is shown with its localized message.
         printJob.setPageable(b);
         printJob.print();  
      } catch (PrinterException pe) {
         pe.printStackTrace();
         JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(designUI),
                                       pe.getLocalizedMessage(),
                                       IconLoader.getText("WARNING"),
                                       JOptionPane.ERROR_MESSAGE);
      }
   }

   /**
    * mostra la finestra di pagina setup e crea un Book utilizzando il PageFormat
    * selezionato dall'utente
    * 
    * @return il book the book
    */
   @Override
   public Book pageSetupBook() {

      // pageDialog returns the format passed in when the user cancels, so pageFormat stays
      // unchanged in that case.
      pageFormat = printJob.pageDialog(pageFormat);

      // OR-ing the two range flags requests both parts; the result is an int, hence the cast back
      // to byte.
      return PrintUtils.createBook(stgyEditor, designUI,
                               pageFormat,
                               (byte) (PrintUtils.RANGE_DESIGN | PrintUtils.RANGE_EDITOR));
   }

   @Override
   public boolean confirmPrinting() {
      return printJob.printDialog();
   }

   /**
    * mostra l'anteprima di stampa
    */
   public void preview() {
      
      if(!isPrintAvailable(designUI)) return;
      
      // Preview always covers both parts, whatever range print last stored.
      Book b = PrintUtils.createBook(stgyEditor,designUI, pageFormat,
                      (byte) (PrintUtils.RANGE_DESIGN | PrintUtils.RANGE_EDITOR));

      PrinterPreviewDialog previewDialog;
      // The owner window decides which constructor is used; a window that is neither a JFrame nor
      // a JDialog, or no window at all, gives a null JFrame owner.
      Window mw = SwingUtilities.getWindowAncestor(designUI);
      if(mw instanceof JFrame){
         previewDialog = 
            new PrinterPreviewDialog((JFrame) mw, true, b, this);
      }else if (mw instanceof JDialog){
         previewDialog = 
            new PrinterPreviewDialog((JDialog) mw, true, b, this);
      }else{
         previewDialog = new PrinterPreviewDialog((JFrame) null, true, b, this);
      }
      previewDialog.setSize(400, 640);
      previewDialog.setLocationRelativeTo(mw);
      previewDialog.setVisible(true);
      previewDialog.dispose();
   }

   public void showPrintDialog() {

      if(!isPrintAvailable(designUI)) return;
      
      if (printJob.printDialog()) {

      } else {

      }
   }

   public void showPageSetup() {
      
      if(!isPrintAvailable(designUI)) return;

      pageFormat = printJob.pageDialog(pageFormat);
   }

   /**
    * Both checks always run, so a user lacking both sees two warnings; the result is true only if
    * both pass.
    */
   private static boolean isPrintAvailable(Component comp){
      boolean ret = true;
      
      boolean printJobCanBeRequested = PrintUtils.isPrintJobAvailable();
      boolean writeAccessAllowed = PrintUtils.isWriteAccessAllowed();
            
      if(!printJobCanBeRequested){
         JOptionPane.showMessageDialog(comp,
                                       IconLoader.getText("WARNING_PRINTJOB_NOT_AVAILABLE"),
                                       IconLoader.getText("WARNING"),
                                       JOptionPane.WARNING_MESSAGE);
         ret = false;
      }
      
      if(!writeAccessAllowed){
         JOptionPane.showMessageDialog(comp,
                                       IconLoader.getText("WARNING_PRINT_WRITE_ACCESS_DENIED"),
                                       IconLoader.getText("WARNING"),
                                       JOptionPane.WARNING_MESSAGE);
         ret = false;
      }
      
      return ret;
   }

}
