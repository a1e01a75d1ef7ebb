/*
 * Logger that writes to rotating files. defineHandler builds a FileHandler pattern from the
 * configured or default base path, a timestamp taken when the handler is created, and the
 * generation placeholder. Size, file count and append mode come from overridable methods.
 */
package it.brilevik.trsp.log.impl;

import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;

/**
 * Configuration properties:
 * <p>trsp.logger.level
 * <br>trsp.logger.file
 * <br>for the other configuration parameters see java.util.logging.FileHandler documentation.
 */
public class FileLogger
extends BasicAbstractLogger
{
  protected Handler defineHandler ()
  {
    FileHandler fh = null;
    try
    {
      String log = defineFileName ();
      if (log.endsWith ("/"))
      {
        log = log.substring (0, log.length () - 1);
      }
      // Only forward slashes mark directories. For the default log/trsp, the directory log is
      // created if absent and the pattern becomes log/trsp_<yyyy-MM-dd_HH.mm.ss>_%g.log.
      int lastSlash = log.lastIndexOf ('/');
      if (lastSlash != -1)
      {
        File dir = new File (log.substring (0, lastSlash));
        if (!dir.exists ())
        {
          dir.mkdirs ();
        }
      }
      String f_log = log + "_" + (new SimpleDateFormat ("yyyy-MM-dd_HH.mm.ss")).format (new Date (System.currentTimeMillis ())) + "_%g." + defineFileExt ();
      fh = new FileHandler (f_log, defineLimit (), defineCount (), defineAppendMode ());
    }
    catch (Exception e)
    {
      // Any failure is only printed, and the null handler returned here makes the base constructor
      // skip adding one.
      e.printStackTrace ();
    }
    return fh;
  }


  protected String defineFileName ()
  {
    TrspProperties conf = TrspPropertiesManager.getRuntimeTrspProperties ();
    String file = conf.getProperty ("trsp.logger.file");
    if (file == null || file.length () == 0)
    {
      return defineDefaultFileName ();
    }
    return file;
  }


  protected String defineDefaultFileName ()
  {
    return "log/trsp";
  }


  protected String defineFileExt ()
  {
    return "log";
  }


  protected int defineLimit ()
  {
    // Bytes per file before FileHandler rotates to the next %g generation.
    return 2000000;
  }


  protected int defineCount ()
  {
    return 200;
  }


  protected boolean defineAppendMode ()
  {
    return true;
  }
}
