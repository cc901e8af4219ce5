/*
 * Decorates bound controls with a required-field marker. On a non-OK status it shows that status's
 * image and text, and it swaps in the required image when the status or any direct child is a
 * RequiredStatus. On an OK or null status it keeps showing the required marker with the
 * validator's message or the default required text. It hides the decoration instead when the flag
 * is off or the validator says the field is not required.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.databinding.fieldassist;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.IRequiredValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationUpdater;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class RequiredControlDecorationUpdater extends ControlDecorationUpdater 
{
	private static String m_message = HostExplorerMessages.msg_required;
	private Image m_requiredImage;
	private IRequiredValidator m_validator;
	/**
	 * Defaults to true, so the no-argument and single-argument constructors keep the required
	 * marker visible while the field is valid.
	 */
	private boolean m_showRequiredOnValidStatus = true;

	public RequiredControlDecorationUpdater()
	{
		this(null);
	}
	
	public RequiredControlDecorationUpdater(IRequiredValidator validator )
	{
		m_requiredImage = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED).getImage();
		m_validator = validator;
	}
	
	public RequiredControlDecorationUpdater(IRequiredValidator validator, boolean showRequiredOnValidStatus )
	{
		m_requiredImage = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED).getImage();
		m_validator = validator;
		m_showRequiredOnValidStatus = showRequiredOnValidStatus;
	}
	
	protected void update(ControlDecoration decoration, IStatus status) 
	{
		if( status != null && status.isOK() == false )
		{
			decoration.setImage(getImage(status));
			decoration.setDescriptionText(getDescriptionText(status));
			decoration.show();
		}
		else if( m_showRequiredOnValidStatus && (m_validator == null || m_validator != null && m_validator.isRequired()) )
		{
			decoration.setImage(m_requiredImage);
			decoration.show();
			String message = m_message;
			if( m_validator != null )
				message = m_validator.getMessage();
			decoration.setDescriptionText(message);
		}
		else
		{
			decoration.hide();
		}
	}
	
	@Override
	protected Image getImage(IStatus status)
	{
		Image result = super.getImage(status);
		if( isRequiredStatus(status))
		{
			result = m_requiredImage;
		}
		return result;
	}
	
	public boolean isRequiredStatus(IStatus status)
	{
		if( status instanceof MultiStatus )
		{
			MultiStatus multiStatus = (MultiStatus)status;
			// Only direct children are checked, so a RequiredStatus nested inside a child
			// MultiStatus is not found.
			for( IStatus childStatus : multiStatus.getChildren() )
			{
				if( childStatus instanceof RequiredStatus )
					return true;
			}
			return false;
		}
		else if( status instanceof RequiredStatus )
		{
			return true;
		}
		
		return false;
	}
	
	public Image createIntensifiedImage(ImageData imageData) 
	{
        // Must run on the UI thread, since Display.getCurrent() returns a display only there.
        Display display = Display.getCurrent();

        RGB[] rgbs = imageData.getRGBs();
        for (int i = 0; i < rgbs.length; i++) {
            // Every palette entry becomes pure red (255, 0, 0), so each pixel of indexed image
            // data is drawn red whatever its original color.
            rgbs[i] = new RGB(255, 0, 0);
        }
        Image image = new Image(display, imageData);

        return image;
    }
}
