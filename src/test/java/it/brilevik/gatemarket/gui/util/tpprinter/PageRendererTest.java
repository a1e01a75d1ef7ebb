package it.brilevik.gatemarket.gui.util.tpprinter;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.Vector;

import org.junit.Test;

/**
 * A printed table page is ruled off: a light grey line under its title band and one above its
 * footer, across the page.
 */
public class PageRendererTest {

    private static boolean ruled(BufferedImage image, PageFormat format, int from, int to) {
        int left = (int) format.getImageableX();
        int width = (int) format.getImageableWidth();
        for (int y = from; y < to; y++) {
            int grey = 0;
            for (int x = left; x < left + width; x++)
                if (image.getRGB(x, y) == Color.LIGHT_GRAY.getRGB())
                    grey++;
            if (grey > width * 9 / 10)
                return true;
        }
        return false;
    }

    @Test
    public void thePageIsRuledUnderItsTitleAndAboveItsFooter() throws Exception {
        TablePrinter printer = new TablePrinter("Positions");
        PageFormat format = new PageFormat();
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        new PageRenderer(printer, new Vector()).print(graphics, format, 0);
        int top = (int) format.getImageableY();
        int bottom = top + (int) format.getImageableHeight();
        assertEquals(true, ruled(image, format, top, top + 40));
        assertEquals(true, ruled(image, format, bottom - 40, bottom));
    }
}
