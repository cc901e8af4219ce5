package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.notification;

import org.eclipse.jface.preference.IPreferencePage;

/**
 *  The purpose of this interface is to allow the main NotificationPreferencePage
 *  class to notify the individual pages when any of the buttons in the preference
 *  page are pushed.
 */
public interface INotificationPreferencePage extends IPreferencePage {

	
	/**
	 * This interface should be implemented so that the notification
	 * preference page can notify the subpage that the defaults button was
	 * pushed.
	 */
	public void performDefaults();

}
