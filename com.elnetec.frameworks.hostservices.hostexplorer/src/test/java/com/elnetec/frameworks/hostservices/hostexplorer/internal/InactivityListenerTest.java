package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.lang.reflect.Field;

import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;

import org.junit.jupiter.api.Test;

/**
 * What the inactivity listener counts as activity: besides key and mouse events, the read and
 * write activity events of a tracked host.
 */
class InactivityListenerTest
{
	/** The last event time that the inactivity check compares with the one it saw before. */
	private static int lastEventTime(InactivityListener listener) throws Exception
	{
		Field f = InactivityListener.class.getDeclaredField("m_currentMouseKeyboardEventTime"); //$NON-NLS-1$
		f.setAccessible(true);
		return f.getInt(listener);
	}

	@Test
	void hostReadAndWriteActivityCountAsActivity() throws Exception
	{
		InactivityListener listener = InactivityListener.getInstance();
		for (String topic : new String[] { "HCI_READ_ACTIVITY_EVENT", "HCI_WRITE_ACTIVITY_EVENT" }) //$NON-NLS-1$ //$NON-NLS-2$
		{
			int before = lastEventTime(listener);
			Thread.sleep(5);
			listener.handleEvent(new HostServicesEvent(topic));
			assertNotEquals(before, lastEventTime(listener), topic);
		}
	}
}
