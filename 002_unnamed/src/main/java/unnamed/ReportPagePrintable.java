package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

class ReportPagePrintable
implements Printable {
    private Vector elements;
    private TextPrinter textPrinter;
    public int footerLineGap;
    final TablePrinter controller;

    public ReportPagePrintable(TablePrinter tablePrinter, Vector items) {
        this.controller = tablePrinter;
        this.textPrinter = new TextPrinter();
        // Gap between the footer rule and the footer text baseline.
        this.footerLineGap = 7;
        // The counter is raised before the label is made. If pageNo was 3, this page reads "Page
        // 4".
        tablePrinter.pageNo++;
        String pageLabel = "Page " + tablePrinter.pageNo;
        int rightX = tablePrinter.pageX + tablePrinter.pageWidth;
        // Footer baseline: with pageY 36, pageHeight 720 and footerOffset 20 it is 736.
        int footerY = tablePrinter.pageY + tablePrinter.pageHeight - tablePrinter.footerOffset;
        if (tablePrinter.title != null) {
            // The title is left-aligned at pageX, with its baseline one font height below pageY.
            items.add(new PrintText(tablePrinter, tablePrinter.title, tablePrinter.font, tablePrinter.pageX, tablePrinter.pageY + tablePrinter.fontMetrics.getHeight(), 0));
        }
        if (tablePrinter.dateText != null) {
            // The date is right-aligned so that it ends at the page's right edge, rightX.
            items.add(new PrintText(tablePrinter, tablePrinter.dateText, tablePrinter.font, rightX, tablePrinter.pageY + tablePrinter.fontMetrics.getHeight(), 2));
        }
        // The header rule sits 2 units below the title baseline.
        int headerLineY = tablePrinter.pageY + tablePrinter.fontMetrics.getHeight() + 2;
        items.add(new PrintLine(tablePrinter, tablePrinter.pageX, headerLineY, rightX, headerLineY));
        // The footer rule sits footerLineGap units above the footer baseline. It is 729 in the
        // example above.
        items.add(new PrintLine(tablePrinter, tablePrinter.pageX, footerY - this.footerLineGap, rightX, footerY - this.footerLineGap));
        items.add(new PrintText(tablePrinter, pageLabel, tablePrinter.font, rightX, footerY, 2));
        if (tablePrinter.copyright != null) {
            items.add(new PrintText(tablePrinter, tablePrinter.copyright, tablePrinter.font, tablePrinter.pageX, footerY, 0));
        }
        // The items are also added to the caller's vector. The shallow clone lets later changes to
        // that vector leave this page unchanged, but it shares the item objects.
        this.elements = (Vector)items.clone();
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Every element must be a PrintText or a PrintLine. Any other type fails the PrintLine
        // cast below.
        for (int i = 0; i < this.elements.size(); ++i) {
            if (this.elements.elementAt(i) instanceof PrintText) {
                graphics.setColor(Color.black);
                PrintText printText = (PrintText)this.elements.elementAt(i);
                graphics.setFont(printText.font);
                // Alignment 2 draws right-aligned at posX, 0 draws left-aligned, and anything else
                // draws centered.
                if (printText.alignment == 2) {
                    this.textPrinter.drawRightString(graphics, printText.text, printText.posX, printText.posY);
                    continue;
                }
                if (printText.alignment == 0) {
                    this.textPrinter.drawLeftString(graphics, printText.text, printText.posX, printText.posY);
                    continue;
                }
                this.textPrinter.drawCenteredString(graphics, printText.text, printText.posX, printText.posY);
                continue;
            }
            graphics.setColor(Color.LIGHT_GRAY);
            PrintLine printLine = (PrintLine)this.elements.elementAt(i);
            graphics.drawLine(printLine.x1, printLine.y1, printLine.x2, printLine.y2);
        }
        // 0 is Printable.PAGE_EXISTS, returned for any pageIndex.
        return 0;
    }
}
