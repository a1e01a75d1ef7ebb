/*
 * Paints the label as a rounded dotted outline filled with a two-color diagonal dot hatch, then
 * lets the owner draw the content over the same area. The JLabel's own painting is skipped,
 * because super.paintComponent is never called.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.JLabel;
import javax.swing.UIManager;

class HatchedBorderLabel extends JLabel
{
  final BorderOwner owner;

  HatchedBorderLabel(BorderOwner vHatchedBorderOwner)
  {
    super();
    owner = vHatchedBorderOwner;
  }

  @Override
protected void paintComponent(Graphics vInterestRateQuote)
  {
    final int w = getWidth();
    final int h = getHeight();
    final int d = h;

    // Works on a copy so the clip, hint and stroke changes stay local to this method.
    vInterestRateQuote = vInterestRateQuote.create();
    Graphics2D g = (Graphics2D) vInterestRateQuote;
    final Stroke savedStroke = g.getStroke();
    
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    // Dash pattern {1, 1}: one pixel on, one off, drawn without antialiasing.
    g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float[] {1,2-1}, 0.0f));
    
    // Pill outline: top edge, right half-circle arc, bottom edge back to the left, then the left
    // half-circle arc, each joined to the previous segment.
    final GeneralPath p = new GeneralPath();
    p.moveTo(d/2,                  0.0f);
    p.lineTo(w-d/2-1,              0.0f);
    p.append(new Arc2D.Float(w-1-d,  0.0f, d, h-1, 90.0f,    -180.0f, Arc2D.OPEN), true);
    p.lineTo(d/2,                  h-1);
    p.append(new Arc2D.Float(0.0f,  0.0f, h-1, h-1, 270.0f,    -180.0f, Arc2D.OPEN), true);

    vInterestRateQuote.setColor(UIManager.getColor("Primary1"));
    g.draw(p);

    g.clip(p);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setStroke(savedStroke);
    vInterestRateQuote.setColor(UIManager.getColor("Primary2"));

    // Dots are clipped to the outline. Each row shifts x by y and steps by 3, so row 1 starts at
    // -h+1 and row 2 at -h+2, which forms diagonals. Starting at -h keeps the left end covered
    // despite the shift.
    for (int y = 1; y < h-1; y += 2)
    {
      for (int x = -h; x < w+h-1; x += 3)
      {
        vInterestRateQuote.drawLine(x+y,y, x+y,y);
      }
    }

    vInterestRateQuote.setColor(UIManager.getColor("Secondary1").darker());

    for (int y = 2; y < h-1; y += 2)
    {
      for (int x = -h; x < w+h-1; x += 3)
      {
        vInterestRateQuote.drawLine(x+y,y, x+y,y);
      }
    }

    final Stroke previousStroke = g.getStroke();
    // The owner paints its content with a 2-pixel stroke.
    g.setStroke(new BasicStroke(2.0f));
    owner.paintContent(vInterestRateQuote, 0, 0, w, h);
    g.setStroke(previousStroke);

    // This disposes the copy of the Graphics created above.
    vInterestRateQuote.dispose();
  }
}
