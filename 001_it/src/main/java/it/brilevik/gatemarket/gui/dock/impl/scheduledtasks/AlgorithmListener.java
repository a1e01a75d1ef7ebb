package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The sound files a task may play (the formats javax.sound reads).
 */
class AlgorithmListener extends FileFilter {

    public boolean accept(File f) {
        String name = f.getName().toLowerCase();
        return f.isDirectory() || name.endsWith(".wav") || name.endsWith(".au") || name.endsWith(".aif")
                || name.endsWith(".aiff");
    }

    public String getDescription() {
        return "Sound files (*.wav, *.au, *.aif, *.aiff)";
    }
}
