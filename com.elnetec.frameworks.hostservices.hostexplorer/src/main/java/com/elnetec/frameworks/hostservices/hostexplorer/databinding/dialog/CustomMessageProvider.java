/*
 * Reports a blank required field as information rather than an error, and keeps the base
 * provider's message type in every other case.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.databinding.dialog;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.util.RequiredStatus;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.dialog.ValidationMessageProvider;
import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * A custom message provider that reports an empty required field as information instead of an error
 */
public class CustomMessageProvider extends ValidationMessageProvider 
{ 
	private static final String EMPTY_STRING = "";  //$NON-NLS-1$
	
	@Override
	public int getMessageType(ValidationStatusProvider statusProvider)
	{
		int messageType = super.getMessageType(statusProvider);
		
		if( statusProvider instanceof Binding )
		{
			Binding binding = (Binding)statusProvider;
			IStatus status = binding.getValidationStatus().getValue();
			if( status.matches(IStatus.ERROR) )
			{
				IObservableValue target = (IObservableValue) binding.getTarget();
				// Both conditions must hold. A required-code error on a field that already has
				// text stays an error, and so does any other error on an empty field. The value is
				// compared with the empty string, so a null target value does not qualify.
				if( EMPTY_STRING.equals(target.getValue()) && status.getCode() == RequiredStatus.REQUIRED )
					messageType = IMessageProvider.INFORMATION;
			}
		}
		
		return messageType;
	}
}
