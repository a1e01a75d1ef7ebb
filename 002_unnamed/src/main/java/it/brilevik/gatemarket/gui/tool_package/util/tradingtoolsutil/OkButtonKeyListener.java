/*
 * Closes the owning MessageFrame when Enter or space is released on the OK button, disposing it or
 * only hiding it according to the frame's dispose flag. Other keys are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class  OkButtonKeyListener implements KeyListener{

    final MessageFrame frame;

    OkButtonKeyListener(MessageFrame owner){

        frame = owner;

    }


    public void keyTyped(KeyEvent e) {}

    public void keyPressed(KeyEvent e) {}

    public void keyReleased(KeyEvent e) {

        char keyChar = e.getKeyChar();
        if(keyChar == '\n' || keyChar == ' '){

            e.consume();
            if(frame.dispose){
                frame.dispose();
            }else{
                frame.setVisible(false);
            }

        }

    }

}
