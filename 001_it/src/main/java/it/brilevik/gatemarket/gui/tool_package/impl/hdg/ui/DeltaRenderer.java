/*
 * Chooses the status icon and selection colour for the NetDeltaAlarm column of a split tree table
 * and keeps that cell repainting while its icon changes. provideIcon maps a row's string value and
 * composition membership to one of five ImageIconHolder icons, then moves this renderer's observer
 * registration for the row key onto the holder it picked. When a holder later calls imageUpdate
 * with that key, the key is turned back into a view row and only that cell area is repainted.
 * Connection status for colouring is read through the row's parent key, so child rows take their
 * parent's status.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.BaseCellColorizer;
import unnamed.BasketInstrument;
import unnamed.ConnectionStatusCellStyle;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.ETFCompositionTableModel;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Observer;
import unnamed.RowStatusSource;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImageIconHolder;

public class DeltaRenderer extends BaseCellColorizer implements Observer {
   /**
    * One holder per icon. Each registers observers per row key, and this renderer keeps each key
    * on at most the holder it last drew.
    */
   private ImageIconHolder imgDeltaOk;
   private ImageIconHolder imgDeltaWarn;
   private ImageIconHolder imgDeltaAlert;
   private ImageIconHolder imgDeltaAlertAbs;
   private ImageIconHolder imgDeltaNeutral;
   private SplitTable table;


   /**
    * Each property named here must hold an ImageIcon for toolId, or the cast fails. The holder
    * name is instanceName plus the property key, e.g. "A" gives "Agif_deltaok".
    */
   public DeltaRenderer(String instanceName, RowStatusSource dataStatus, SplitTable table, ToolIdentifier toolId) {
      super(dataStatus);
      this.table = table;
      this.imgDeltaOk = new ImageIconHolder(instanceName + "gif_deltaok", ((ImageIcon)ToolInstance.getToolProperty(toolId, "gif_deltaok")).getImage());
      this.imgDeltaWarn = new ImageIconHolder(instanceName + "gif_deltawrn", ((ImageIcon)ToolInstance.getToolProperty(toolId, "gif_deltawrn")).getImage());
      this.imgDeltaAlert = new ImageIconHolder(instanceName + "gif_deltaalert", ((ImageIcon)ToolInstance.getToolProperty(toolId, "gif_deltaalert")).getImage());
      this.imgDeltaAlertAbs = new ImageIconHolder(instanceName + "gif_deltaalertabs", ((ImageIcon)ToolInstance.getToolProperty(toolId, "gif_deltaalertabs")).getImage());
      this.imgDeltaNeutral = new ImageIconHolder(instanceName + "gif_deltaneutral", ((ImageIcon)ToolInstance.getToolProperty(toolId, "gif_deltaneutral")).getImage());
   }


   @Override
   public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext tableRenderContext, RowController3 rowController, Object rowKey, String fieldName, Component cell) {
      BasketInstrument key = null;
      ImageIconHolder img;
      // The value must be a String. Null or "" draws no icon and skips the observer step below, so
      // no holder registration changes.
      if (value != null && ((String)value).length() != 0) {
         // The model must be both a KeyedTableModel and an ETFCompositionTableModel for these
         // casts to succeed.
         key = ConnectionStatusCellStyle.getFromRowKey(rowKey, (KeyedTableModel)table.getModel());
         // Only composition members read the code. "0" through "3" pick ok, warn, alert and
         // alert-abs, and any other string draws nothing. Rows outside a composition always get
         // the neutral icon, whatever the value.
         if (((ETFCompositionTableModel)table.getModel()).isETFInComposition(key)) {
            if ("0".equals(value)) {
               img = this.imgDeltaOk;
            } else if ("1".equals(value)) {
               img = this.imgDeltaWarn;
            } else if ("2".equals(value)) {
               img = this.imgDeltaAlert;
            } else if ("3".equals(value)) {
               img = this.imgDeltaAlertAbs;
            } else {
               img = null;
            }
         } else {
            img = this.imgDeltaNeutral;
         }
      } else {
         img = null;
      }
      // register this renderer only on the icon currently shown for the key
      if (img != null && !img.isObservedFor(key)) {
         // Removing the key from the other four holders before registering on the new one means a
         // row whose value goes from "1" to "2" stops getting updates from the warn icon. The
         // isObservedFor test skips this on every repaint where the icon is unchanged.
         if (img != this.imgDeltaOk) this.imgDeltaOk.stopObserving(key);
         if (img != this.imgDeltaWarn) this.imgDeltaWarn.stopObserving(key);
         if (img != this.imgDeltaAlert) this.imgDeltaAlert.stopObserving(key);
         if (img != this.imgDeltaAlertAbs) this.imgDeltaAlertAbs.stopObserving(key);
         if (img != this.imgDeltaNeutral) this.imgDeltaNeutral.stopObserving(key);
         img.startObserving(key, this);
      }

      key = null;
      return img;
   }

   /**
    * Does nothing, so the cell carries no text and shows only the icon.
    */
   @Override
   public void setText(String s) {
   }


   /**
    * Null or CONNECTION_UP keeps the base selection colour. CONNECTION_WARNING gives the warning
    * colour, and any other status gives the connection-down colour.
    */
   @Override
   protected Color getSelectionBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext tableRenderContext, RowController3 rowController, Object rowKey, String fieldName, Component cell) {
      String status = this.getSubscriptionStatusByField(fieldName, rowKey, table);
      return status != null && !status.equals("CONNECTION_UP") ?
              (status.equals("CONNECTION_WARNING") ? ConnectionStatusCellStyle.connWarnSelBck : ConnectionStatusCellStyle.connDownSelBck):
              super.getSelectionBackground(value, isSelected, hasFocus, row, column, table, tableRenderContext, rowController, rowKey, fieldName, cell);
   }


   /**
    * The row key must be a BasketInstrument. It is swapped for its parent key, so every child row
    * reports the subscription status of its parent.
    */
   @Override
   public String getSubscriptionStatusByField(Object field, Object rowKey, GTable table) {
      Object wrapKey = ((ETFCompositionTableModel)table.getModel()).getParentKeyObject((BasketInstrument)rowKey);
      return dataStatus.getSubscriptionStatusByField(field, wrapKey, table);
   }


   @Override
   public boolean imageUpdate(Object key, Image img, int infoflags, int x, int y, int width, int height) {
      int viewRow = 0;
      // A key with no row in the current view gives -1. Nothing is repainted then, and false is
      // returned.
      viewRow = this.table.getRowController().convertRowKeyToRowView(key);
      if (viewRow == -1) {
         return false;
      } else {
         // Only the NetDeltaAlarm cell is repainted, with its rectangle made 20 pixels taller than
         // the cell.
         Rectangle boxRect = this.table.getCellRect(viewRow, "NetDeltaAlarm", false);
         boxRect.height += 20;
         this.table.repaint(boxRect);
         key = null;
         return true;
      }
   }

   /**
    * Clears all five holders and nulls them together. Testing only imgDeltaOk is enough to make a
    * second call do nothing.
    */
   public void clearMultiObserverImageIcons() {
      if(this.imgDeltaOk != null) {
         this.imgDeltaOk.clear();
         this.imgDeltaOk = null;
         this.imgDeltaWarn.clear();
         this.imgDeltaWarn = null;
         this.imgDeltaAlert.clear();
         this.imgDeltaAlert = null;
         this.imgDeltaAlertAbs.clear();
         this.imgDeltaAlertAbs = null;
         this.imgDeltaNeutral.clear();
         this.imgDeltaNeutral = null;
      }
   }
}
