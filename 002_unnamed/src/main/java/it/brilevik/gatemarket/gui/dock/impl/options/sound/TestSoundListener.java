/*
 * Button action for AlertsManager's test frame: each click plays one fixed file through
 * AlertsManager.playFile.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TestSoundListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        AlertsManager.playFile("D:\\napalm.wav");
    }
}
