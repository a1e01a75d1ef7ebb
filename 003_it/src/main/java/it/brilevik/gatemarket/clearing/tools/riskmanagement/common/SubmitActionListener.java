package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;

import unnamed.ActionType;

/**
   * Listener per pulsante di invio modifica e/o conferma operazione.
   */
class SubmitActionListener implements ActionListener
{

  final JButton button;
  final AbstractRiskLimitEditor panel;


  SubmitActionListener( AbstractRiskLimitEditor panel, JButton button )
  {
    this.panel = panel;
    this.button = button;
  }

  /**
   * Disabilita il bottone e i campi, legge i valori del form e chiama
   * la funzione corretta a seconda dell'azione.
   * @param arg0 evento del bottone
   */
  public void actionPerformed( final ActionEvent arg0 )
  {
    // The button and fields are disabled before reading the values, so a second click cannot
    // resend the same request while the handler runs.
    button.setEnabled(false);
    panel.disableFields();
    final Map parameters = panel.getFieldValues();

    // An action other than ADD, MODIFY or DELETE sends nothing, and the controls stay disabled.
    if ( panel.action == ActionType.ADD )
    {
      panel.handler.loadParameters( parameters );
    }
    else if ( panel.action == ActionType.MODIFY )
    {
      panel.handler.applyParameters( parameters );
    }
    else if ( panel.action == ActionType.DELETE )
    {
      panel.handler.updateParameters( parameters );
    }

  }

}
