/*
 * Contract for checking a chosen file, reporting to a parent component.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

interface FileValidator {

    boolean validate(File file, Component parent, boolean append);
    
}
