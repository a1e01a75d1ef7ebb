package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a legend of the state codes shown in the client listing to the admin output.
 */
class HelpTextListener implements ActionListener {
    final Admin admin;

    HelpTextListener(Admin admin) {
        this.admin = admin;
    }

    public void actionPerformed(ActionEvent e) {
        List<String[]> texts;
        StringBuilder sb2;
        
        // Each entry pairs a text with a style name, "bold" or null for default, and writeOutput
        // receives them in this order.
        texts = new ArrayList<String[]>();
        
        sb2 = new StringBuilder();
        texts.add(new String[]{">'help'\n", null});
        texts.add(new String[]{sb2.append("ACK STATE [ACKER STATE-FAULT TYPE]:\n").toString(), "bold"});
        // The builder is emptied after each entry, so each toString() returns only that line.
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" ACKER STATE\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("  NORM=normal\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("  WAIT=waiting for client reconnection\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("  EXPD=ack time out expired\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" FAULT TYPE\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("  NONE=no fault\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("  TOUT=fault state set by ack time out\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("  PEXC=fault state set by pusher exception\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("  CREC=fault state set by client reconnection\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("EXIT STATE:\n").toString(), "bold"});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" CL=disconnected by client\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" AD=disconnected by Admin\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" TO=disconnected by ack time out expiration\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("PUSH THREAD MODE:\n").toString(), "bold"});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" RUN =running\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" STOP=stopping\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append(" HEXC=handling exception\n").toString(), null});
        sb2.delete(0, sb2.length());
        texts.add(new String[]{sb2.append("\n").toString(), null});
        sb2.delete(0, sb2.length());
                    
        // Handed over as one list so the whole legend is written in a single call.
        admin.writeOutput(texts);
    }
}
