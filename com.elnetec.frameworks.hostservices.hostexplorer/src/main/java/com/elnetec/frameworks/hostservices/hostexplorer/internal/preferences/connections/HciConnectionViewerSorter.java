package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.connections;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts IHCIConnection rows for the connections table by one chosen column, breaking ties by host
 * and then by port. Only the column survives a restart; the direction always starts ascending.
 */
public class HciConnectionViewerSorter extends ViewerSorter {
	/**
	 * Directions are 0 and 1 so flipSortDirection can toggle with 1 - direction. Any other value
	 * given to setSortDirection would not toggle back.
	 */
	public static final int DESCENDING = 1;
	public static final int ASCENDING = 0;

	// Sort column indexes
	private static final int COL_GROUP = 0;
	private static final int COL_DESCRIPTION = 1;
	private static final int COL_HOST = 2;
	private static final int COL_PORT = 3;
	private static final int COL_ENCRYPTION_PROTOCOL = 4;
	
	private int currentColumnIndex = COL_GROUP;
	private int direction;
	
	private final int EQUALS = 0;
	private final int LESS_THAN = -1;
	private final int GREATER_THAN = 1;
	private final String UNGROUPED = HostExplorerMessages.preference_host_connections_group_ungrouped;

	/**
	 * Constructor to initialize the stored sort column and default to
	 * ascending sorting.
	 */
	public HciConnectionViewerSorter() {
		// An unset preference reads as 0, which is COL_GROUP. A stored index outside 0..4 makes
		// compare treat every pair as equal.
		currentColumnIndex = HostExplorer.getPreferenceStore().getInt(
				"hciConnectioneditorSortColumn"); //$NON-NLS-1$
		direction = ASCENDING;
	}

	public int getSortDirection() {
		return direction;
	}
	
	public void setSortDirection(int dir) {
		direction = dir;
	}
	
	public void flipSortDirection() {
		direction = 1 - direction;
	}

	public int getSortColumn() {
		return currentColumnIndex;
	}

	/**
	 * Choosing the current column again reverses the order, and choosing another column restarts
	 * it ascending. Only the column index is persisted.
	 */
	public void setSortColumn(int column) {
		if (currentColumnIndex == column) {
			flipSortDirection();
		} else {
			currentColumnIndex = column;
			direction = ASCENDING;
		}
		
		// Store for later use
		HostExplorer.getPreferenceStore().setValue(
				"hciConnectioneditorSortColumn", //$NON-NLS-1$
				currentColumnIndex);
	}

	public int compare(Viewer viewer, Object e1, Object e2) {
		int result = LESS_THAN;
		
		// Get connection info
		IHCIConnection connection1 = (IHCIConnection) e1;
		IHCIConnection connection2 = (IHCIConnection) e2;

		switch (currentColumnIndex) {
		// A connection is ungrouped when its group name is null, empty or equal, ignoring case, to
		// the localized ungrouped label. Ungrouped rows sort after grouped ones when ascending,
		// and descending negation puts them first.
		case COL_GROUP:
			boolean connection1Ungrouped = false;
			boolean connection2Ungrouped = false;
			// Check if connection is ungrouped
			if (connection1.getGroupName() == null ||
					connection1.getGroupName().length() < 1 ||
					connection1.getGroupName().equalsIgnoreCase(UNGROUPED)) {
				connection1Ungrouped = true;
			} 
			if (connection2.getGroupName() == null ||
					connection2.getGroupName().length() < 1 ||
					connection2.getGroupName().equalsIgnoreCase(UNGROUPED)) {
				connection2Ungrouped = true;
			}

			if (connection1Ungrouped && connection2Ungrouped) {
				result = EQUALS;
			} else if (connection1Ungrouped) {
				result = GREATER_THAN;
			} else if (connection2Ungrouped) {
				result = LESS_THAN;
			}
			
			else {
				// Compare group names
				result = connection1.getGroupName().compareToIgnoreCase(
						connection2.getGroupName());
			}
			// If groups equal, sort by host name and port
			if (result == EQUALS) {
				result = hostPortCompare(connection1, connection2);
			}
			break;
			
		case COL_DESCRIPTION:
			// Compare connection descriptions
			result = connection1.getDescription().compareToIgnoreCase(
					connection2.getDescription());
			// If descriptions equal, sort by host name and port
			if (result == EQUALS) {
				result = hostPortCompare(connection1, connection2);
			}
			break;

		case COL_HOST:
			result = hostPortCompare(connection1, connection2);
			break;

		case COL_ENCRYPTION_PROTOCOL:
			result = connection1.getProtocol().compareToIgnoreCase(
					connection2.getProtocol());
			// If protocols equal, sort by host name and port
			if (result == EQUALS) {
				result = hostPortCompare(connection1, connection2);
			}
			break;
			
		// The ports already match here, so only the host is compared.
		case COL_PORT:
			result = portCompare(connection1, connection2);
			// If ports equal, sort by host name
			if (result == EQUALS) {
				result = connection1.getHost().compareToIgnoreCase(
						connection2.getHost());
			}
			break;
			
		default:
			result = EQUALS;
		}

		// If descending order, flip the direction
		if (direction == DESCENDING && result != EQUALS) {
			result = -result;
		}
		return result;
	}
	
	/**
	 * Utility method to compare by host then port.  This compare functionality
	 * is used as secondary sort for multiple columns.
	 *  
	 * @param connection1
	 * @param connection2
	 * @return negative if less than, 0 if equal, positive if greater
	 */
	private int hostPortCompare(IHCIConnection connection1, IHCIConnection connection2) {
		// Compare host names
		int result = connection1.getHost().compareToIgnoreCase(
				connection2.getHost());

		// If hosts equal, sort by port
		if (result == EQUALS) {
			result = portCompare(connection1,connection2);
		}
		
		return result;
	} 
	
	/**
	 * Compares numeric port values.
	 * @param connection1
	 * @param connection2
	 * @return -1 if less than, 0 if equal, 1 if greater
	 */
	private int portCompare(IHCIConnection connection1, IHCIConnection connection2) {
		Integer port1 = new Integer(connection1.getPort());
		// Integer.compareTo gives -1, 0 or 1.
		return port1.compareTo(new Integer(connection2.getPort()));
	}
	
}
