package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SoundFileFilter
	extends  FileFilter
{
    /**
     * <p>Estensione file audio formato  au
     */
    public static final String AU_EXTENSION = "au";

    /**
     * <p>Estensione file audio formato  wave
     */
    public static final String WAV_EXTENSION = "wav";

    /**
     * <p>Indicatore file ammesso in caso di esito positivo del filtro
     */
    @Override
    public boolean accept(File f)
    {
        // Directories are always accepted so the user can browse into them.
        if(f.isDirectory())
            return true;
        String extension = getExtension(f);
        if(extension != null)
            return extension.equals("wav") || extension.equals("au");
        else
            return false;
    }

    @Override
    public String getDescription()
    {
        return "Sound";
    }

    //recupero l'estensione effettiva del file
    public String getExtension(File f)
    {
        String s = null;
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // A leading dot (".wav") or a trailing dot ("a.") gives no extension; "a.b.wav" gives
        // "wav".
        if(i > 0 && i < name.length() - 1)
            s = name.substring(i + 1).toLowerCase();
        return s;
    }
}
