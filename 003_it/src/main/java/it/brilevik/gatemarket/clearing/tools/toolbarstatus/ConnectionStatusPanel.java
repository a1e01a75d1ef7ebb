/*
 * Shows whether the tool's connection is up as a fixed-size label: green with a ready text or red
 * with a down text, with both texts looked up by tool id. setConnected stores the flag, redraws
 * the label and then passes the same value to the LoadingListener given at construction, so a
 * combining panel can react to it.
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

public class ConnectionStatusPanel extends JPanel {

  private JLabel srvStatusLabel;
  private String toolId;
  private boolean connected;
  /**
   * Receives onConnectionChanged on every setConnected call; it is called with no null check, so
   * it must be non-null.
   */
  private LoadingListener loadingListener;

  public ConnectionStatusPanel(String id, LoadingListener loadingListener) {
    this.toolId = id;
    
    this.loadingListener = loadingListener;
    
    // Imposta la dimensione desiderata
    Dimension preferredDimension = new Dimension(140, 22);

    // Setting minimum, maximum and preferred to the same 140 by 22 size keeps layout managers from
    // stretching or shrinking the panel.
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
   * The label stays empty until the first call, because the constructor sets no text.
   */
  public void setConnected(boolean con) {
    this.connected = con;
    updateDisplay();

    loadingListener.onConnectionChanged(con);
  }

  
  public boolean isConnected() {

    return connected;
  }


  private void updateDisplay() {
    if (connected) {
      srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "CONNECTION_STATUS_READY"));
      this.setBackground(ClearingConstants.COLOR_GREEN);
       
    } else {
      srvStatusLabel.setText(ResourceBundleRegistry.getString(toolId, "CONNECTION_STATUS_DOWN"));
     
      this.setBackground(ClearingConstants.COLOR_RED);
    }
    this.invalidate();
    this.revalidate();
  }
}
