/*
 * Stand-in for the zip compressor of the outside exporting library (not served by any registry), on
 * java.util.zip: it packs a file, or the files of a folder, into a zip archive beside it.
 */
package com.gatelab.exporting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor
{
    private File file;

    /** The file or folder to pack. */
    public void setFile(File file)
    {
        this.file = file;
    }

    /**
     * Packs the file (or each file of the folder) into "name.zip" in the folder that holds it and
     * returns the archive's path.
     */
    public String zipIt(String name) throws IOException
    {
        File zip = new File(file.getAbsoluteFile().getParentFile(), name + ".zip");
        File[] entries = file.isDirectory() ? file.listFiles() : new File[] { file };
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            for (File entry : entries)
            {
                if (entry.isFile())
                {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    Files.copy(entry.toPath(), out);
                    out.closeEntry();
                }
            }
        }
        return zip.getPath();
    }
}
