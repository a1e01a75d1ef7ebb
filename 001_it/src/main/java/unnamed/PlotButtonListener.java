package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The volume profile panel's Plot button: asks for the profile of the chosen instrument.
 */
class PlotButtonListener implements ActionListener {
    final VolumeProfilePanel owner;

    PlotButtonListener(VolumeProfilePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.requestVolumeProfile();
    }
}
