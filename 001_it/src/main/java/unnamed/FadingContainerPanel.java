/*
 * Wraps a content container for the owning CollapsiblePanel. The whole panel paints at the alpha
 * in the alpha field. While the content is hidden and the owner's animation is on, a bitmap
 * snapshot of the content is painted instead. hideContent takes the snapshot before hiding, and
 * showContent sets the owner's currentHeight to -1 and shows the content again.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class FadingContainerPanel extends JPanel
{
  private BufferedImage img;
  Container content;
  float alpha = 1f;
  final CollapsiblePanel owner;

  public FadingContainerPanel(CollapsiblePanel owner, Container c)
  {
    super(new BorderLayout());
    this.owner = owner;
    content = c;
    add(c, BorderLayout.CENTER);
    if ((c instanceof JComponent) && !((JComponent) c).isOpaque())
    {
      ((JComponent) c).setOpaque(true);
    }
  }

  public void hideContent()
  {
    renderSnapshot();
    content.setVisible(false);
  }

  public void showContent()
  {
    owner.currentHeight = -1;
    content.setVisible(true);
  }

  void renderSnapshot()
  {
    // Without a graphics configuration or a positive width no snapshot is taken, and any earlier
    // image is kept.
    if (getGraphicsConfiguration() != null && getWidth() > 0)
    {
      final Dimension s = content.getPreferredSize();
      if (s.height > 0)
      {
        img = getGraphicsConfiguration().createCompatibleImage(getWidth(), s.height);
        // The content is laid out at panel width and preferred height so the snapshot matches what
        // was shown.
        content.setSize(getWidth(), s.height);
        content.paint(img.getGraphics());
      }
      else
      {
        img = null;
      }
    }
  }

  @Override
public void paintComponent(Graphics g)
  {
    if (!owner.useAnimation || content.isVisible())
    {
      super.paintComponent(g);
    }
    else
    {
      if (img == null)
      {
        renderSnapshot();
      }
      if ((g == null) || (img == null)) return;
      // Bottom-aligns the snapshot: a 40-pixel-high panel with a 100-pixel image draws at y = -60,
      // so only the image's last 40 rows show.
      g.drawImage(img, 0, getHeight() - img.getHeight(), null);
    }
  }

  @Override
public void paint(Graphics g)
  {
    Graphics2D g2d = (Graphics2D) g;
    Composite oldComp = g2d.getComposite();
    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    super.paint(g2d);
    // Restores the composite so the alpha does not carry over to later painting with this
    // Graphics.
    g2d.setComposite(oldComp);
  }
}
