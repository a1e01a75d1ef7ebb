package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Renders numbers through the frame's shared output formatter; one instance is shared by all
 * tables.
 */
class NumberCellRenderer extends BaseCellRenderer2
{
  private static final Border LINE_BORDER = BorderFactory.createLineBorder(UIManager.getColor("activeCaptionBorder"));
  private static CellRenderer instance = null;

  /**
   * Synchronized so concurrent first calls cannot create two instances.
   */
  public static synchronized CellRenderer getInstance()
  {
    if (instance == null)
      instance = new NumberCellRenderer();
    return instance;
  }

  private NumberCellRenderer()
  {
  }

  public Component getTableCellRendererComponent(Object paramObject1, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2, GTable paramTable, RowController3 paramRowController, Object paramObject2, String paramString)
  {
    JComponent localJComponent = (JComponent)super.getTableCellRendererComponent(paramObject1, paramBoolean1, paramBoolean2, paramInt1, paramInt2, paramTable, paramRowController, paramObject2, paramString);
    // A line border marks the focused cell only when it is editable; every other cell gets an
    // empty border, so a border from an earlier render never carries over.
    if ((paramBoolean2) && (paramTable.isCellEditable(paramInt1, paramInt2)))
      localJComponent.setBorder(LINE_BORDER);
    else
      localJComponent.setBorder(BorderFactory.createEmptyBorder());
    return localJComponent;
  }

  protected void doSettings(Component paramComponent, Font paramFont, int paramInt, Color paramColor1, Color paramColor2, Object paramObject, Format paramFormat, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
  {
    setFont(paramFont);
    setHorizontalAlignment(paramInt);
    setBackground(paramColor1);
    setForeground(paramColor2);
    Object localObject = paramObject != null ? paramObject : null;
    setText(getVisibleObject(paramComponent, paramFont, paramInt, paramColor1, paramColor2, localObject, paramFormat, paramInt1, paramInt2, paramBoolean1, paramBoolean2));
  }

  /**
   * Returns an empty string for null, and also when the formatter throws on a value it cannot
   * format, so a bad cell shows blank instead of failing the paint.
   */
  public String getVisibleObject(Component paramComponent, Font paramFont, int paramInt, Color paramColor1, Color paramColor2, Object paramObject, Format paramFormat, int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2)
  {
    String str = "";
    if (paramObject != null)
      try
      {
        str = EtfConfigurationServiceFrame.NUMBER_OUT_FORMATTER.format(paramObject);
      }
      catch (Exception localException)
      {
      }
    return str;
  }
}
