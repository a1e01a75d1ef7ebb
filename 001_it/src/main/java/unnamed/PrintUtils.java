package unnamed;

import edit.StgyEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The pages of a strategy printed: the design (the diagram scaled to one page) and the editor
 * (the strategy's source, as many pages as its lines take).
 */
public class PrintUtils {

    public static final byte RANGE_DESIGN = 1;
    public static final byte RANGE_EDITOR = 2;

    private PrintUtils() {
    }

    public static Book createBook(StgyEditor editor, JComponent design, PageFormat format, byte range) {
        Book book = new Book();
        if ((range & RANGE_DESIGN) != 0) {
            book.append(new ComponentPage(design), format);
        }
        if ((range & RANGE_EDITOR) != 0) {
            String source = editor.getSourceText();
            List lines = new ArrayList();
            String[] split = (source == null ? "" : source).split("\r?\n", -1);
            for (int i = 0; i < split.length; i++) {
                lines.add(split[i]);
            }
            int perPage = Math.max(1, (int) (format.getImageableHeight() / LINE_HEIGHT));
            for (int first = 0; first < lines.size(); first += perPage) {
                book.append(new TextPage(lines.subList(first, Math.min(lines.size(), first + perPage))), format);
            }
        }
        return book;
    }

    /** whether the desk may ask for a print job */
    public static boolean isPrintJobAvailable() {
        try {
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkPrintJobAccess();
            }
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** whether a print job may write its output (a file, the spooler) */
    public static boolean isWriteAccessAllowed() {
        try {
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkWrite(System.getProperty("java.io.tmpdir"));
            }
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    private static final int LINE_HEIGHT = 12;

    /** the component drawn scaled to fit the page */
    private static final class ComponentPage implements Printable {
        private final JComponent component;

        ComponentPage(JComponent component) {
            this.component = component;
        }

        public int print(Graphics g, PageFormat format, int page) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(format.getImageableX(), format.getImageableY());
            double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1, component.getWidth()),
                    format.getImageableHeight() / Math.max(1, component.getHeight())));
            g2.scale(scale, scale);
            component.printAll(g2);
            g2.dispose();
            return PAGE_EXISTS;
        }
    }

    /** lines of text, one under the other */
    private static final class TextPage implements Printable {
        private final List lines;

        TextPage(List lines) {
            this.lines = new ArrayList(lines);
        }

        public int print(Graphics g, PageFormat format, int page) {
            g.setColor(Color.black);
            g.setFont(new Font("Monospaced", Font.PLAIN, 10));
            FontMetrics fm = g.getFontMetrics();
            int y = (int) format.getImageableY() + fm.getAscent();
            for (int i = 0; i < lines.size(); i++, y += LINE_HEIGHT) {
                g.drawString((String) lines.get(i), (int) format.getImageableX(), y);
            }
            return PAGE_EXISTS;
        }
    }
}
