package unnamed;

import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * A toolbar's Page Setup: the printer job's page dialog on the printer's page format (the format
 * the user accepts, or the same one when cancelled, becomes the printer's), then the printer's
 * table is previewed again in that format.
 */
class ToolBarPageSetupListener implements ActionListener {
    final TablePrinter printer;

    ToolBarPageSetupListener(TablePrinter printer) {
        this.printer = printer;
    }

    public void actionPerformed(ActionEvent e) {
        printer.setPageFormat(printer.getPrinterJob().pageDialog(printer.getPageFormat()));
        SwingUtilities.invokeLater(new TableRefreshTask(this));
    }
}
