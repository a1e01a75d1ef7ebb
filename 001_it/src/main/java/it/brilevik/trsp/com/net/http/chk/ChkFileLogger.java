package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.log.impl.FileLogger;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

    /**
     * A {@link FileLogger} writing under "log/chk" with its own formatter.
     */
public class ChkFileLogger extends FileLogger {
    
    /**
     * Chosen file name.
     * 
     * @return  "log/chk"
     */
    @Override
    protected String defineDefaultFileName() {
        return("log/chk");
    }

    /**
     * Formatter creation.
     * 
     * @return  A new formatter writing the message alone on its line
     */
    @Override
    protected Formatter defineFormatter() {
        // Each call returns a new formatter instance.
        return(new Formatter() {
            public String format(LogRecord record) {
                return record.getMessage() + "\n";
            }
        });
    }
}
