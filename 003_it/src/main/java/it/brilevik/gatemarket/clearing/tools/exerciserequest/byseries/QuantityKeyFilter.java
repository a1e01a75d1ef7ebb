package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class QuantityKeyFilter implements KeyListener {
    final ExerciseRequestPanel panel;
    QuantityKeyFilter(ExerciseRequestPanel dialogPanel)
    {
        panel=dialogPanel;
    }
    public void keyTyped(KeyEvent e)
    {
        String qtyText=panel.qtyTextField.getText();
        if(e.getKeyChar()!='\u0003' && e.getKeyChar()!='\b')
       {
           try {
               Integer.parseInt(e.getKeyChar() + "");
               String prospectedText=qtyText+e.getKeyChar();

           } catch (NumberFormatException nfe) {
               e.consume();
           }
       }
    }

    public void keyPressed(KeyEvent e) {
    }


    public void keyReleased(KeyEvent e) {
    }


}
