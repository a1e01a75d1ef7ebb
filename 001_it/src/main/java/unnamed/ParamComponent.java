package unnamed;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Editable parameter input; the text accessors come from ValueChangeEvent.
 */
public interface ParamComponent extends ValueChangeEvent {

 @Override
 public abstract void setText( String text );

 @Override
 public abstract String getText();

 public abstract boolean isValid();

 public abstract String[] getOptions();

 public abstract void setEditable( boolean flag );

 public abstract void clearText();

 public abstract JComponent getEditorComponent();

 public abstract Dimension getPreferredSize( int width, int height );

 public abstract void setValues( Map map );

 public abstract boolean isModified();

 public abstract void addListener( ParamConfig listener );

 /**
  * Sets visibility, editability and the required flag in one call.
  */
 public abstract void setState( boolean visible, boolean editable, boolean required );

}
