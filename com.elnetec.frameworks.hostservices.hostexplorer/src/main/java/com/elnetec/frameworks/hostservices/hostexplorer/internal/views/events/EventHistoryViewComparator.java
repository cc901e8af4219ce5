/*
 * Orders HostServicesEvent rows of the event history table by the current sort column, which by
 * default is the event date in descending order. On each call, compare reads the column name and
 * direction from TableComparator. It compares the matching field of the two events and then flips
 * the sign when the direction is SWT.DOWN. Topic, user and description go through the
 * default-locale collator that the constructor installs, while dates and host URIs use their own
 * compareTo.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.events;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.TableComparator;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Date;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public class EventHistoryViewComparator extends TableComparator {
	/**
	 * Used in place of a null event date, so undated events sort as the instant new Date(0)
	 * instead of failing in compareTo.
	 */
	private final static Date EPOCH_DATE = new Date(0);

	public EventHistoryViewComparator() {
		this(HostExplorerMessages.eventhistoryview_column_name_eventdate,
				SWT.DOWN);
	}

	public EventHistoryViewComparator(String columnName, int sortDirection) {
		super(columnName, sortDirection);
		// Sets the collator that compare uses for the text columns; the cast throws
		// ClassCastException if the default-locale Collator is not a RuleBasedCollator.
		setRuleBasedCollator((RuleBasedCollator) Collator.getInstance());
	}

	@Override
	public int compare(Viewer viewer, Object element1, Object element2) {
		// Stays 0 when either element is not a HostServicesEvent or the column name matches no
		// branch, so such pairs are treated as equal.
		int rc = 0;

		if ((element1 instanceof HostServicesEvent)
				&& (element2 instanceof HostServicesEvent)) {
			HostServicesEvent hsEvent1 = (HostServicesEvent) element1;
			HostServicesEvent hsEvent2 = (HostServicesEvent) element2;

			String sortColumnName = getSortColumnName();

			// Every branch except the description branch matches the column name ignoring case;
			// the description branch uses exact equals.
			if (sortColumnName
					.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventtopic)) {
				String eventTopic1 = hsEvent1.getTopic();
				String eventTopic2 = hsEvent2.getTopic();

				rc = m_ruleBasedCollator.compare(eventTopic1, eventTopic2);
			} else if (sortColumnName
					.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventdate)) {
				Date eventDate1 = hsEvent1.getDate();
				eventDate1 = (eventDate1 == null ? EPOCH_DATE : eventDate1);

				Date eventDate2 = hsEvent2.getDate();
				eventDate2 = (eventDate2 == null ? EPOCH_DATE : eventDate2);

				rc = eventDate1.compareTo(eventDate2);
			} else if (sortColumnName
					.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventuser)) {
				String eventUserID1 = hsEvent1.getUserID();
				String eventUserID2 = hsEvent2.getUserID();

				rc = m_ruleBasedCollator.compare(eventUserID1, eventUserID2);
			} else if (sortColumnName
					.equals(HostExplorerMessages.eventhistoryview_column_name_eventdescription)) {
				// The description comes from the event property "EVENT_DESCRIPTION" and is cast to
				// String, so a non-String value there throws ClassCastException.
				String eventDescription1 = (String) hsEvent1.getProperty("EVENT_DESCRIPTION");
				String eventDescription2 = (String) hsEvent2.getProperty("EVENT_DESCRIPTION");
				
				rc = m_ruleBasedCollator.compare(eventDescription1, eventDescription2);
			} else if (sortColumnName
					.equalsIgnoreCase(HostExplorerMessages.eventhistoryview_column_name_eventhost)) {
				IHostURI hostURI1 = hsEvent1.getHostURI();
				IHostURI hostURI2 = hsEvent2.getHostURI();
				
				// If either host URI is null, rc stays 0 and the two events count as equal.
				if ((hostURI1 != null) && (hostURI2 != null)) {
					rc = hostURI1.compareTo(hostURI2);
				}
			}
		}

		// If the the sort mode is DESC, then invert the compare result
		// value
		if (getSortDirection() == SWT.DOWN) {
			// With SWT.DOWN a result of -1 (first date earlier) becomes 1, so later events sort
			// ahead of earlier ones.
			rc *= -1;
		}

		return rc;
	}

}
