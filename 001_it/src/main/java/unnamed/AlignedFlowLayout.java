/*
 * Flow layout that wraps components into rows by preferred width, then shifts each finished row
 * according to the alignment and the component orientation. layoutContainer walks the visible
 * components, sizes each one to its preferred size and tracks the row's width and height. When a
 * component would overflow the usable width, it places the previous row with alignRow and starts a
 * new one; the last row is placed after the loop.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class AlignedFlowLayout extends FlowLayout
{
  public AlignedFlowLayout()
  {
  }

  public AlignedFlowLayout(int paramInt)
  {
    super(paramInt);
  }

  public AlignedFlowLayout(int paramInt1, int paramInt2, int paramInt3)
  {
    super(paramInt1, paramInt2, paramInt3);
  }

  public void layoutContainer(Container paramContainer)
  {
    synchronized (paramContainer.getTreeLock())
    {
      Insets localInsets = paramContainer.getInsets();
      // Usable width is the container width minus the left and right insets and one horizontal gap
      // on each side.
      int m = paramContainer.getWidth() - (localInsets.left + localInsets.right + (getHgap() << 1));
      int n = paramContainer.getComponentCount();
      int p = 0;
      int i = localInsets.top + getVgap();
      int j = 0;
      int k = 0;
      boolean bool = paramContainer.getComponentOrientation().isLeftToRight();
      for (int i1 = 0; i1 < n; i1++)
      {
        Component localComponent = paramContainer.getComponent(i1);
        if (localComponent.isVisible())
        {
          Dimension localDimension = localComponent.getPreferredSize();
          localComponent.setSize(localDimension.width, localDimension.height);
          // start a new row when the component no longer fits
          if ((p != 0) && (p + localDimension.width > m))
          {
            // m - p is the space this row leaves free; for example, a width of 300 with 240 used
            // gives 60 to shift by.
            alignRow(paramContainer, localInsets.left + getHgap(), i, m - p, j, k, i1, bool);
            p = localDimension.width;
            i += getVgap() + j;
            j = localDimension.height;
            k = i1;
          }
          else
          {
            if (p > 0)
              p += getHgap();
            p += localDimension.width;
            j = Math.max(j, localDimension.height);
          }
        }
      }
      alignRow(paramContainer, localInsets.left + getHgap(), i, m - p, j, k, n, bool);
    }
  }

  private void alignRow(Container paramContainer, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, boolean paramBoolean)
  {
    synchronized (paramContainer.getTreeLock())
    {
      switch (getAlignment())
      {
      case FlowLayout.LEFT:
        paramInt1 += (paramBoolean ? 0 : paramInt3);

        break;

      case FlowLayout.CENTER:
        // Centred rows move by half the slack, so 60 gives 30.
        paramInt1 += (paramInt3 >> 1);
        break;
      case FlowLayout.RIGHT:
        paramInt1 += (paramBoolean ? paramInt3 : 0);
        break;
      case FlowLayout.TRAILING:
        paramInt1 += paramInt3;
      case FlowLayout.LEADING:
      }

      for (int i = paramInt5; i < paramInt6; i++)
      {
        Component localComponent = paramContainer.getComponent(i);
        if (localComponent.isVisible())
        {
          if (paramBoolean)
            localComponent.setLocation(paramInt1, paramInt2);
          else
            localComponent.setLocation(paramContainer.getWidth() - paramInt1 - localComponent.getWidth(), paramInt2);
          paramInt1 += localComponent.getWidth() + getHgap();
        }
      }
    }
  }
}
