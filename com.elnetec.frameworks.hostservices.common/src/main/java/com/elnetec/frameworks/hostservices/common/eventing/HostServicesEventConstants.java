package com.elnetec.frameworks.hostservices.common.eventing;

/**
 * Contains constants to clients to identify publications and subscriptions
 * using the HostServicesEventService.
 * 
 */
public class HostServicesEventConstants {
    /**
     * Event topic published by either Host UI or the ListenerThread when a mainframe user connects 
     * to a host after login.
     */
    public static final String HOST_UI_USER_CONNECT_EVENT = "HOST_UI_USER_CONNECT_EVENT";   //$NON-NLS-1$
    
    //The following 5 constants are used with the HOST_UI_USER_CONNECT_EVENT to identify a user's current status.
    public static final String ENDEVOR_LOGIN = "Endevor Login"; //$NON-NLS-1$
    /**
     * The trailing colon is part of the value, so a label and a key built from these strings must
     * use them exactly as written. HOST and PORT carry no colon.
     */
    public static final String JOB_NAME = "Job Name:"; //$NON-NLS-1$
    public static final String JOB_ID = "Job ID:"; //$NON-NLS-1$
    public static final String HOST = "Host"; //$NON-NLS-1$
    public static final String PORT = "Port"; //$NON-NLS-1$
    
    
    /**
     * Event topic published by Host UI code when a mainframe user disconnects 
     * from a host.
     */
    public static final String HOST_UI_USER_DISCONNECT_EVENT = "HOST_UI_USER_DISCONNECT_EVENT";   //$NON-NLS-1$

    /**
     * Event topic published by Host UI code when a mainframe user has exceeded 
     * the inactivity time out limit.
     */
    public static final String INACTIVITY_TIMEOUT_EVENT = "INACTIVITY_TIMEOUT_EVENT";
    
    /** Event topic published by Host UI code when a mainframe user successfully logs in. */
    public static final String HOST_LOGIN_EVENT = "HOST_LOGIN_EVENT"; //$NON-NLS-1$

    /** Event topic published by Host UI code when a mainframe user successfully logs off. */
    public static final String HOST_LOGOFF_EVENT = "HOST_LOGOFF_EVENT"; //$NON-NLS-1$

    /** Event topic published by Host UI code when a mainframe user creates a new host connection or modifies a previous one. */
    public static final String HOST_UPDATE_EVENT = "HOST_UPDATE_EVENT"; //$NON-NLS-1$

    /** Event topic published when either Host UI or Server Level changes occur to the HostFilterList.  */
    public static final String HOSTFILTERLIST_MODIFIED_EVENT = "HOSTFILTERLIST_MODIFIED_EVENT"; //$NON-NLS-1$

    /** Event topic published when either Host UI or Server Level changes occur to the HostList. */
    public static final String HOSTLIST_MODIFIED_EVENT = "HOSTLIST_MODIFIED_EVENT"; //$NON-NLS-1$

    /** Event topic published by Host UI code when the hci.properties file is modified. */
    public static final String SERVER_UPDATE_EVENT = "SERVER_UPDATE_EVENT"; //$NON-NLS-1$
    
    /** Event topic published by Host UI code when logon
     *  or refresh of an existing login results in a time out
     *  connecting to the host.
     */
    public static final String SOCKET_TIMEOUT_EVENT = "SOCKET_TIMEOUT_EVENT";

    /** General 3270 client/host connection event.*/
    public static final String HCI_CONNECT_EVENT = "HCI_CONNECT_EVENT";
    
    /** General 3270 client/host disconnect event.*/
    public static final String HCI_DISCONNECT_EVENT = "HCI_DISCONNECT_EVENT";
    
    /** General 3270 client/host connection status changed event.*/
    public static final String HCI_NOTIFY_EVENT = "HCI_NOTIFY_EVENT";
    

    /** General 3270 system command event.*/
    public static final String HCI_SYSCMD_EVENT = "HCI_SYSCMD_EVENT";
    
    /** Inactivity event possibly used to ping the host, keep
     * session alive.*/
    public static final String HCI_INACTIVITY_PING_EVENT = "HCI_INACTIVITY_PING";
    
    /** General 3270 socket read event produced when data is read.*/
    public static final String HCI_READ_ACTIVITY_EVENT = "HCI_READ_ACTIVITY_EVENT";
    
    /** General 3270 socket write event produced when data is written.*/
    public static final String HCI_WRITE_ACTIVITY_EVENT = "HCI_WRITE_ACTIVITY_EVENT";
    
    /** General 3270 search event.*/
    public static final String HCI_SEARCH_RESULTS_EVENT = "SEARCH_RESULTS";
    
    /** General 3270 startUserProgram event*/
    public static final String HCI_USER_PROGRAM_EVENT = "HCI_USER_PROGRAM_EVENT";
    
    /** Copy set 'copy_strategy' change event.*/
    public static final String COPY_STRATEGY_CHANGE_EVENT = "COPY_STRATEGY_CHANGE_EVENT"; //$NON-NLS-1$
    
    /** Copy set ui field informational message event.*/
    public static final String COPY_SET_MESSAGE = "COPY_SET_MESSAGE"; //$NON-NLS-1$

    /** Copy set ui edit field error message event.*/
    public static final String COPY_SET_ERROR_MESSAGE = "COPY_SET_ERROR_MESSAGE";  //$NON-NLS-1$
    
    /** Event for validating the copy set type, category, copy_num, first_include, last_include text edit fields. 
     */
    public static final String COPY_VALIDATE_EVENT = "COPY_VALIDATE_EVENT";  //$NON-NLS-1$

    /** Event for informing the active editor that a copy set validation operation is complete.
     */
    public static final String COPY_COMPLETION_EVENT = "COPY_COMPLETION_EVENT";  //$NON-NLS-1$
    
    /** Property key used for user defined data in a publication.
     */
    public static final String COPY_DATA = "COPY_DATA";  //$NON-NLS-1$

		/** Property key used for the date of a HostServicesEvent, see HostServicesEvent.getDate().
		 */
		public static final String EVENT_DATE = "EVENT_DATE";  //$NON-NLS-1$

		
		// Property key used for the same eventBroker published event.
		public static final String EVENT_HOST_CONNECTIONS = "EVENT_HOST_CONNECTIONS";; //$NON-NLS-1$
		// Property key indicating the mainframe userId
		public static final String EVENT_USER_ID = "EVENT_USER_ID"; //$NON-NLS-1$ 
		// Property key indicating the server HostURI reference
		public static final String EVENT_HOST_URI = "EVENT_HOST_URI"; //$NON-NLS-1$ 
		// Property key used to hold event specific data.
		public static final String EVENT_DATA = "EVENT_DATA"; //$NON-NLS-1$
		// Property key used to hold event category.
		public static final String EVENT_CATEGORY = "EVENT_CATEGORY"; //$NON-NLS-1$ 
		// Property key used to hold event filter name.
		public static final String EVENT_FILTER_NAME = "EVENT_FILTER_NAME"; //$NON-NLS-1$ 
		// Property key used to hold a description event.
		public static final String EVENT_DESCRIPTION = "EVENT_DESCRIPTION"; //$NON-NLS-1$
		// Property key used to hold a timestamp of an event.
		public static final String EVENT_TIMESTAMP = "EVENT_TIMESTAMP"; //$NON-NLS-1$
		// Property key used to hold at the event message.
		public static final String EVENT_MESSAGE = "EVENT_MESSAGE"; //$NON-NLS-1$
		
		/**
		 * Property keys for the resource URI before and after a rename. HostServicesEvent looks up
		 * properties by exact, case-sensitive string, so a publisher and its listeners must use
		 * these constants rather than retyped text. Unlike topics, property keys are not
		 * uppercased anywhere in the event classes.
		 */
		public static final String RENAME_OLD_RESOURCE_URI = "RENAME_OLD_RESOURCE_URI";
		public static final String RENAME_NEW_RESOURCE_URI = "RENAME_NEW_RESOURCE_URI";
		// Property key used to hold event specific data.
				public static final String EVENT_TPID = "EVENT_TPID"; //$NON-NLS-1$
		// Property key used to hold event specific data.
		public static final String EVENT_CMDID = "EVENT_CMDID"; //$NON-NLS-1$
		// Property key used to hold event specific data.
		public static final String EVENT_CHANNEL_NAME = "EVENT_CHANNEL_NAME"; //$NON-NLS-1$
		// Constant used in an event topic to indicate all events.
		public static final String EVENT_ALL_TOPICS = "*"; //$NON-NLS-1$
		
		/**
		 * Property used to indicate the program statement generating a user program event.
		 */
		public static final String USER_PROGRAM_EVENT_TYPE = "USER_PROGRAM_EVENT_TYPE";  //$NON-NLS-1$
		/**
		 * Property used to indicate the program name.
		 */
		public static final String USER_PROGRAM_EVENT_PROGRAM_NAME = "USER_PROGRAM_EVENT_PROGRAM_NAME";  //$NON-NLS-1$
		/**
		 * Property used to indicate the program return code.
		 */
		public static final String USER_PROGRAM_EVENT_PROGRAM_RETURN_CODE = "USER_PROGRAM_EVENT_PROGRAM_RETURN_CODE";  //$NON-NLS-1$
		/**
		 * Property used to indicate an end of program event type.
		 */
		public static final String USER_PROGRAM_EVENT_TYPE_EOP = "USER_PROGRAM_EVENT_TYPE_EOP";  //$NON-NLS-1$
		/**
		 * Event for end of analyze event
		 */
		public static final String ANALYZE_PROGRAM_EVENT = "ANALYZE_PROGRAM_EVENT"; //$NON-NLS-1$	
		/**
		 * Event for end of copybooks download event
		 */
		public static final String COPYBOOKS_DOWNLOAD_EVENT = "COPYBOOKS_DOWNLOAD_EVENT"; //$NON-NLS-1$	

}
