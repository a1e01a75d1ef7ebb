package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Prints the text of a report area or the rows of a report table, with its title as page header, or shows its pages in a preview
 * window.
 */
public class ReportPrinter {

    private final String title;
    private final int copies;
    private String jobName;
    private JTable table;

    public ReportPrinter(String title, int copies) {
        this.title = title;
        this.copies = copies;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /** True when the system offers a printer. */
    public boolean isPrintAvailable() {
        return PrinterJob.lookupPrintServices().length > 0;
    }

    /** True when there is a screen to show the preview on. */
    public boolean isPreviewAvailable() {
        return !GraphicsEnvironment.isHeadless();
    }

    public void print(JTextArea textArea) {
        print(textArea.getPrintable(new MessageFormat(title), null), textArea);
    }

    /** Draws each page as it would print and shows the pages one under the other. */
    public void printPreview(JTextArea textArea) {
        preview(textArea.getPrintable(new MessageFormat(title), null), textArea);
    }

    /** A printer of a table's rows, the title as page header. */
    public ReportPrinter(String title, JTable table) {
        this(title, 1);
        this.table = table;
    }

    /** Prints the table. */
    public void print() {
        print(table.getPrintable(JTable.PrintMode.FIT_WIDTH, new MessageFormat(title), null), table);
    }

    /** Shows the table's pages. */
    public void showPreview() {
        preview(table.getPrintable(JTable.PrintMode.FIT_WIDTH, new MessageFormat(title), null), table);
    }

    private void print(Printable printable, Component owner) {
        PrinterJob job = PrinterJob.getPrinterJob();
        if (jobName != null) {
            job.setJobName(jobName);
        }
        job.setCopies(copies);
        job.setPrintable(printable);
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(owner), e.getMessage(),
                    title, JOptionPane.ERROR_MESSAGE);
        }
    }

    private void preview(Printable printable, Component owner) {
        PageFormat format = PrinterJob.getPrinterJob().defaultPage();
        Box pages = Box.createVerticalBox();
        try {
            for (int i = 0;; i++) {
                BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = page.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, page.getWidth(), page.getHeight());
                int drawn = printable.print(g, format, i);
                g.dispose();
                if (drawn == Printable.NO_SUCH_PAGE) {
                    break;
                }
                pages.add(new JLabel(new ImageIcon(page)));
                pages.add(Box.createVerticalStrut(10));
            }
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(owner), e.getMessage(),
                    title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(owner), title);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(new JScrollPane(pages));
        dialog.setSize((int) format.getWidth() + 40, 700);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
}
