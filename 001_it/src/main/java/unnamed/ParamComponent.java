/*
 * Contract for a parameter editor: text access (taken over from ValueChangeEvent), value listing,
 * editability, sizing, parameter maps, listener registration, and a single call that applies
 * visibility, editability and required state together.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JComponent;

public interface ParamComponent extends ValueChangeEvent {

 @Override
 public abstract void setText( String text );

 @Override
 public abstract String getText();

 public abstract boolean isSupported();

 public abstract String[] getValues();

 public abstract void setEditable( boolean editable );

 public abstract boolean isEditable();

 public abstract void activate();

 public abstract JComponent getEditorComponent();

 public abstract Dimension setComponentSize( int width, int height );

 public abstract void setParameters( Map map );

 public abstract boolean isMultiValued();

 public abstract void addParamListener( ParamConfig listener );

 public abstract void applyState( boolean visible, boolean editable, boolean required );

}
