package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Action based Toolbar that is responsible for handling
 * dataset filtering based on dataset type. Filtering based upon dataset type is done
 * through Toggle Actions. Using the Toggled Actions defined in this class the files
 * can be shown or hidden from a Files listing view.
 *
 */
public class DatasetTypeToggleToolBar extends AbstractResourceTypeToggleToolBar
{
	/** partitioned dataset resource type */
	public final static int PDS = 1;
	/** sequential dataset resource type */
	public final static int SEQUENTIAL = 2;
	/** ddio dataset resource tyoe */
	public final static int DDIO = 4;
	/** vsam dataset resource type */
	public final static int VSAM = 8;
	/** iam dataset resource type */
	public final static int IAM = 16;
	/** other dataset resource type */
	public final static int OTHER = 32;
	/** migrated dataset resource tye */
	public final static int MIGRATED = 64;
	/** gdg base resource type */
	public final static int GDGBASE = 128;	
	/** mask with all dataset resource types enabled */
	public final static int ALL = 255;

	/**
	 * Maps the type codes to the flag bits above. Several codes share one bit, so VSAM-E, VSAM-K
	 * and VSAM-L all give VSAM, and a bit cannot be turned back into a single code.
	 */
	public static final Map<String, Integer> RESOURCE_TYPE_MAP = new HashMap<String, Integer>(9);
	static {
		RESOURCE_TYPE_MAP.put("PDS", PDS);
		RESOURCE_TYPE_MAP.put("SEQ", SEQUENTIAL);
		RESOURCE_TYPE_MAP.put("DDIO", DDIO);
		RESOURCE_TYPE_MAP.put("VSAM-E", VSAM);
		RESOURCE_TYPE_MAP.put("VSAM-K", VSAM);
		// Each code may appear once as a key; a second put with the same code would replace the
		// earlier bit.
		RESOURCE_TYPE_MAP.put("VSAM-R", VSAM);
		RESOURCE_TYPE_MAP.put("VSAM-L", VSAM);
		RESOURCE_TYPE_MAP.put("IAM", IAM);
		RESOURCE_TYPE_MAP.put("OTHER", OTHER);
		RESOURCE_TYPE_MAP.put("MIGR", MIGRATED);
		RESOURCE_TYPE_MAP.put("GDG", GDGBASE);
	}

	/**
	 * Constructs an instance of <code>DatasetTypeToggleToolbar</code> based on the parent composite
	 * passed in at construction time along with the types of dataset toggle buttons to display
	 * and the initial state/position the toggle buttons should be placed in.
	 * 
	 * @param parent the parent composite that will contain the ToggleToolBar Control
	 * @param types the filter types that the ToggleToolBar should display
	 * @param initialToggleState the initial state of the toggle buttons
	 */
	public DatasetTypeToggleToolBar(
		Composite parent,
		int types,
		int initialToggleState) {
		// The types mask selects which buttons exist, and initialToggleState gives their starting
		// state.
		super(parent, types, initialToggleState);
	}

	/**
	 * Adds the available action toggle buttons to toolbar manager based on the filter types to display
	 * and the state of the toggle buttons.
	 * 
	 * @param tbManager the tool bar manager
	 */
	@Override
	protected void addToggleActions(ToolBarManager tbManager) {
		// Each bit of resourceTypes is tested on its own. With ALL (255 = 1+2+4+...+128) every
		// button is added, and with 0 none is. Buttons appear in the order of these calls, not in
		// bit order, so VSAM comes before DDIO.
		if ((resourceTypes & PDS) == PDS)
			addAction(tbManager, PDS, "PDS", HostExplorerMessages.label_pds);
		if ((resourceTypes & SEQUENTIAL) == SEQUENTIAL)
			addAction(tbManager, SEQUENTIAL, "SEQ",HostExplorerMessages.label_sequential);
		if ((resourceTypes & VSAM) == VSAM)
			addAction(tbManager, VSAM, "VSAM", HostExplorerMessages.label_vsam);
		if ((resourceTypes & DDIO) == DDIO)
			addAction(tbManager, DDIO, "DDIO", HostExplorerMessages.label_ddio);
		if ((resourceTypes & IAM) == IAM)
			addAction(tbManager, IAM, "IAM", HostExplorerMessages.label_iam);
		if ((resourceTypes & OTHER) == OTHER)
			addAction(tbManager, OTHER, "OTHER", HostExplorerMessages.label_other);
		if ((resourceTypes & MIGRATED) == MIGRATED)
			addAction(tbManager, MIGRATED, "MIGR", HostExplorerMessages.label_migrated);
		if ((resourceTypes & GDGBASE) == GDGBASE)
			addAction(tbManager, GDGBASE, "GDG", HostExplorerMessages.label_gdg);
	}		
}
