package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Row header of a scrolled text area: the number of each line, from 1, right-aligned beside it.
 * Grows with the digits of the line count.
 */
public class LineNumberRowHeader extends JComponent implements DocumentListener {

    private final JTextArea textArea;

    public LineNumberRowHeader(JTextArea textArea) {
        this.textArea = textArea;
        setFont(textArea.getFont());
        setForeground(Color.GRAY);
        textArea.getDocument().addDocumentListener(this);
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(textArea.getFont());
        int width = fm.stringWidth(String.valueOf(Math.max(textArea.getLineCount(), 10))) + 8;
        return new Dimension(width, textArea.getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setFont(textArea.getFont());
        FontMetrics fm = g.getFontMetrics();
        Insets insets = textArea.getInsets();
        int lineHeight = fm.getHeight();
        Rectangle clip = g.getClipBounds();
        int first = Math.max(0, (clip.y - insets.top) / lineHeight);
        int last = Math.min(textArea.getLineCount() - 1, (clip.y + clip.height - insets.top) / lineHeight);
        g.setColor(getForeground());
        for (int line = first; line <= last; line++) {
            String number = String.valueOf(line + 1);
            int y = insets.top + line * lineHeight + fm.getAscent();
            g.drawString(number, getWidth() - fm.stringWidth(number) - 4, y);
        }
    }

    private void update() {
        revalidate();
        repaint();
    }

    public void insertUpdate(DocumentEvent e) {
        update();
    }

    public void removeUpdate(DocumentEvent e) {
        update();
    }

    public void changedUpdate(DocumentEvent e) {
        update();
    }
}
