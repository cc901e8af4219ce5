package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ddio.model;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelObject;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel;

import java.util.Properties;

/**
 * Model for maintaining state for allocating the DDIO data sets.
 */
public class AllocateDDIOModel extends ModelObject implements IAllocateDatasetModel {
	// Property Names
	public static final String PROP_SDDSN = "sdDSN";
	/**
	 * These are the names used in property change events, matching the field names. They are not
	 * the keys written by toProperties.
	 */
	public static final String PROP_DBDSN = "dbDSN";
	public static final String PROP_SDVOLUME = "sdVolume";
	public static final String PROP_DBVOLUME = "dbVolume";
	public static final String PROP_SELECTEDSDSPACEUNITS = "selectedSDSpaceUnits";
	public static final String PROP_SDPRIMARY = "sdPrimary";
	public static final String PROP_DBPRIMARY = "dbPrimary";
	public static final String PROP_SELECTEDDBSPACEUNITS = "selectedDBSpaceUnits";
	public static final String PROP_DBMEMCOUNT = "dbMemCount";
	public static final String PROP_UNITS = "units";
	public static final String PROP_MANAGEMENTCLASS = "managementClass";
	public static final String PROP_DATACLASS = "dataClass";
	public static final String PROP_STORAGECLASS = "storageClass";

	/** Default primary unit */
	public static final Integer DEFAULT_PRIMARY = 1;

	// Model data
	private String sdDSN 		= "";
	private String dbDSN 		= "";
	private String sdVolume 	= "";
	private String dbVolume 	= "";
	/**
	 * Instance fields are initialized after the static fields, so UNIT_CYLINDERS is already set
	 * here even though it is declared further down.
	 */
	private KeyValuePair selectedSDSpaceUnits = UNIT_CYLINDERS;
	private KeyValuePair selectedDBSpaceUnits = UNIT_CYLINDERS;
	private Integer sdPrimary	= DEFAULT_PRIMARY; 
	private Integer dbPrimary	= DEFAULT_PRIMARY;
	/**
	 * When unset, this reaches the host as "-1", as set up in toProperties.
	 */
	private Integer dbMemCount	= null;
	private String managementClass	= ""; 
	private String dataClass 		= "";
	private String storageClass 	= "";

	/**
	 * getUnit matches these names exactly and is case sensitive.
	 */
	public static final String TRACKS_NAME = "TRKS"; //$NON-NLS-1$
	protected static final String TRACKS_DISPLAY_NAME = HostExplorerMessages.allocate_data_tracks;
	protected static final String CYLINDERS_NAME = "CYLS"; //$NON-NLS-1$
	protected static final String CYLINDERS_DISPLAY_NAME = HostExplorerMessages.allocate_data_cylinders;
	protected static final String RECORDS_NAME = "RECS"; //$NON-NLS-1$
	protected static final String RECORDS_DISPLAY_NAME = HostExplorerMessages.allocate_data_records;

	/** No selection. */
	public static KeyValuePair UNIT_NONE = new KeyValuePair("", ""); //$NON-NLS-1$ //$NON-NLS-2$

	/** Tracks are units of size. */
	public static KeyValuePair UNIT_TRACKS = new KeyValuePair(TRACKS_NAME, TRACKS_DISPLAY_NAME);

	/** Cylinders are units of size. */
	public static KeyValuePair UNIT_CYLINDERS = new KeyValuePair(CYLINDERS_NAME, CYLINDERS_DISPLAY_NAME);

	/** Records are units of size. */
	public static KeyValuePair UNIT_RECORDS = new KeyValuePair(RECORDS_NAME, RECORDS_DISPLAY_NAME);

	/**
	 * The order here is the order the choices are offered. getUnits returns this same array, not a
	 * copy.
	 */
	private KeyValuePair[] units = {UNIT_TRACKS, UNIT_CYLINDERS, UNIT_RECORDS};


	/**
	 * Gets the model's DDIO source library data set name.
	 * 
	 * @return	The model's DDIO source library data set name. It will not be 
	 * 			<code>null</code>.
	 */
	public String getSdDSN()
	{
		return sdDSN;
	}

	/**
	 * Sets the model's DDIO source library data set name.
	 * 
	 * @param sdDSN The model's DDIO source library data set name.
	 */
	public void setSdDSN(String sdDSN)
	{
		String oldValue = this.sdDSN;
		// The setters trim their input, so a null argument throws NullPointerException. This is
		// what keeps the getters' non-null promise true.
		this.sdDSN = sdDSN.trim();
		propertyChangeSupport.firePropertyChange(PROP_SDDSN, oldValue, this.sdDSN);
	}

	/**
	 * Gets the model's DDIO database library data set name.
	 * 
	 * @return	The model's DDIO database library data set name. It will not be 
	 * 			<code>null</code>.
	 */
	public String getDbDSN()
	{
		return dbDSN;
	}

	/**
	 * Sets the model's DDIO database library data set name.
	 * 
	 * @param dbDSN The model's DDIO database library data set name.
	 */
	public void setDbDSN(String dbDSN)
	{
		String oldValue = this.dbDSN;
		this.dbDSN = dbDSN.trim();
		propertyChangeSupport.firePropertyChange(PROP_DBDSN, oldValue, this.dbDSN);
	}
	/**
	 * Gets the model's DDIO source library data set volume serial.
	 * 
	 * @return	The model's DDIO source library data set volume serial. It will not be 
	 * 			<code>null</code>.
	 */
	public String getSdVolume()
	{
		return sdVolume;
	}

	/**
	 * Sets the model's DDIO source library data set volume serial.
	 * 
	 * @param sdVolume The model's DDIO source library data set volume serial.
	 */
	public void setSdVolume(String sdVolume)
	{
		String oldValue = this.sdVolume;
		this.sdVolume = sdVolume.trim();
		propertyChangeSupport.firePropertyChange(PROP_SDVOLUME, oldValue, this.sdVolume);
	}
	/**
	 * Gets the model's DDIO database library data set volume serial.
	 * 
	 * @return	The model's DDIO database library data set volume serial. It will not be 
	 * 			<code>null</code>.
	 */
	public String getDbVolume()
	{
		return dbVolume;
	}

	/**
	 * Sets the model's DDIO database library data set volume serial.
	 * 
	 * @param dbVolume The model's DDIO database library data set volume serial.
	 */
	public void setDbVolume(String dbVolume)
	{
		String oldValue = this.dbVolume;
		this.dbVolume = dbVolume.trim();
		propertyChangeSupport.firePropertyChange(PROP_DBVOLUME, oldValue, this.dbVolume);
	}
	/**
	 * Gets the model's content for sdPrimary.
	 * 
	 * @return	The model's sdPrimary. It may be <code>null</code>.
	 */
	public Integer getSdPrimary()
	{
		return sdPrimary;
	}

	/**
	 * Sets the model's sdPrimary
	 * 
	 * @param  sdPrimary
	 */
	public void setSdPrimary(Integer sdPrimary)
	{
		Integer oldValue = this.sdPrimary;
		// Null is accepted here. toProperties sends an unset primary as "-1".
		this.sdPrimary = sdPrimary;
		propertyChangeSupport.firePropertyChange(PROP_SDPRIMARY, oldValue, this.sdPrimary);
	}
	/**
	 * Gets the model's content dbPrimary
	 * 
	 * @return	The dbPrimary. It may be <code>null</code>.
	 */
	public Integer getDbPrimary()
	{
		return dbPrimary;
	}

	/**
	 * Sets the model's dbPrimary
	 * 
	 * @param dbPrimary
	 */
	public void setDbPrimary(Integer dbPrimary)
	{
		Integer oldValue = this.dbPrimary;
		this.dbPrimary = dbPrimary;
		propertyChangeSupport.firePropertyChange(PROP_DBPRIMARY, oldValue, this.dbPrimary);
	}
	/**
	 * Gets the model's dbMemCount
	 * 
	 * @return	The model's dbMemCount. It may be <code>null</code>.
	 */
	public Integer getDbMemCount()
	{
		return dbMemCount;
	}

	/**
	 * Sets the model's dbMemCount
	 * 
	 * @param dbMemCount
	 */
	public void setDbMemCount(Integer dbMemCount)
	{
		Integer oldValue = this.dbMemCount;
		this.dbMemCount = dbMemCount;
		propertyChangeSupport.firePropertyChange(PROP_DBMEMCOUNT, oldValue, this.dbMemCount);
	}
	/**
	 * Gets the model's management class.
	 * 
	 * @return	The model's management class. It will not be 
	 * 			<code>null</code>.
	 */
	public String getManagementClass()
	{
		return managementClass;
	}

	/**
	 * Sets the model's management class
	 * 
	 * @param managementClass
	 */
	public void setManagementClass(String managementClass)
	{
		String oldValue = this.managementClass;
		this.managementClass = managementClass.trim();
		propertyChangeSupport.firePropertyChange(PROP_MANAGEMENTCLASS, oldValue, this.managementClass);
	}

	/**
	 * Gets the model's data class.
	 * 
	 * @return	The model's data class. It will not be 
	 * 			<code>null</code>.
	 */
	public String getDataClass()
	{
		return dataClass;
	}

	/**
	 * Sets the model's data class
	 * 
	 * @param dataClass
	 */
	public void setDataClass(String dataClass)
	{
		String oldValue = this.dataClass;
		this.dataClass = dataClass.trim();
		propertyChangeSupport.firePropertyChange(PROP_DATACLASS, oldValue, this.dataClass);
	}

	/**
	 * Gets the model's storage class.
	 * 
	 * @return	The model's storage class. It will not be 
	 * 			<code>null</code>.
	 */
	public String getStorageClass()
	{
		return storageClass;
	}

	/**
	 * Sets the model's storage class
	 * 
	 * @param storageClass
	 */
	public void setStorageClass(String storageClass)
	{
		String oldValue = this.storageClass;
		this.storageClass = storageClass.trim();
		propertyChangeSupport.firePropertyChange(PROP_STORAGECLASS, oldValue, this.storageClass);
	}

	/**
	 * Gets the available values for the model's space units. <tt>UNIT_NONE</tt>
	 * is not considered a valid selection.
	 * 
	 * @return	An array of the available values for the model's space units. It
	 * 			will not be <code>null</code>.
	 */
	public KeyValuePair[] getUnits()
	{
		return units;
	}

	/**
	 * Gets the model's user selected value for space units.
	 * 
	 * @return	The model's user selected value for space units. It may be null
	 */
	public KeyValuePair getSelectedSDSpaceUnits()
	{
		return selectedSDSpaceUnits;
	}

	/**
	 * Sets the model's user selected value for space units.
	 * 
	 * @param  units	The name of the selected unit.
	 */
	public void setSelectedSDSpaceUnits(String units)
	{
		// An unknown name selects UNIT_NONE instead of failing. For example, "cyls" or "CYL" gives
		// UNIT_NONE, while " CYLS " gives UNIT_CYLINDERS.
		setSelectedSDSpaceUnits(getUnit(units.trim()));
	}

	/**
	 * Sets the model's user selected value for space units.
	 * 
	 * @param selectedSDSpaceUnits  
	 */
	public void setSelectedSDSpaceUnits(KeyValuePair selectedSDSpaceUnits)
	{
		KeyValuePair oldValue = this.selectedSDSpaceUnits;
		// Null is accepted here, but toProperties calls getName on this value, so it needs a
		// non-null unit.
		this.selectedSDSpaceUnits = selectedSDSpaceUnits;
		propertyChangeSupport.firePropertyChange(PROP_SELECTEDSDSPACEUNITS, oldValue, this.selectedSDSpaceUnits);
	}

	/**
	 * Gets the model's user selected value for space units.
	 * 
	 * @return	The model's user selected value for space units. It may be null
	 */
	public KeyValuePair getSelectedDBSpaceUnits()
	{
		return selectedDBSpaceUnits;
	}

	/**
	 * Sets the model's user selected value for space units.
	 * 
	 * @param  units	The name of the selected unit.
	 */
	public void setSelectedDBSpaceUnits(String units)
	{
		setSelectedDBSpaceUnits(getUnit(units.trim()));
	}

	/**
	 * Sets the model's user selected value for space units.
	 * 
	 * @param selectedDBSpaceUnits	 
	 */
	public void setSelectedDBSpaceUnits(KeyValuePair selectedDBSpaceUnits)
	{
		KeyValuePair oldValue = this.selectedDBSpaceUnits;
		this.selectedDBSpaceUnits = selectedDBSpaceUnits;
		propertyChangeSupport.firePropertyChange(PROP_SELECTEDDBSPACEUNITS, oldValue, this.selectedDBSpaceUnits);
	}

	/**
	 * Gets the unit represented by the specified name.
	 * 
	 * @param  unitName	 The name of the desired unit.
	 * 
	 * @return	The unit represented by the specified name. It will not be 
	 * 			<code>null</code>.
	 */
	private KeyValuePair getUnit(String unitName)
	{
		// UNIT_NONE is the fallback, so the result is never null.
		KeyValuePair unit = UNIT_NONE;

		if (unitName.equals(TRACKS_NAME)) {
			unit = UNIT_TRACKS;
		} else if (unitName.equals(CYLINDERS_NAME)) {
			unit = UNIT_CYLINDERS;
		} else if (unitName.equals(RECORDS_NAME)) {
			unit = UNIT_RECORDS;
		}

		return unit;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel#toProperties()
	 */
	@Override
	public Properties toProperties()
	{
		Properties props = new Properties();

		// These lowercase keys are what the host request uses. The wizard also reads "sddsn" and
		// "dbdsn" back from this map to refresh the tree, so renaming a key breaks that refresh.
		props.put("sddsn", sdDSN.trim());
		props.put("sdvolume", sdVolume.trim());
		// The unit goes to the host by its name, not by its display text.
		props.put("sdspaceunits", selectedSDSpaceUnits.getName().trim());
		// ModelUtils.toString gets "-1" as the text to use for a null number, so an unset primary
		// or member count is sent as "-1".
		props.put("sdprimary", ModelUtils.toString(sdPrimary, "-1"));
		props.put("dbdsn", dbDSN.trim());
		props.put("dbvolume", dbVolume.trim());
		props.put("dbspaceunits", selectedDBSpaceUnits.getName().trim());
		props.put("dbprimary", ModelUtils.toString(dbPrimary, "-1"));
		props.put("dbmemcount", ModelUtils.toString(dbMemCount, "-1"));
		props.put("mngclass", managementClass.trim());
		props.put("dataclass", dataClass.trim());
		props.put("stgclass", storageClass.trim());
	
		return props;
	}

}
