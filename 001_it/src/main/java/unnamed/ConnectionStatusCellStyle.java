/*
 * Cell colorizer for a split table of basket instruments that picks background and foreground
 * colours for each cell from the table's view-settings colour map. Each cell's row key is resolved
 * to a BasketInstrument whose field-set type chooses between the input and notify palettes, and
 * any other type falls back to the base colorizer. A non-null subscription status other than
 * CONNECTION_UP replaces those palettes with status-driven colours. The selection colours for
 * warning and down status are held in static fields, which recalcDependingBcks rebuilds at
 * construction and on each Background settings event. A per-field update colour from the view
 * settings is blended into the selection background.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.Icon;

import it.brilevik.gatemarket.gui.ui.table.ColorAtom;
import it.brilevik.gatemarket.gui.ui.table.FieldUpdate;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

public class ConnectionStatusCellStyle extends BaseCellColorizer implements UserSettingsListener
{
  /**
   * These are keys into the view settings' colour-property map. Each getter casts the looked-up
   * value to Color and returns it as it is.
   */
  public static final String Table_InputFieldsOddRowsBck   = "Table_InputFieldsOddRowsBck";
  public static final String Table_InputFieldsEvenRowsBck  = "Table_InputFieldsEvenRowsBck";
  public static final String Table_InputFieldsSelectionRowsBck  = "Table_InputFieldsSelectionRowsBck";
  public static final String Table_InputFieldsFore  = "Table_InputFieldsFore";
  public static final String Table_InputFieldsSelectionFore  = "Table_InputFieldsSelectionFore";

  public static final String Table_NotifyFieldsOddRowsBck   = "Table_NotifyFieldsOddRowsBck";
  public static final String Table_NotifyFieldsEvenRowsBck  = "Table_NotifyFieldsEvenRowsBck";
  public static final String Table_NotifyFieldsSelectionRowsBck  = "Table_NotifyFieldsSelectionRowsBck";
  public static final String Table_NotifyFieldsFore  = "Table_NotifyFieldsFore";
  public static final String Table_NotifyFieldsSelectionFore  = "Table_NotifyFieldsSelectionFore";

  public static Color notSignificantBackground = new Color(213,211,211);  
  public static Color notSignificantSelectionBackground = new Color(178,169,168);
  /**
   * These selection backgrounds for warning and down status are derived by recalcDependingBcks.
   * Because they are static, every instance reads the values computed last by any instance.
   */
  public static Color connWarnSelBck;
  public static Color connDownSelBck;
  protected SplitTable table; // needed to get viewSettings
  
  public ConnectionStatusCellStyle(RowStatusSource aStatusSource,SplitTable table)
  {
    super(aStatusSource);
    this.table = table;
    // Subscribes under the "Background" edit id, which is the only id the on* callbacks react to.
    this.table.addUserSettingsListener("Background",this); 
    // Seeds the derived selection colours from the current settings, so they are set as soon as
    // this style exists.
    recalcDependingBcks((Color)table.getViewSettings().getColorProperties().get("Table.ConnectionWarningCellBackground"),
        (Color)table.getViewSettings().getColorProperties().get("Table.ConnectionDownCellBackground"));
  }
  
  /**
   * Override this in your implementation
   * The table reciever will not show any icon if it receives null
   *
   */
  public Icon provideIcon(Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column,
      GTable table,  TableRenderContext trc, RowController3 rc, Object aRowKey, String fieldName, Component c)
  {
    return null;
  }
  
  protected Color getEvenBackground(Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column,
      GTable table,  TableRenderContext trc, RowController3 rc, Object aRowKey, String fieldName, Component c)
  {
    // field set type: 0 = input fields, 1 = notify fields
    int ftype = getFromRowKey(aRowKey,(KeyedTableModel)table.getModel()).getFieldSetType(fieldName);
    // Input fields get the even-row input colour and notify fields get the even-row notify colour;
    // any other type keeps the base colorizer's even background.
    if(ftype == 0)
    {
      return (Color)table.getViewSettings().getColorProperties().get(Table_InputFieldsEvenRowsBck);
    }
    else if(ftype == 1)
    {
      return (Color)table.getViewSettings().getColorProperties().get(Table_NotifyFieldsEvenRowsBck);
    }
    return super.getEvenBackground(value,isSelected,hasFocus,row,column,table,trc, rc, aRowKey, fieldName, c);
  }
  
  protected Color getOddBackground(Object value,
                                      boolean isSelected,
                                      boolean hasFocus,
                                      int row,
                                      int column,
                                      GTable table,  TableRenderContext trc, RowController3 rc, Object aRowKey,String fieldName, Component c)
  {
    // Makes the same choice as getEvenBackground, but with the odd-row colour keys.
    int ftype = getFromRowKey(aRowKey,(KeyedTableModel)table.getModel()).getFieldSetType(fieldName);
    if(ftype == 0)
    {
      return (Color)table.getViewSettings().getColorProperties().get(Table_InputFieldsOddRowsBck);
    }
    else if(ftype == 1)
    {
      return (Color)table.getViewSettings().getColorProperties().get(Table_NotifyFieldsOddRowsBck);
    }
    return super.getOddBackground(value,isSelected,hasFocus,row,column,table,trc, rc, aRowKey, fieldName, c);
  }
  
  protected Color getSelectionBackground(Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column,
      GTable table,  TableRenderContext trc, RowController3 rc, Object aRowKey, String fieldName, Component c)
  {
      Color retVal = null;
      // A non-null status other than CONNECTION_UP overrides the field-type palette.
      // CONNECTION_WARNING picks connWarnSelBck, and any other status string picks connDownSelBck.
      String connStatus = getSubscriptionStatusByField(fieldName,aRowKey,table);
      if(connStatus != null
          && (!connStatus.equals("CONNECTION_UP")))
      {
          if(connStatus.equals("CONNECTION_WARNING"))
          {
            retVal = connWarnSelBck;
          }
          else
          {
            retVal = connDownSelBck;
          }    
      }
      else
      {
        // When the connection is up or its status is null, the selection colour comes from the
        // field-type palette instead.
        int ftype = getFromRowKey(aRowKey,(KeyedTableModel)table.getModel()).getFieldSetType(fieldName);
        if(ftype == 0)
        {
          retVal = (Color)table.getViewSettings().getColorProperties().get(Table_InputFieldsSelectionRowsBck);
        }
        else if(ftype == 1)
        {
          retVal = (Color)table.getViewSettings().getColorProperties().get(Table_NotifyFieldsSelectionRowsBck);
        }
        else
        {
          retVal = super.getSelectionBackground(value,isSelected,hasFocus,row,column,table,trc, rc, aRowKey, fieldName, c);
        }
      }
      
      
      // Gestione Colori di Background
      Object fup = null;
      Color colorAtom= null;
      // Walks from the row's map of field updates to this field's FieldUpdate and then to its
      // ColorAtom colour. A null at any step leaves colorAtom null, and retVal is returned
      // unchanged.
      fup = table.getViewSettings().getFieldUpdates().get(aRowKey);
      if(fup != null)
        fup = ((Map)fup).get(fieldName);
      
      if(fup != null)
      {
        fup = ((FieldUpdate)fup).getColorAtom();
      }
      if(fup != null)
      {
        colorAtom = ((ColorAtom)fup).getColor();
      }
      
      Color colorMerge = null;
      if(colorAtom != null) // merge!
      {
        colorMerge = retVal;
        // Moves the update colour 70% of the way toward retVal. For example, an update red of 255
        // and a retVal red of 55 give 255+0.7*(55-255)=115.
        colorMerge = getMixedColor(colorAtom,colorMerge);
      }
      
      return colorMerge == null ? retVal : colorMerge;
  }

  public Color getForeground(Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,  TableRenderContext trc, RowController3 rc, Object aRowKey, String fieldName, Component c)
        {
          {
            // When the connection is not up, the base colorizer's foreground wins and the
            // field-type colours are skipped.
            String connStatus = getSubscriptionStatusByField(fieldName,aRowKey,table);
            if(connStatus != null
                && (!connStatus.equals("CONNECTION_UP")))
            {
              return super.getForeground(value,isSelected,hasFocus,row,column,table,trc, rc, aRowKey, fieldName, c);
            }
          
            int ftype = getFromRowKey(aRowKey,(KeyedTableModel)table.getModel()).getFieldSetType(fieldName);
            if(ftype == 0)
            {
              return (Color)table.getViewSettings().getColorProperties().get(Table_InputFieldsFore);
            }
            else if(ftype == 1)
            {
              return (Color)table.getViewSettings().getColorProperties().get(Table_NotifyFieldsFore);
            }
            return super.getForeground(value,isSelected,hasFocus,row,column,table,trc, rc, aRowKey, fieldName, c);
          }
        }
        
  protected Color getSelectionForeground(Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable table,  TableRenderContext trc, RowController3 rc, Object aRowKey, String fieldName, Component c)
        {
          {
            // Uses the same precedence as getForeground, but with the selection foreground keys.
            String connStatus = getSubscriptionStatusByField(fieldName,aRowKey,table);
            if(connStatus != null
                && (!connStatus.equals("CONNECTION_UP")))
            {
              return super.getSelectionForeground(value,isSelected,hasFocus,row,column,table,trc, rc, aRowKey, fieldName, c);
            }

          
            int ftype = getFromRowKey(aRowKey,(KeyedTableModel)table.getModel()).getFieldSetType(fieldName);
            if(ftype == 0)
            {
              return (Color)table.getViewSettings().getColorProperties().get(Table_InputFieldsSelectionFore);
            }
            else if(ftype == 1)
            {
              return (Color)table.getViewSettings().getColorProperties().get(Table_NotifyFieldsSelectionFore);
            }
            return super.getSelectionForeground(value,isSelected,hasFocus,row,column,table,trc, rc, aRowKey, fieldName, c);
          }
        }       

  public String getSubscriptionStatusByField(Object fieldName,Object rowKey,GTable aTable)
  {

    // Status is looked up by the row's parent key in the ETF composition model, not by the row
    // itself. The model must be an ETFCompositionTableModel and the key a BasketInstrument, or the
    // casts throw.
    Object parentKeyObject = ((ETFCompositionTableModel) aTable.getModel()).getParentKeyObject((BasketInstrument)rowKey);
    return dataStatus.getSubscriptionStatusByField(fieldName, parentKeyObject,aTable);
  }

  public static BasketInstrument getFromRowKey(Object rowKey,KeyedTableModel ktm)
  {
    // A key that reports isReusable is replaced by the BasketInstrument stored in the model's
    // ObjId column for that key. Any other key is returned as it is, only cast.
    if(((BasketInstrument)rowKey).isReusable()) 
    {
      rowKey = ((BasketInstrument)ktm.getValueAt(rowKey,"ObjId"));
      System.out.println("! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! aRowKey instanceof KeyObjectKey ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ");
      
      return (BasketInstrument)rowKey;
    }
    else
    {
      return (BasketInstrument)rowKey;
    }
  }

  public void onOk(String editId,Object clone) 
  {
    // All four settings callbacks act alike. For the Background edit they recompute the derived
    // selection colours from the colour map carried in clone, and they ignore any other edit id.
    if(editId.equals("Background"))
    {
      recalcDependingBcks((Color)((Map)clone).get("Table.ConnectionWarningCellBackground")
          ,(Color)((Map)clone).get("Table.ConnectionDownCellBackground"));
    }
  }

  public void onCancel(String editId,Object clone)
  {
    if(editId.equals("Background"))
    {
      recalcDependingBcks((Color)((Map)clone).get("Table.ConnectionWarningCellBackground")
          ,(Color)((Map)clone).get("Table.ConnectionDownCellBackground"));
    }
  }

  public void onTry(String editId,Object clone)
  {
    if(editId.equals("Background"))
    {
      recalcDependingBcks((Color)((Map)clone).get("Table.ConnectionWarningCellBackground")
          ,(Color)((Map)clone).get("Table.ConnectionDownCellBackground"));
    }
  }

  public void onApply(String editId,Object clone)
  {
    if(editId.equals("Background"))
    {
      recalcDependingBcks((Color)((Map)clone).get("Table.ConnectionWarningCellBackground")
          ,(Color)((Map)clone).get("Table.ConnectionDownCellBackground"));
    }
  }

  public void recalcDependingBcks(Color connWarn, Color connDown)
  {
    // Each derived colour is 70% the table's selection background and 30% the status colour. For
    // example, a warning blue of 0 with a selection blue of 200 gives 0+0.7*200=140.
    Color selectionColor = table.getViewSettings().getSelectionBackground();
    connWarnSelBck = getMixedColor(connWarn,selectionColor);
    connDownSelBck = getMixedColor(connDown,selectionColor);
    connWarn = null;
    selectionColor = null;
  }

  /**
   * Moves color1 70% of the way towards color2.
   */
  private Color getMixedColor(Color color1, Color color2)
  {
    // Each channel is computed separately and truncated by the int cast; for example, 10 toward 15
    // gives 13.5, which is stored as 13. Every result lies between its two inputs, so each channel
    // stays within 0 to 255, and the new colour is always opaque.
    return new Color((int)(color1.getRed() +0.7*(color2.getRed()-color1.getRed())),
        (int)(color1.getGreen()+0.7*(color2.getGreen()-color1.getGreen())),
        (int)(color1.getBlue()+0.7*(color2.getBlue() -color1.getBlue())));
  }
}
