/*
 * Labels viewer elements: a KeyValuePair shows its display name, and anything else falls back to
 * the base label provider's text.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.databinding.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * LabelProvider used for all KeyValuePair objects
 */
public class KeyValueLabelProvider extends LabelProvider {
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		String result = null;

		if (element instanceof KeyValuePair) {
			KeyValuePair pair = (KeyValuePair) element;
			// The display name is used as is, so a null display name gives a null label.
			result = pair.getDisplayName();
		} else {
			result = super.getText(element);
		}

		return result;
	}
}
