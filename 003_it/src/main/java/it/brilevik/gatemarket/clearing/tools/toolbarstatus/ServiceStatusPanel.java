/*
 * Shows the market service status as a fixed-size label, green with a ready text or red with a
 * down text, and writes the same text to the tool's log frame as an info or error entry.
 * setCcgConnected updates the display first and then passes the raw flag to the LoadingListener as
 * a market status change. When built with type 2, the panel always shows an unknown-status text on
 * green instead, but the listener still receives the real flag.
 */
package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import unnamed.ResourceBundleRegistry;
import unnamed.TradeLogger;

public class ServiceStatusPanel extends JPanel {

   private JLabel srvStatusLabel;
   private boolean ccgConnected = false;
   private String toolId;
   private ToolIdentifier toolUnit;
   /**
    * Set only when the constructor's type argument is 2, and never cleared afterwards.
    */
   private boolean ignoreStatus = false;
   private LoadingListener loadingListener;

   /**
    * msg supplies both the tool id used for text lookups and the identifier passed to the log
    * frame.
    */
   public ServiceStatusPanel(ToolIdentifier msg, LoadingListener listener, int type) {
      this.toolUnit = msg;
      this.toolId = msg.getToolId();
      if (type == 2)
         ignoreStatus = true;

      this.loadingListener = listener;

      // Imposta la dimensione desiderata
      Dimension preferredDimension = new Dimension(140,
            22);

      this.setSize(preferredDimension);
      this.setPreferredSize(preferredDimension);
      this.setMaximumSize(preferredDimension);
      this.setMinimumSize(preferredDimension);

      srvStatusLabel = new JLabel();
      srvStatusLabel.setSize(preferredDimension);
      srvStatusLabel.setPreferredSize(preferredDimension);
      srvStatusLabel.setMaximumSize(preferredDimension);
      srvStatusLabel.setMinimumSize(preferredDimension);
      srvStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);

      // Aggiungi la JLabel al pannello
      this.add(srvStatusLabel);

      // Imposta il layout e il bordo
      this.setLayout(new GridLayout(0, 1));
      this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

   }

   /**
    * Unless ignoreStatus is set, each call writes a log entry, even when the flag has not changed.
    */
   public void setCcgConnected(boolean con) {
      this.ccgConnected = con;
      updateDisplay();
      loadingListener.onMarketStatusChanged(con);
   }

   public boolean isCcgConnected() {

      return ccgConnected;
   }

   private void updateDisplay() {
      if (ignoreStatus) {
         showUnknownStatus();
      } else if (ccgConnected) {
         srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "MARKET_STATUS_READY"));
         TradeLogger.showLogFrameMessage(toolUnit, ResourceBundleRegistry.getString(toolId, "MARKET_STATUS_READY"), LogPanel.INFO);

         this.setBackground(ClearingConstants.COLOR_GREEN);
      } else {
         srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "MARKET_STATUS_DOWN"));
         TradeLogger.showLogFrameMessage(toolUnit, ResourceBundleRegistry.getString(toolId, "MARKET_STATUS_DOWN"), LogPanel.ERROR);

         this.setBackground(ClearingConstants.COLOR_RED);
      }
      this.invalidate();
      this.revalidate();
   }

   /**
    * Public so callers can show the unknown text directly; it sets only the label and background
    * and leaves ccgConnected untouched.
    */
   public void showUnknownStatus() {
      srvStatusLabel.setText(ResourceBundleRegistry.getString(this.toolId, "MARKET_STATUS_UNKNOWN"));
      this.setBackground(ClearingConstants.COLOR_GREEN);
      this.validate();
      this.repaint();
   }

}
