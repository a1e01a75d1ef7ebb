/*
 * Draws a string or a char range left-aligned, centered or right-aligned on an x coordinate.
 * Widths are measured in the Graphics' current font. Static state holds a shared instance and a
 * header font and a bold font. The static block fills them, and their setters accept only non-null
 * values, so the getters never return null.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics;

public class TextPrinter {
    private static TextPrinter instance;
    private static Font headerFont;
    private static Font boldFont;

    public static TextPrinter getInstance() {
        return instance;
    }

    public static void setInstance(TextPrinter printer) {
        // Rejecting null keeps getInstance non-null for every caller.
        if (printer == null) {
            throw new NullPointerException();
        }
        instance = printer;
    }

    public static Font getHeaderFont() {
        return headerFont;
    }

    public static void setHeaderFont(Font font) {
        if (font == null) {
            throw new NullPointerException();
        }
        headerFont = font;
    }

    public static Font getBoldFont() {
        return boldFont;
    }

    public static void setBoldFont(Font font) {
        if (font == null) {
            throw new NullPointerException();
        }
        boldFont = font;
    }

    public void drawString(Graphics graphics, String text, int x, int y, int alignment) {
        // Null or empty text draws nothing.
        if (text == null) return;
        if (text.length() == 0) {
            return;
        }
        // In this method code 2 draws left-aligned, 0 draws centered, and any other value draws
        // right-aligned.
        if (alignment == 2) {
            this.drawLeftString(graphics, text, x, y);
            return;
        }
        if (alignment == 0) {
            this.drawCenteredString(graphics, text, x, y);
            return;
        }
        this.drawRightString(graphics, text, x, y);
    }

    public void drawCharsAligned(Graphics graphics, char[] chars, int offset, int length, int x, int y, int alignment) {
        if (chars == null) return;
        // A length of 0 draws nothing. offset and length are passed on unchecked.
        if (length == 0) {
            return;
        }
        // The codes map as in drawString: 2 is left, 0 is centered, and any other value is right.
        if (alignment == 2) {
            this.drawCharsLeft(graphics, chars, offset, length, x, y);
            return;
        }
        if (alignment == 0) {
            this.drawCharsCenter(graphics, chars, offset, length, x, y);
            return;
        }
        this.drawCharsRight(graphics, chars, offset, length, x, y);
    }

    public int stringWidth2(Graphics graphics, Font font, String text) {
        // Measures the width in the given font, which may differ from the font set on the
        // Graphics.
        return graphics.getFontMetrics(font).stringWidth(text);
    }

    public int charsWidth2(Graphics graphics, Font font, char[] chars, int offset, int length) {
        return graphics.getFontMetrics(font).charsWidth(chars, offset, length);
    }

    protected void drawLeftString(Graphics graphics, String text, int x, int y) {
        graphics.drawString(text, x, y);
    }

    protected void drawCharsLeft(Graphics graphics, char[] chars, int offset, int length, int x, int y) {
        graphics.drawChars(chars, offset, length, x, y);
    }

    protected void drawCenteredString(Graphics graphics, String text, int x, int y) {
        // The text starts half its width left of x, using integer division. A width of 51 at x 100
        // starts at 75.
        graphics.drawString(text, x - this.stringWidth2(graphics, graphics.getFont(), text) / 2, y);
    }

    protected void drawCharsCenter(Graphics graphics, char[] chars, int offset, int length, int x, int y) {
        // Centers the char range the same way, using its measured width.
        graphics.drawChars(chars, offset, length, x - this.charsWidth2(graphics, graphics.getFont(), chars, offset, length) / 2, y);
    }

    protected void drawRightString(Graphics graphics, String text, int x, int y) {
        // The text ends at x. A width of 40 at x 200 starts at 160.
        graphics.drawString(text, x - this.stringWidth2(graphics, graphics.getFont(), text), y);
    }

    protected void drawCharsRight(Graphics graphics, char[] chars, int offset, int length, int x, int y) {
        // Right-aligns the char range the same way, using its measured width.
        graphics.drawChars(chars, offset, length, x - this.charsWidth2(graphics, graphics.getFont(), chars, offset, length), y);
    }

    static {
        instance = new TextPrinter();
        // Style 0 is plain and style 1 is bold, both at size 12.
        headerFont = new Font(null, 0, 12);
        boldFont = new Font(null, 1, 12);
    }
}
