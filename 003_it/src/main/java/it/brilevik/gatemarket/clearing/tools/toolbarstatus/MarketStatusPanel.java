/*
 * Combines two status flags into one market indicator. As a LoadingListener it can receive
 * connection changes and market status changes. It stores each one and recomputes connected as the
 * AND of both. The label turns green with a ready text only when both are true. Otherwise it turns
 * red, and its text tells a missing connection apart from a live connection whose market systems
 * are down.
 */
package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.clearing.ClearingConstants;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import unnamed.ResourceBundleRegistry;

public class MarketStatusPanel extends JPanel implements LoadingListener {

   private JLabel srvStatusLabel;
   private String toolId;
   private boolean connected;
   private boolean marketStatus;
   /**
    * These hold the last values received through onConnectionChanged and onMarketStatusChanged.
    * Both start false, so a single true callback still leaves the panel red.
    */
   private boolean connectionStatus;
   
   public MarketStatusPanel(String id) {
      this.toolId = id;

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

   public void setConnected(boolean con) {
      this.connected = con;
      updateDisplay();   
   }

   public boolean isConnected() {
      return connected;
   }

   private void updateDisplay() {
      if (connected) {
         srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "LOADING_STATUS_READY"));
         this.setBackground(ClearingConstants.COLOR_GREEN);
      } else {
         // With the connection down, the text is the disconnected one whatever the market flag
         // says. Only a live connection with the market flag false shows the systems-down text:
         // for example, onConnectionChanged(true) while marketStatus is false gives red with
         // LOADING_STATUS_DOWN_SYSTEMS.
         if ((!marketStatus) && (!connectionStatus)) {
            srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "CLIENT_DISCONNECTED"));
         }
         else if ((marketStatus) && (!connectionStatus)) {
            srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "CLIENT_DISCONNECTED"));
         }
         else if ((!marketStatus) && (connectionStatus)) {
            srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "LOADING_STATUS_DOWN_SYSTEMS"));
         }

         this.setBackground(ClearingConstants.COLOR_RED);
      }
    
      
      this.invalidate();
      this.revalidate();
   }

   @Override
   public void onConnectionChanged(boolean active) {
      this.connectionStatus = active;
      updateCombinedStatus();
   }

   /**
    * Both callbacks go through here, so the display is rebuilt from both stored flags rather than
    * from the single value just received.
    */
   private void updateCombinedStatus() {
      if ((this.connectionStatus) && (this.marketStatus))
         setConnected(true);
      else
         setConnected(false);
   }

   @Override
   public void onMarketStatusChanged(boolean active) {
      this.marketStatus = active;
      updateCombinedStatus();
      
   }
}
