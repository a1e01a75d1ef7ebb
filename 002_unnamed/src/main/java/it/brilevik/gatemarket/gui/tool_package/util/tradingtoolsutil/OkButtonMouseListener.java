/*
 * Closes the owning MessageFrame on any mouse release over the OK button, whichever button is
 * used. The frame is disposed when its dispose flag is true and otherwise only hidden, so it can
 * be shown again.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class  OkButtonMouseListener implements MouseListener{

    final MessageFrame frame;

    OkButtonMouseListener(MessageFrame owner){

        frame = owner;

    }

    public void mouseClicked(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {

        e.consume();
        if(frame.dispose){
            frame.dispose();
        }else{
            frame.setVisible(false);
        }

    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

}
