package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.log.impl.FileLogger;

import java.util.logging.Formatter;

import unnamed.FrameOptions;

    /**
     * A {@link FileLogger} writing under "log/chk" with its own formatter.
     */
public class ChkFileLogger extends FileLogger {
    
    /**
     * Chosen file name.
     * 
     * @param opts  Frame options
     * 
     * @return  "log/chk"
     */
    @Override
    protected String getFileName(FrameOptions opts) {
        return("log/chk");
    }

    /**
     * Formatter creation.
     * 
     * @param opts  Current frame options
     * 
     * @return  A new {@link EnterKeyListener} instance
     */
    @Override
    protected Formatter createFormatter(FrameOptions opts) {
        // Each call returns a new formatter instance.
        return(new EnterKeyListener(this));
    }
}
