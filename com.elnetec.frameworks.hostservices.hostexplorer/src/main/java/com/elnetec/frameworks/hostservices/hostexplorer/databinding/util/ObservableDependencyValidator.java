/*
 * Pushes each listed binding's target value to the model whenever one observable changes, so
 * bindings that depend on that observable are re-run. It registers itself as a value-change
 * listener when constructed and unregisters in dispose, which also runs when the observable itself
 * is disposed.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.databinding.util;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.DisposeEvent;
import org.eclipse.core.databinding.observable.IDisposeListener;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;

/**
 * Ensures that if the observable changes, that the bindings will have their target values synced to the model
 */
public class ObservableDependencyValidator implements IValueChangeListener 
{
	IObservableValue m_observable;
	Binding[] m_bindings;
	
	private IDisposeListener disposeListener = new IDisposeListener() {
		public void handleDispose(DisposeEvent staleEvent) {
			dispose();
		}
	};
	
	public static ObservableDependencyValidator create(IObservableValue observable, Binding... bindings )
	{
		return new ObservableDependencyValidator( observable, bindings);
	}
	
	public ObservableDependencyValidator( IObservableValue observable, Binding[] bindings)
	{
		m_observable = observable;
		m_bindings = bindings;
		observable.addValueChangeListener(this);
		observable.addDisposeListener(this.disposeListener);
	}
	public void handleValueChange(ValueChangeEvent event) 
	{
		for( Binding binding : m_bindings )
		{
			// Each change of the observable runs a full target-to-model update, with validation
			// and conversion, for every binding in the array, in array order.
			binding.updateTargetToModel();
		}
	}
	
	/**
	 * removes the value change listener and disposes of this object
	 */
	public void dispose()
	{
		// Clearing the observable makes repeated calls do nothing.
		if( m_observable != null )
		{
			m_observable.removeDisposeListener(this.disposeListener);
			m_observable.removeValueChangeListener(this);
			m_observable = null;
		}
	}
}
