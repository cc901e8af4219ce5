package com.elnetec.frameworks.hostservices.hostexplorer.databinding.util;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.jface.databinding.swt.ISWTObservable;
import org.eclipse.jface.databinding.viewers.IViewerObservable;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * Binding helper methods
 */
public class BindUtil
{
	/**
	 * @param observable an observable of a widget or a viewer
	 * @return the control behind the observable, or null if it observes no control
	 */
	public static Control findControl(IObservable observable)
	{
		if (observable instanceof ISWTObservable)
		{
			Widget widget = ((ISWTObservable) observable).getWidget();
			if (widget instanceof Control)
				return (Control) widget;
		}
		else if (observable instanceof IViewerObservable)
		{
			return ((IViewerObservable) observable).getViewer().getControl();
		}
		return null;
	}
}
