package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.model;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelObject;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.NullElement;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel;

import java.util.Properties;

/**
 * Object instance that holds the model for the Allocate VSAM Dataset wizard
 * page. The model values are stored as {@link KeyValuePair} objects. The
 * "value" part of each {@link KeyValuePair} should contain a human-readable
 * string and the "name" part should contain the value.
 */
public class AllocateVSAMModel extends ModelObject implements IAllocateDatasetModel {
	/**
	 * Each name matches the bean property of its getter and setter, such as clusterType for
	 * getClusterType and setClusterType. It is the property name sent with each change event.
	 */
	public static final String PROP_CLUSTERTYPE = "clusterType"; //$NON-NLS-1$
	public static final String PROP_CLUSTERNAME = "clusterName"; //$NON-NLS-1$
	public static final String PROP_DATANAME = "dataName"; //$NON-NLS-1$
	public static final String PROP_INDEXNAME = "indexName"; //$NON-NLS-1$
	public static final String PROP_SELECTEDUNITS = "selectedUnits"; //$NON-NLS-1$
	public static final String PROP_PRIMARY = "primary"; //$NON-NLS-1$
	public static final String PROP_SECONDARY = "secondary"; //$NON-NLS-1$
	public static final String PROP_SELECTEDINDEXUNITS = "selectedIndexUnits"; //$NON-NLS-1$
	public static final String PROP_INDEXPRIMARY = "indexPrimary"; //$NON-NLS-1$
	public static final String PROP_INDEXSECONDARY = "indexSecondary"; //$NON-NLS-1$
	public static final String PROP_AVERAGERECORDSIZE = "averageRecordSize"; //$NON-NLS-1$
	public static final String PROP_MAXIMUMRECORDSIZE = "maximumRecordSize"; //$NON-NLS-1$
	public static final String PROP_KEYLENGTH = "keyLength"; //$NON-NLS-1$
	public static final String PROP_KEYOFFSET = "keyOffset"; //$NON-NLS-1$
	public static final String PROP_DATACISIZE = "dataCISize"; //$NON-NLS-1$
	public static final String PROP_INDEXCISIZE = "indexCISize"; //$NON-NLS-1$
	public static final String PROP_FREECISPACE = "freeCISpace"; //$NON-NLS-1$
	public static final String PROP_FREECASPACE = "freeCASpace"; //$NON-NLS-1$
	public static final String PROP_SELECTEDREGIONSHAREOPTION = "selectedRegionShareOption"; //$NON-NLS-1$
	public static final String PROP_SELECTEDSYSTEMSHAREOPTION = "selectedSystemShareOption"; //$NON-NLS-1$
	public static final String PROP_SELECTEDSPEEDOPTION = "selectedSpeedOption"; //$NON-NLS-1$
	public static final String PROP_BUFFERSPACE = "bufferSpace"; //$NON-NLS-1$
	public static final String PROP_REUSEOPTION = "reuseOption"; //$NON-NLS-1$
	public static final String PROP_ERASEOPTION = "eraseOption"; //$NON-NLS-1$
	public static final String PROP_WRITECHECKOPTION = "writeCheckOption"; //$NON-NLS-1$
	public static final String PROP_SPANNEDOPTION = "spannedOption"; //$NON-NLS-1$
	public static final String PROP_EXPIRATIONDATESELECTED = "expirationDateSelected"; //$NON-NLS-1$
	public static final String PROP_EXPIRATIONDATE = "expirationDate"; //$NON-NLS-1$
	public static final String PROP_UNITS = "units"; //$NON-NLS-1$
	/**
	 * The string matches the getter getIdxUnits rather than the constant's own name.
	 */
	public static final String PROP_INDEXUNITS = "idxUnits"; //$NON-NLS-1$
	public static final String PROP_SPEEDOPTIONS = "speedOptions"; //$NON-NLS-1$
	public static final String PROP_REGIONSHAREOPTIONS = "regionShareOptions"; //$NON-NLS-1$
	public static final String PROP_SYSTEMSHAREOPTIONS = "systemShareOptions"; //$NON-NLS-1$
	public static final String PROP_NAMECONSISTENCYSELECTED = "nameConsistencySelected"; //$NON-NLS-1$
	public static final String PROP_ENCRYPTDATASETSELECTED = "encryptDatasetSelected"; //$NON-NLS-1$
	public static final String PROP_ENCRYPTKEYLABEL = "encryptKeyLabel"; //$NON-NLS-1$
	public static final String PROP_DATAVOLUME = "dataVolume"; //$NON-NLS-1$
	public static final String PROP_INDEXVOLUME = "indexVolume"; //$NON-NLS-1$
	public static final String PROP_MANAGEMENTCLASS = "managementClass"; //$NON-NLS-1$
	public static final String PROP_DATACLASS = "dataClass"; //$NON-NLS-1$
	public static final String PROP_STORAGECLASS = "storageClass"; //$NON-NLS-1$
	public static final String PROP_CURRENTUSERSELECTION = "currentUserSelection"; //$NON-NLS-1$
	public static final String PROP_SPECIFYUSERSELECTION = "specifyUserSelection"; //$NON-NLS-1$
	public static final String PROP_IAMSELECTION = "iamSelection"; //$NON-NLS-1$
	public static final String PROP_OWNERID = "ownerId"; //$NON-NLS-1$

	/**
	 * toProperties compares against this constant to recognise KSDS. Changing it changes which
	 * type exports free space and key fields.
	 */
	public static final String DEFAULT_CLUSTER_TYPE = "KSDS"; //$NON-NLS-1$
	/**
	 * Initial primary space, counted in the initial units of tracks.
	 */
	public static final Integer DEFAULT_PRIMARY = 1;
	
	/**
	 * Share defaults in the string form accepted by setSelectedRegionShareOption(String) and
	 * setSelectedSystemShareOption(String).
	 */
	protected static final String REGION_SHARE_OPTION_DEFAULT = "1"; //$NON-NLS-1$
	protected static final String SYSTEM_SHARE_OPTION_DEFAULT = "3"; //$NON-NLS-1$
	
	private String clusterType;
	private String clusterName;
	private String dataName;
	private String indexName;
	/**
	 * These literals must match the strings compared in toProperties ("RRDS", "LINEAR" and
	 * DEFAULT_CLUSTER_TYPE), since those comparisons are case-sensitive.
	 */
	private String[] clusterTypes = new String[] { "KSDS", "ESDS", "RRDS", "LINEAR" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private KeyValuePair selectedUnits;
	private Integer primary;
	private Integer secondary;
	private KeyValuePair selectedIndexUnits;
	private Integer indexPrimary;
	private Integer indexSecondary;
	private Integer averageRecordSize;
	private Integer maximumRecordSize;
	private Integer keyLength;
	private Integer keyOffset;
	private Integer dataCISize;
	private Integer indexCISize;
	private Integer freeCISpace;
	private Integer freeCASpace;
	private KeyValuePair selectedRegionShareOption;
	private KeyValuePair selectedSystemShareOption;
	private KeyValuePair selectedSpeedOption;
	private Integer bufferSpace;
	private String reuseOption;
	private String eraseOption;
	private String writeCheckOption;
	private String spannedOption;
	private String expirationDate;
	private boolean expirationDateSelected;
	private String encryptKeyLabel;
	private boolean encryptDatasetSelected;
	private boolean nameConsistencySelected;
	private String currentUserID;

	/**
	 * Starts as KSDS allocated in tracks with a primary of 1 and name consistency on. Every other
	 * optional value is unset: Integer fields null, text empty, pair selections the null element.
	 */
	public AllocateVSAMModel() {
		super();
		clusterType = DEFAULT_CLUSTER_TYPE;
		clusterName = ""; //$NON-NLS-1$
		dataName = ""; //$NON-NLS-1$
		indexName = ""; //$NON-NLS-1$
		selectedUnits = UNIT_TRACKS;
		primary = DEFAULT_PRIMARY;
		secondary = null;
		selectedIndexUnits = NullElement.getInstance();
		indexPrimary = null;
		indexSecondary = null;
		averageRecordSize = null;
		maximumRecordSize = null;
		keyLength = null;
		keyOffset = null;
		dataCISize = null;
		indexCISize = null;
		freeCISpace = null;
		freeCASpace = null;
		selectedRegionShareOption = NullElement.getInstance();
		selectedSystemShareOption = NullElement.getInstance();
		selectedSpeedOption = NullElement.getInstance();
		bufferSpace = null;
		reuseOption = ""; //$NON-NLS-1$
		eraseOption = ""; //$NON-NLS-1$
		writeCheckOption = ""; //$NON-NLS-1$
		spannedOption = ""; //$NON-NLS-1$
		expirationDate = ""; //$NON-NLS-1$
		expirationDateSelected = false;
		encryptKeyLabel = ""; //$NON-NLS-1$
		encryptDatasetSelected = false;
		nameConsistencySelected = true;
		currentUserID = ""; //$NON-NLS-1$
	}
	
	
	/**
	 * Gets the cluster type
	 * 
	 * @return the cluster type.
	 */
	public String getClusterType() {
		return clusterType;
	}

	/**
	 * Sets the cluster type
	 * 
	 * @param clusterType
	 *            the cluster type
	 */
	public void setClusterType(String clusterType) {
		String oldValue = this.clusterType;
		// The argument must not be null, since it is trimmed before storing. Only surrounding
		// blanks are removed and case is kept, which matters because toProperties compares the
		// type case-sensitively.
		this.clusterType = clusterType.trim();
		propertyChangeSupport.firePropertyChange(PROP_CLUSTERTYPE, oldValue, this.clusterType);
	}

	/**
	 * Gets the String array of cluster types
	 * 
	 * @return the String array of cluster types
	 */
	public String[] getClusterTypes() {
		// Returns the field itself, not a copy, so changes made by the caller alter the choices
		// for this model. The same holds for the other option list getters.
		return clusterTypes;
	}

	/**
	 * Gets the cluster name
	 * 
	 * @return the cluster name
	 */
	public String getClusterName() {
		return clusterName;
	}

	/**
	 * Sets the cluster name
	 * 
	 * @param clusterName
	 *            the cluster name
	 */
	public void setClusterName(String clusterName) {
		String oldValue = this.clusterName;
		// Trimmed like the other string setters, so a null argument throws NullPointerException.
		// The event carries the trimmed value, so setting " A " while "A" is stored fires no
		// event, because equal old and new values are not reported.
		this.clusterName = clusterName.trim();
		propertyChangeSupport.firePropertyChange(PROP_CLUSTERNAME, oldValue, this.clusterName);
	}

	/**
	 * Gets the data name
	 * 
	 * @return the data name
	 */
	public String getDataName() {
		return dataName;
	}

	/**
	 * Sets the data name.
	 * 
	 * @param dataName
	 *            the data name
	 */
	public void setDataName(String dataName) {
		String oldValue = this.dataName;
		this.dataName = dataName.trim();
		propertyChangeSupport.firePropertyChange(PROP_DATANAME, oldValue, this.dataName);
	}

	/**
	 * Gets the index name
	 * 
	 * @return the index name
	 */
	public String getIndexName() {
		return indexName;
	}

	/**
	 * Sets the index name.
	 * 
	 * @param indexName
	 *            the index name
	 */
	public void setIndexName(String indexName) {
		String oldValue = this.indexName;
		this.indexName = indexName.trim();
		propertyChangeSupport.firePropertyChange(PROP_INDEXNAME, oldValue, this.indexName);
	}

	/**
	 * Gets if name consistency is selected
	 * 
	 * @return true if name consistency selected
	 */
	public boolean isNameConsistencySelected() {
		return nameConsistencySelected;
	}

	/**
	 * Sets if name consistency is selected
	 * 
	 * @param nameConsistencySelected
	 *            if name consistency is selected
	 */
	public void setNameConsistencySelected(boolean nameConsistencySelected) {
		boolean oldValue = this.nameConsistencySelected;
		// Not written by toProperties.
		this.nameConsistencySelected = nameConsistencySelected;
		propertyChangeSupport.firePropertyChange(PROP_NAMECONSISTENCYSELECTED, oldValue, this.nameConsistencySelected);
	}

	/**
	 * Gets the primary units
	 * 
	 * @return the primary units
	 */
	public Integer getPrimary() {
		return primary;
	}

	/**
	 * Sets the primary units
	 * 
	 * @param primary
	 *            the primary units
	 */
	public void setPrimary(Integer primary) {
		Integer oldValue = this.primary;
		// Null means not set. No range is checked here, so zero or negative values are stored as
		// given, and the same holds for the other Integer setters.
		this.primary = primary;
		propertyChangeSupport.firePropertyChange(PROP_PRIMARY, oldValue, this.primary);
	}

	/**
	 * Gets the secondary units
	 * 
	 * @return the secondary units
	 */
	public Integer getSecondary() {
		return secondary;
	}

	/**
	 * Sets the secondary units
	 * 
	 * @param secondary
	 *            the secondary units
	 */
	public void setSecondary(Integer secondary) {
		Integer oldValue = this.secondary;
		this.secondary = secondary;
		propertyChangeSupport.firePropertyChange(PROP_SECONDARY, oldValue, this.secondary);
	}

	/**
	 * Gets the index primary units
	 * 
	 * @return the index primary units
	 */
	public Integer getIndexPrimary() {
		return indexPrimary;
	}

	/**
	 * Sets the index primary units
	 * 
	 * @param indexPrimary
	 *            the index primary units
	 */
	public void setIndexPrimary(Integer indexPrimary) {
		Integer oldValue = this.indexPrimary;
		this.indexPrimary = indexPrimary;
		propertyChangeSupport.firePropertyChange(PROP_INDEXPRIMARY, oldValue, this.indexPrimary);
	}

	/**
	 * Gets the index secondary units
	 * 
	 * @return the index secondary units
	 */
	public Integer getIndexSecondary() {
		return indexSecondary;
	}

	/**
	 * Sets the index secondary units
	 * 
	 * @param indexSecondary
	 *            the index secondary units
	 */
	public void setIndexSecondary(Integer indexSecondary) {
		Integer oldValue = this.indexSecondary;
		this.indexSecondary = indexSecondary;
		propertyChangeSupport.firePropertyChange(PROP_INDEXSECONDARY, oldValue, this.indexSecondary);
	}

	/**
	 * Gets the average record size
	 * 
	 * @return the average record size
	 */
	public Integer getAverageRecordSize() {
		return averageRecordSize;
	}

	/**
	 * Sets the average record size
	 * 
	 * @param averageRecordSize
	 *            the average record size
	 */
	public void setAverageRecordSize(Integer averageRecordSize) {
		Integer oldValue = this.averageRecordSize;
		this.averageRecordSize = averageRecordSize;
		propertyChangeSupport.firePropertyChange(PROP_AVERAGERECORDSIZE, oldValue, this.averageRecordSize);
	}

	/**
	 * Gets the maximum record size
	 * 
	 * @return the maximum record size
	 */
	public Integer getMaximumRecordSize() {
		return maximumRecordSize;
	}

	/**
	 * Sets the maximum record size
	 * 
	 * @param maximumRecordSize
	 *            the maximum record size
	 */
	public void setMaximumRecordSize(Integer maximumRecordSize) {
		Integer oldValue = this.maximumRecordSize;
		this.maximumRecordSize = maximumRecordSize;
		propertyChangeSupport.firePropertyChange(PROP_MAXIMUMRECORDSIZE, oldValue, this.maximumRecordSize);
	}

	/**
	 * Gets the length of the key
	 * 
	 * @return the length of the key
	 */
	public Integer getKeyLength() {
		return keyLength;
	}

	/**
	 * Sets the length of the key
	 * 
	 * @param keyLength
	 *            the length of the key
	 */
	public void setKeyLength(Integer keyLength) {
		Integer oldValue = this.keyLength;
		this.keyLength = keyLength;
		propertyChangeSupport.firePropertyChange(PROP_KEYLENGTH, oldValue, this.keyLength);
	}

	/**
	 * Gets the key offset
	 * 
	 * @return the key offset
	 */
	public Integer getKeyOffset() {
		return keyOffset;
	}

	/**
	 * Sets the key offset
	 * 
	 * @param keyOffset
	 *            the key offset
	 */
	public void setKeyOffset(Integer keyOffset) {
		Integer oldValue = this.keyOffset;
		this.keyOffset = keyOffset;
		propertyChangeSupport.firePropertyChange(PROP_KEYOFFSET, oldValue, this.keyOffset);
	}

	/**
	 * Gets the data control interval size
	 * 
	 * @return the data control interval size
	 */
	public Integer getDataCISize() {
		return dataCISize;
	}

	/**
	 * Sets the data control interval size
	 * 
	 * @param dataCISize
	 *            the data control interval size
	 */
	public void setDataCISize(Integer dataCISize) {
		Integer oldValue = this.dataCISize;
		this.dataCISize = dataCISize;
		propertyChangeSupport.firePropertyChange(PROP_DATACISIZE, oldValue, this.dataCISize);
	}

	/**
	 * Gets the index control interval size
	 * 
	 * @return the index control interval size
	 */
	public Integer getIndexCISize() {
		return indexCISize;
	}

	/**
	 * Sets the index control interval size
	 * 
	 * @param indexCISize
	 *            the index control interval size
	 */
	public void setIndexCISize(Integer indexCISize) {
		Integer oldValue = this.indexCISize;
		this.indexCISize = indexCISize;
		propertyChangeSupport.firePropertyChange(PROP_INDEXCISIZE, oldValue, this.indexCISize);
	}

	/**
	 * Gets the control interval percentage free space
	 * 
	 * @return the control interval percentage free space
	 */
	public Integer getFreeCISpace() {
		return freeCISpace;
	}

	/**
	 * Sets the control interval percentage free space
	 * 
	 * @param freeCISpace
	 *            the control interval percentage free space
	 */
	public void setFreeCISpace(Integer freeCISpace) {
		Integer oldValue = this.freeCISpace;
		this.freeCISpace = freeCISpace;
		propertyChangeSupport.firePropertyChange(PROP_FREECISPACE, oldValue, this.freeCISpace);
	}

	/**
	 * Gets the control area percentage free space
	 * 
	 * @return the control area percentage free space
	 */
	public Integer getFreeCASpace() {
		return freeCASpace;
	}

	/**
	 * Sets the control area percentage free space
	 * 
	 * @param freeCASpace
	 *            the control area percentage free space
	 */
	public void setFreeCASpace(Integer freeCASpace) {
		Integer oldValue = this.freeCASpace;
		this.freeCASpace = freeCASpace;
		propertyChangeSupport.firePropertyChange(PROP_FREECASPACE, oldValue, this.freeCASpace);
	}

	/**
	 * Array of speed recovery options
	 */
	protected KeyValuePair[] speedOptions = new KeyValuePair[] { NullElement.getInstance(), SPEED_OPTION_RECOVERY,
		SPEED_OPTION_SPEED };

	/**
	 * Get a list of speed options
	 * 
	 * @return an array of speed options as KeyValuePairs
	 */
	public KeyValuePair[] getSpeedOptions() {
		// The null element comes first as the no-choice entry, and the constructor starts the
		// selection there.
		return speedOptions;
	}

	/**
	 * Gets the selected speed option.
	 * 
	 * @return the {@link KeyValuePair} of the selected speed option.
	 */
	public KeyValuePair getSelectedSpeedOption() {
		return selectedSpeedOption;
	}

	/**
	 * Sets the selected speed option.
	 * 
	 * @param selectedSpeedOption
	 *            the selected speed option.
	 */
	public void setSelectedSpeedOption(KeyValuePair selectedSpeedOption) {
		KeyValuePair oldValue = this.selectedSpeedOption;
		this.selectedSpeedOption = selectedSpeedOption;
		propertyChangeSupport.firePropertyChange(PROP_SELECTEDSPEEDOPTION, oldValue, this.selectedSpeedOption);
	}

	/**
	 * Sets the selected speed option.
	 * 
	 * @param speedOption
	 *            the selected speed option as a String.
	 */
	public void setSelectedSpeedOption(String speedOption) {
		// The match is exact after trimming. Unrecognised text, including lower-case "r" or "s",
		// selects the null element instead of failing.
		setSelectedSpeedOption(getSpeedOption(speedOption.trim()));
	}

	/**
	 * Gets the speed option as a {@link KeyValuePair}.
	 * 
	 * @param option
	 *            an option that is either <tt>"R"</tt> (for Recovery) or
	 *            <tt>"S"</tt> (for Speed).
	 * @return the {@link KeyValuePair} of the speed option, or the null element
	 *         if the option is not recognised.
	 */
	private KeyValuePair getSpeedOption(String option) {
		KeyValuePair result = NullElement.getInstance();

		// The option arrives trimmed and non-null, so equals can be called on it.
		if (option.equals(RECOVERY_NAME)) {
			result = SPEED_OPTION_RECOVERY;
		} else if (option.equals(SPEED_NAME)) {
			result = SPEED_OPTION_SPEED;
		}
		return result;
	}

	/**
	 * Gets the buffer space.
	 * 
	 * @return the buffer space.
	 */
	public Integer getBufferSpace() {
		return bufferSpace;
	}

	/**
	 * Sets the buffer space.
	 * 
	 * @param bufferSpace
	 *            the buffer space.
	 */
	public void setBufferSpace(Integer bufferSpace) {
		Integer oldValue = this.bufferSpace;
		this.bufferSpace = bufferSpace;
		propertyChangeSupport.firePropertyChange(PROP_BUFFERSPACE, oldValue, this.bufferSpace);
	}

	/**
	 * Gets the reuse option.
	 * 
	 * @return the reuse option.
	 */
	public String getReuseOption() {
		return reuseOption;
	}

	/**
	 * Sets the reuse option.
	 * 
	 * @param reuseOption
	 *            the reuse option.
	 */
	public void setReuseOption(String reuseOption) {
		String oldValue = this.reuseOption;
		this.reuseOption = reuseOption.trim();
		propertyChangeSupport.firePropertyChange(PROP_REUSEOPTION, oldValue, this.reuseOption);
	}

	/**
	 * Gets the erase option to determine if erase should be specified.
	 * 
	 * @return the erase option to determine if erase should be specified.
	 */
	public String getEraseOption() {
		return eraseOption;
	}

	/**
	 * Sets the erase option to determine if erase should be specified.
	 * 
	 * @param eraseOption
	 *            the erase option to determine if erase should be specified.
	 */
	public void setEraseOption(String eraseOption) {
		String oldValue = this.eraseOption;
		this.eraseOption = eraseOption.trim();
		propertyChangeSupport.firePropertyChange(PROP_ERASEOPTION, oldValue, this.eraseOption);
	}

	/**
	 * Gets the write check option.
	 * 
	 * @return the write check option.
	 */
	public String getWriteCheckOption() {
		return writeCheckOption;
	}

	/**
	 * Sets the write check option.
	 * 
	 * @param writeCheckOption
	 *            the write check option.
	 */
	public void setWriteCheckOption(String writeCheckOption) {
		String oldValue = this.writeCheckOption;
		this.writeCheckOption = writeCheckOption.trim();
		propertyChangeSupport.firePropertyChange(PROP_WRITECHECKOPTION, oldValue, this.writeCheckOption);
	}

	/**
	 * Get the spanned option to determine whether spanned record may be used
	 * for VSAM data set.
	 * 
	 * @return the spanned option to determine whether spanned record may be used
	 *         for VSAM data set.
	 */
	public String getSpannedOption() {
		return spannedOption;
	}

	/**
	 * Sets the spanned option to determine whether spanned record may be used
	 * for VSAM data set.
	 * 
	 * @param spannedOption
	 *            the spanned option to determine whether spanned record may be
	 *            used for VSAM data set.
	 */
	public void setSpannedOption(String spannedOption) {
		String oldValue = this.spannedOption;
		// Unlike the other string setters, this one stores the value untrimmed. toProperties trims
		// it on export.
		this.spannedOption = spannedOption;
		propertyChangeSupport.firePropertyChange(PROP_SPANNEDOPTION, oldValue, this.spannedOption);
	}

	/**
	 * Get if expiration date is selected.
	 * 
	 * @return true if expiration date is selected.
	 */
	public boolean isExpirationDateSelected() {
		return expirationDateSelected;
	}

	/**
	 * Sets if expiration date is selected.
	 * 
	 * @param expirationDateSelected
	 *            if expiration date is selected.
	 */
	public void setExpirationDateSelected(boolean expirationDateSelected) {
		boolean oldValue = this.expirationDateSelected;
		this.expirationDateSelected = expirationDateSelected;
		propertyChangeSupport.firePropertyChange(PROP_EXPIRATIONDATESELECTED, oldValue, this.expirationDateSelected);
	}

	/**
	 * Get expiration date.
	 * 
	 * @return the expiration date.
	 */
	public String getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Sets the expiration date.
	 * 
	 * @param expirationDate
	 *            the expiration date.
	 */
	public void setExpirationDate(String expirationDate) {
		String oldValue = this.expirationDate;
		this.expirationDate = expirationDate.trim();
		propertyChangeSupport.firePropertyChange(PROP_EXPIRATIONDATE, oldValue, this.expirationDate);
	}

	/**
	 * Get if encrypt data set is selected.
	 * 
	 * @return true if encrypt data set is selected.
	 */
	public boolean isEncryptDatasetSelected() {
		return encryptDatasetSelected;
	}

	/**
	 * Sets if encrypt data set is selected.
	 * 
	 * @param encryptDatasetSelected
	 *            if encrypt data set is selected.
	 */
	public void setEncryptDatasetSelected(boolean encryptDatasetSelected) {
		boolean oldValue = this.encryptDatasetSelected;
		this.encryptDatasetSelected = encryptDatasetSelected;
		propertyChangeSupport.firePropertyChange(PROP_ENCRYPTDATASETSELECTED, oldValue, this.encryptDatasetSelected);
	}

	/**
	 * Get encrypt dataset Key Label.
	 * 
	 * @return the encrypt dataset Key Label.
	 */
	public String getEncryptKeyLabel() {
		return encryptKeyLabel;
	}

	/**
	 * Sets the encrypt dataset Key Label.
	 * 
	 * @param encryptKeyLabel
	 *            the encrypt dataset Key Label.
	 */
	public void setEncryptKeyLabel(String encryptKeyLabel) {
		String oldValue = this.encryptKeyLabel;
		this.encryptKeyLabel = encryptKeyLabel.trim();
		propertyChangeSupport.firePropertyChange(PROP_ENCRYPTKEYLABEL, oldValue, this.encryptKeyLabel);
	}

	/**
	 * Names are the strings accepted by setSelectedRegionShareOption(String) and exported as
	 * clustshareopt1. The display text is the same digit.
	 */
	public static final String REGION_SHARE_OPT_1_NAME = "1"; //$NON-NLS-1$
	protected static final String REGION_SHARE_OPT_1_DISPLAY_NAME = "1"; //$NON-NLS-1$

	public static final String REGION_SHARE_OPT_2_NAME = "2"; //$NON-NLS-1$
	protected static final String REGION_SHARE_OPT_2_DISPLAY_NAME = "2"; //$NON-NLS-1$

	public static final String REGION_SHARE_OPT_3_NAME = "3"; //$NON-NLS-1$
	protected static final String REGION_SHARE_OPT_3_DISPLAY_NAME = "3"; //$NON-NLS-1$

	public static final String REGION_SHARE_OPT_4_NAME = "4"; //$NON-NLS-1$
	protected static final String REGION_SHARE_OPT_4_DISPLAY_NAME = "4"; //$NON-NLS-1$

	/**
	 * {@link KeyValuePair} for region share option 1
	 */
	public static KeyValuePair REGION_SHARE_OPT_1 = new KeyValuePair(REGION_SHARE_OPT_1_NAME,
			REGION_SHARE_OPT_1_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for region share option 2
	 */
	public static KeyValuePair REGION_SHARE_OPT_2 = new KeyValuePair(REGION_SHARE_OPT_2_NAME,
			REGION_SHARE_OPT_2_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for region share option 3
	 */
	public static KeyValuePair REGION_SHARE_OPT_3 = new KeyValuePair(REGION_SHARE_OPT_3_NAME,
			REGION_SHARE_OPT_3_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for region share option 4
	 */
	public static KeyValuePair REGION_SHARE_OPT_4 = new KeyValuePair(REGION_SHARE_OPT_4_NAME,
			REGION_SHARE_OPT_4_DISPLAY_NAME);

	/**
	 * Array of region share options
	 */
	private KeyValuePair[] regionShareOptions = new KeyValuePair[] { NullElement.getInstance(), REGION_SHARE_OPT_1,
			REGION_SHARE_OPT_2, REGION_SHARE_OPT_3, REGION_SHARE_OPT_4 };

	/**
	 * Get a list of region share options
	 * 
	 * @return an array of region share options as KeyValuePairs
	 */
	public KeyValuePair[] getRegionShareOptions() {
		// The null element comes first, followed by options 1 to 4 in order.
		return regionShareOptions;

	}

	/**
	 * Gets the {@link KeyValuePair} for the indicated option. Returns the null
	 * element if the option passed in is invalid.
	 * 
	 * @param option
	 *            an option as a String ("1", "2", "3" or "4").
	 * @return the {@link KeyValuePair} for the option.
	 */
	private KeyValuePair getRegionShareOption(String option) {
		KeyValuePair result = NullElement.getInstance();

		if ("1".equals(option)) { //$NON-NLS-1$
			result =  REGION_SHARE_OPT_1;
		} else if ("2".equals(option)) { //$NON-NLS-1$
			result = REGION_SHARE_OPT_2;
		} else if ("3".equals(option)) { //$NON-NLS-1$
			result = REGION_SHARE_OPT_3;
		} else if ("4".equals(option)) { //$NON-NLS-1$
			result = REGION_SHARE_OPT_4;
		}
		return result;
	}

	/**
	 * Gets the selected region share option.
	 * 
	 * @return the selected region share option.
	 */
	public KeyValuePair getSelectedRegionShareOption() {
		return selectedRegionShareOption;
	}

	/**
	 * Sets the selected region share option.
	 * 
	 * @param option
	 *            the share option as a String ("1", "2", "3", or "4").
	 */
	public void setSelectedRegionShareOption(String option) {
		// Only "1" to "4" match. Anything else selects the null element.
		setSelectedRegionShareOption(getRegionShareOption(option.trim()));
	}

	/**
	 * Sets the selected region share option.
	 * 
	 * @param selectedRegionShareOption
	 *            the region share option.
	 */
	public void setSelectedRegionShareOption(KeyValuePair selectedRegionShareOption) {
		KeyValuePair oldValue = this.selectedRegionShareOption;
		this.selectedRegionShareOption = selectedRegionShareOption;
		propertyChangeSupport.firePropertyChange(PROP_SELECTEDREGIONSHAREOPTION, oldValue,
				this.selectedRegionShareOption);
	}

	/**
	 * System sharing offers only 3 and 4, exported as clustshareopt2.
	 */
	public static final String SYSTEM_SHARE_OPT_3_NAME = "3"; //$NON-NLS-1$
	protected static final String SYSTEM_SHARE_OPT_3_DISPLAY_NAME = "3"; //$NON-NLS-1$

	public static final String SYSTEM_SHARE_OPT_4_NAME = "4"; //$NON-NLS-1$
	protected static final String SYSTEM_SHARE_OPT_4_DISPLAY_NAME = "4"; //$NON-NLS-1$

	/**
	 * {@link KeyValuePair} for system share option 3
	 */
	public static KeyValuePair SYSTEM_SHARE_OPT_3 = new KeyValuePair(SYSTEM_SHARE_OPT_3_NAME,
			SYSTEM_SHARE_OPT_3_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for system share option 4
	 */
	public static KeyValuePair SYSTEM_SHARE_OPT_4 = new KeyValuePair(SYSTEM_SHARE_OPT_4_NAME,
			SYSTEM_SHARE_OPT_4_DISPLAY_NAME);

	/**
	 * Array of system share options
	 */
	private KeyValuePair[] systemShareOptions = new KeyValuePair[] { NullElement.getInstance(), SYSTEM_SHARE_OPT_3,
		SYSTEM_SHARE_OPT_4 };

	/**
	 * Get a list of system share options
	 * 
	 * @return an array of system share options as KeyValuePairs
	 */
	public KeyValuePair[] getSystemShareOptions() {
		// The null element comes first, followed by options 3 and 4.
		return systemShareOptions;
	}

	

	/**
	 * Gets the {@link KeyValuePair} for the indicated option. Returns the null
	 * element if the option passed in is invalid.
	 * 
	 * @param option
	 *            an option as a String ("3" or "4").
	 * @return the {@link KeyValuePair} for the option.
	 */
	private KeyValuePair getSystemShareOption(String option) {
		KeyValuePair result = NullElement.getInstance();

		if ("3".equals(option)) { //$NON-NLS-1$
			result = SYSTEM_SHARE_OPT_3;
		} else if ("4".equals(option)) { //$NON-NLS-1$
			result = SYSTEM_SHARE_OPT_4;
		}

		return result;
	}

	/**
	 * Gets the selected system share option.
	 * 
	 * @return the selected system share option.
	 */
	public KeyValuePair getSelectedSystemShareOption() {
		return selectedSystemShareOption;
	}

	/**
	 * Sets the selected system share option.
	 * 
	 * @param option
	 *            the share option as a String ("3", or "4").
	 */
	public void setSelectedSystemShareOption(String option) {
		// Only "3" and "4" are accepted. "1" or "2" select the null element here, even though they
		// are valid region options.
		setSelectedSystemShareOption(getSystemShareOption(option.trim()));
	}

	/**
	 * Sets the selected system share option.
	 * 
	 * @param selectedSystemShareOption
	 *            the system share option.
	 */
	public void setSelectedSystemShareOption(KeyValuePair selectedSystemShareOption) {
		KeyValuePair oldValue = this.selectedSystemShareOption;
		this.selectedSystemShareOption = selectedSystemShareOption;
		propertyChangeSupport.firePropertyChange(PROP_SELECTEDSYSTEMSHAREOPTION, oldValue,
				this.selectedSystemShareOption);
	}
	
	protected static final String RECOVERY_NAME = "R"; //$NON-NLS-1$
	/**
	 * The display text comes from HostExplorerMessages, while the name "R" is what is stored and
	 * exported as clustoptspeed.
	 */
	protected static final String RECOVERY_DISPLAY_NAME = HostExplorerMessages.vsam_allocate_data_recovery;

	protected static final String SPEED_NAME = "S"; //$NON-NLS-1$
	protected static final String SPEED_DISPLAY_NAME = HostExplorerMessages.vsam_allocate_data_speed;

	/**
	 * {@link KeyValuePair} for Recovery option
	 */
	public static KeyValuePair SPEED_OPTION_RECOVERY = new KeyValuePair(RECOVERY_NAME, RECOVERY_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for Speed option
	 */
	public static KeyValuePair SPEED_OPTION_SPEED = new KeyValuePair(SPEED_NAME, SPEED_DISPLAY_NAME);

	/**
	 * Unit names are the values exported as clustalunits, dataalunits or idxalunits. The display
	 * names are only for showing the choice.
	 */
	public static final String TRACKS_NAME = "TRKS"; //$NON-NLS-1$
	protected static final String TRACKS_DISPLAY_NAME = HostExplorerMessages.allocate_data_tracks;
	
	protected static final String CYLINDERS_NAME = "CYLS"; //$NON-NLS-1$
	protected static final String CYLINDERS_DISPLAY_NAME = HostExplorerMessages.allocate_data_cylinders;
	
	protected static final String RECORDS_NAME = "RECS"; //$NON-NLS-1$
	protected static final String RECORDS_DISPLAY_NAME = HostExplorerMessages.allocate_data_records;
	
	protected static final String KILOBYTES_NAME = "KB"; //$NON-NLS-1$
	protected static final String KILOBYTES_DISPLAY_NAME = HostExplorerMessages.allocate_data_kilobytes;

	protected static final String MEGABYTES_NAME = "MB"; //$NON-NLS-1$
	protected static final String MEGABYTES_DISPLAY_NAME = HostExplorerMessages.allocate_data_megabytes;
	
	/**
	 * {@link KeyValuePair} for Tracks
	 */
	public static KeyValuePair UNIT_TRACKS = new KeyValuePair(TRACKS_NAME, TRACKS_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for Cylinders
	 */
	public static KeyValuePair UNIT_CYLINDERS = new KeyValuePair(CYLINDERS_NAME, CYLINDERS_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for Records
	 */
	public static KeyValuePair UNIT_RECORDS = new KeyValuePair(RECORDS_NAME, RECORDS_DISPLAY_NAME);

	/**
	 * {@link KeyValuePair} for Kilobytes
	 */
	public static KeyValuePair UNIT_KILOBYTES = new KeyValuePair(KILOBYTES_NAME, KILOBYTES_DISPLAY_NAME);
	
	/**
	 * {@link KeyValuePair} for Megabytes
	 */
	public static KeyValuePair UNIT_MEGABYTES = new KeyValuePair(MEGABYTES_NAME, MEGABYTES_DISPLAY_NAME);

	/**
	 * Array of units.
	 */
	private KeyValuePair[] units = new KeyValuePair[] { UNIT_TRACKS, UNIT_CYLINDERS, UNIT_RECORDS, UNIT_KILOBYTES,
			UNIT_MEGABYTES };

	/**
	 * Get a list of KeyValuePairs specifying the units.
	 * 
	 * @return an array of units
	 */
	public KeyValuePair[] getUnits() {
		// There is no null element here, so the data units list always offers a real unit. The
		// constructor starts it at tracks.
		return units;
	}

	/**
	 * Array of units for the index.
	 */
	private KeyValuePair[] idxUnits = new KeyValuePair[] { NullElement.getInstance(), UNIT_TRACKS,
			UNIT_CYLINDERS, UNIT_RECORDS, UNIT_KILOBYTES, UNIT_MEGABYTES };
	
	/**
	 * Get a list of KeyValuePairs specifying the index units.
	 * 
	 * @return an array of index units
	 */
	public KeyValuePair[] getIdxUnits() {
		// Same units as getUnits(), with the null element first, and that element is the initial
		// index selection.
		return idxUnits;
	}

	/**
	 * Gets the selected units.
	 * 
	 * @return the selected units.
	 */
	public KeyValuePair getSelectedUnits() {
		return selectedUnits;
	}

	/**
	 * Sets the selected units.
	 * 
	 * @param units
	 *            the selected units as a unit name.
	 */
	public void setSelectedUnits(String units) {
		// Unknown unit names store the null element. The data units list has no null entry, so
		// such a value is not among getUnits().
		setSelectedUnits(getUnit(units.trim()));
	}
	
	/**
	 * Sets the selected units.
	 * 
	 * @param selectedUnits
	 *            the selected units.
	 */
	public void setSelectedUnits(KeyValuePair selectedUnits) {
		KeyValuePair oldValue = this.selectedUnits;
		this.selectedUnits = selectedUnits;
		propertyChangeSupport.firePropertyChange(PROP_SELECTEDUNITS, oldValue, this.selectedUnits);
	}

	/**
	 * Gets the selected index units.
	 * 
	 * @return the selected index units.
	 */
	public KeyValuePair getSelectedIndexUnits() {
		return selectedIndexUnits;
	}

	/**
	 * Sets the selected index units.
	 * 
	 * @param units
	 *            the selected index units as a unit name.
	 */
	public void setSelectedIndexUnits(String units) {
		// Unknown names select the null element. That element is the first entry of getIdxUnits()
		// and leaves index units undefined in toProperties.
		setSelectedIndexUnits(getUnit(units.trim()));
	}
	
	/**
	 * Sets the selected index units.
	 * 
	 * @param selectedIndexUnits
	 *            the selected index units.
	 */
	public void setSelectedIndexUnits(KeyValuePair selectedIndexUnits) {
		KeyValuePair oldValue = this.selectedIndexUnits;
		this.selectedIndexUnits = selectedIndexUnits;
		propertyChangeSupport.firePropertyChange(PROP_SELECTEDINDEXUNITS, oldValue, this.selectedIndexUnits);
	}

	/**
	 * Gets the {@link KeyValuePair} for the indicated unit name. Returns the
	 * null element if the unit name passed in is invalid.
	 * 
	 * @param unitName
	 *            a unit name as a String (e.g. CYLS, RECS).
	 * @return the {@link KeyValuePair} for the unit name.
	 */
	private KeyValuePair getUnit(String unitName) {
		KeyValuePair unit = NullElement.getInstance();

		// Matching is exact and case-sensitive. The names all differ, so the order of the checks
		// does not change the result.
		if (TRACKS_NAME.equals(unitName)) {
			unit = UNIT_TRACKS;
		} else if (CYLINDERS_NAME.equals(unitName)) {
			unit = UNIT_CYLINDERS;
		} else if (KILOBYTES_NAME.equals(unitName)) {
			unit = UNIT_KILOBYTES;
		} else if (MEGABYTES_NAME.equals(unitName)) {
			unit = UNIT_MEGABYTES;
		} else if (RECORDS_NAME.equals(unitName)) {
			unit = UNIT_RECORDS;
		}
		return unit;
	}
	
	/**
	 * These defaults come from field initializers, which run before the constructor body even
	 * though they are declared after it. currentUserSelection starts true, the other two userid
	 * flags false.
	 */
	private String dataVolume = ""; //$NON-NLS-1$
	private String indexVolume = ""; //$NON-NLS-1$
	private String managementClass = ""; //$NON-NLS-1$
	private String dataClass = ""; //$NON-NLS-1$
	private String storageClass = ""; //$NON-NLS-1$
	private boolean currentUserSelection = true;
	private boolean specifyUserSelection = false;
	private boolean iamSelection = false;
	private String ownerId = ""; //$NON-NLS-1$

	/**
	 * Gets if specify userid is selected.
	 * 
	 * @return boolean to determine if specify userid is selected
	 */
	public boolean isSpecifyUserSelection() {
		return specifyUserSelection;
	}

	/**
	 * Sets if specify userid is selected
	 * 
	 * @param specifyUserSelection
	 *            if specify userid is selected
	 */
	public void setSpecifyUserSelection(boolean specifyUserSelection) {
		boolean oldValue = this.specifyUserSelection;
		// The three userid flags are set independently, and nothing here clears the other two when
		// one is set. None of them is written by toProperties.
		this.specifyUserSelection = specifyUserSelection;
		propertyChangeSupport.firePropertyChange(PROP_SPECIFYUSERSELECTION, oldValue, this.specifyUserSelection);
	}

	/**
	 * Gets if current userid is selected.
	 * 
	 * @return boolean to determine if current userid is selected.
	 */
	public boolean isCurrentUserSelection() {
		return currentUserSelection;
	}

	/**
	 * Sets if current userid is selected
	 * 
	 * @param currentUserSelection
	 *            if current userid is selected
	 */
	public void setCurrentUserSelection(boolean currentUserSelection) {
		boolean oldValue = this.currentUserSelection;
		this.currentUserSelection = currentUserSelection;
		propertyChangeSupport.firePropertyChange(PROP_CURRENTUSERSELECTION, oldValue, this.currentUserSelection);
	}

	/**
	 * Gets if IAM userid is selected.
	 * 
	 * @return boolean to determine if IAM userid is selected.
	 */
	public boolean isIamSelection() {
		return iamSelection;
	}

	/**
	 * Sets if IAM userid is selected
	 * 
	 * @param iamSelection
	 *            if IAM userid is selected
	 */
	public void setIamSelection(boolean iamSelection) {
		boolean oldValue = this.iamSelection;
		this.iamSelection = iamSelection;
		propertyChangeSupport.firePropertyChange(PROP_IAMSELECTION, oldValue, this.iamSelection);
	}

	/**
	 * Gets the data volume.
	 * 
	 * @return the data volume.
	 */
	public String getDataVolume() {
		return dataVolume;
	}

	/**
	 * Sets the data volume.
	 * 
	 * @param dataVolume
	 *            the data volume.
	 */
	public void setDataVolume(String dataVolume) {
		String oldValue = this.dataVolume;
		this.dataVolume = dataVolume.trim();
		propertyChangeSupport.firePropertyChange(PROP_DATAVOLUME, oldValue, this.dataVolume);
	}

	/**
	 * Gets the index volume.
	 * 
	 * @return the index volume.
	 */
	public String getIndexVolume() {
		return indexVolume;
	}

	/**
	 * Sets the index volume.
	 * 
	 * @param indexVolume
	 *            the index volume.
	 */
	public void setIndexVolume(String indexVolume) {
		String oldValue = this.indexVolume;
		this.indexVolume = indexVolume.trim();
		propertyChangeSupport.firePropertyChange(PROP_INDEXVOLUME, oldValue, this.indexVolume);
	}

	/**
	 * Gets the management class.
	 * 
	 * @return the management class.
	 */
	public String getManagementClass() {
		return managementClass;
	}

	/**
	 * Sets the management class.
	 * 
	 * @param managementClass
	 *            the management class.
	 */
	public void setManagementClass(String managementClass) {
		String oldValue = this.managementClass;
		this.managementClass = managementClass.trim();
		propertyChangeSupport.firePropertyChange(PROP_MANAGEMENTCLASS, oldValue, this.managementClass);
	}

	/**
	 * Gets the dataset's data class.
	 * 
	 * @return the data class.
	 */
	public String getDataClass() {
		return dataClass;
	}

	/**
	 * Sets the data class.
	 * 
	 * @param dataClass
	 *            the data class.
	 */
	public void setDataClass(String dataClass) {
		String oldValue = this.dataClass;
		this.dataClass = dataClass.trim();
		propertyChangeSupport.firePropertyChange(PROP_DATACLASS, oldValue, this.dataClass);
	}

	/**
	 * Gets the storage class.
	 * 
	 * @return the storage class.
	 */
	public String getStorageClass() {
		return storageClass;
	}

	/**
	 * Sets the storage class.
	 * 
	 * @param storageClass
	 *            the storage class.
	 */
	public void setStorageClass(String storageClass) {
		String oldValue = this.storageClass;
		this.storageClass = storageClass.trim();
		propertyChangeSupport.firePropertyChange(PROP_STORAGECLASS, oldValue, this.storageClass);
	}

	/**
	 * Gets the owner Id.
	 * 
	 * @return the owner Id.
	 */
	public String getOwnerId() {
		return ownerId;
	}

	/**
	 * Sets the owner Id.
	 * 
	 * @param ownerId
	 *            the owner Id.
	 */
	public void setOwnerId(String ownerId) {
		String oldValue = this.ownerId;
		// Exported as ownerid no matter which userid flag is set.
		this.ownerId = ownerId.trim();
		propertyChangeSupport.firePropertyChange(PROP_OWNERID, oldValue, this.ownerId);
	}

	/**
	 * Get a {@link Properties} instance reflecting the values held in this
	 * model.
	 * 
	 * @return a {@link java.util.Properties} instance
	 */
	@Override
	public Properties toProperties() {
		// Some keys are written only for certain cluster types, or only when index values are
		// given, so a caller must not expect every key to be present. Values are trimmed option
		// names, never display text.
		Properties props = new Properties();

		// dstype is the same for every model of this class.
		props.put("dstype", "VSAM"); //$NON-NLS-1$ //$NON-NLS-2$

		// idxname and the volume and class keys are written for every cluster type, not only for
		// KSDS.
		props.put("idxname", indexName.trim()); //$NON-NLS-1$
		
		// A unit setter given an unknown name stores the null element, so getName here is called
		// on that element rather than on null.
		String selUnitsName = getSelectedUnits().getName().trim();
		String selIdxUnitsName = getSelectedIndexUnits().getName().trim();
		// Index units count as defined only when the selected index unit has a non-empty name
		// after trimming. When they are defined, data and index allocation units go under separate
		// keys. Otherwise only the cluster-level key is written, and it takes the data units.
		boolean isIdxUnitsDefined = (selIdxUnitsName != null && selIdxUnitsName.length() > 0);

		if(isIdxUnitsDefined) {
			props.put("idxalunits", selIdxUnitsName); //$NON-NLS-1$
			props.put("dataalunits", selUnitsName); //$NON-NLS-1$
		}
		else {
			props.put("clustalunits", selUnitsName); //$NON-NLS-1$
		}

		String indexPrimaryLocal = ModelUtils.toString(getIndexPrimary());
		String primaryLocal = ModelUtils.toString(getPrimary());
		
		// Splitting primary space also needs a non-empty index primary, so units and quantities
		// can land at different levels. Example: index units KB, data units TRKS, index primary
		// null and primary 1 give idxalunits=KB, dataalunits=TRKS and clustpri=1, with no idxpri
		// or datapri.
		if(isIdxUnitsDefined && indexPrimaryLocal != null && indexPrimaryLocal.length() > 0) {
			props.put("idxpri", indexPrimaryLocal); //$NON-NLS-1$
			props.put("datapri", primaryLocal); //$NON-NLS-1$
		}
		else {
			props.put("clustpri", primaryLocal); //$NON-NLS-1$
		}
		
		String indexSecondaryLocal = ModelUtils.toString(getIndexSecondary());
		String secondaryLocal = ModelUtils.toString(getSecondary());

		// Same rule as for primary space, but checked on its own. An index secondary can be split
		// out while primary stays at cluster level, or the reverse.
		if(isIdxUnitsDefined && indexSecondaryLocal != null && indexSecondaryLocal.length() > 0) {
			props.put("idxsec", indexSecondaryLocal); //$NON-NLS-1$
			props.put("datasec", secondaryLocal); //$NON-NLS-1$
		}
		else {
			props.put("clustsec", secondaryLocal); //$NON-NLS-1$
		}

		String indexCISizeLocal = ModelUtils.toString(getIndexCISize());
		String dataCISizeLocal = ModelUtils.toString(getDataCISize());

		// The CI size split ignores index units and depends only on a non-empty index CI size.
		// Example: an index CI size of 4096 gives idxcisz=4096, and datacisz is written from the
		// data CI size whether or not that one is set.
		if(indexCISizeLocal != null && indexCISizeLocal.length() > 0) {
			props.put("idxcisz", indexCISizeLocal); //$NON-NLS-1$
			props.put("datacisz", dataCISizeLocal); //$NON-NLS-1$
		}
		else {
			props.put("clustcisz", dataCISizeLocal); //$NON-NLS-1$
		}

		props.put("dataname", dataName.trim()); //$NON-NLS-1$

		props.put("clustname", clusterName.trim()); //$NON-NLS-1$
		props.put("clusttype", clusterType.trim()); //$NON-NLS-1$
		
		// Conditionally add ExpirationDate
		if ( isExpirationDateSelected() ) {
			// The date stays in the model when the box is cleared. Only this flag decides whether
			// it is exported, and the same holds for the key label below.
			props.put("ExpirationDate", expirationDate.trim()); //$NON-NLS-1$
		}
		// Conditionally add key label
		if ( isEncryptDatasetSelected() ) {
			props.put("vsamenckey", encryptKeyLabel.trim()); //$NON-NLS-1$
		}
		// Only KSDS exports free space. The test uses DEFAULT_CLUSTER_TYPE, so changing the
		// default type would also change which cluster type gets these keys. All cluster type
		// comparisons here are case-sensitive, and setClusterType only trims, so "ksds" matches
		// none of them.
		if(clusterType.equals(DEFAULT_CLUSTER_TYPE)) {
			props.put("clustfreeCI", ModelUtils.toString(freeCISpace)); //$NON-NLS-1$
			props.put("clustfreeCA", ModelUtils.toString(freeCASpace)); //$NON-NLS-1$
		}
		
		// cluster type KSDS or RRDS then use key position and key length
		if (clusterType.equals(DEFAULT_CLUSTER_TYPE) || clusterType.equals("RRDS") ) {  //$NON-NLS-1$
			props.put("clustkeypos", ModelUtils.toString(keyOffset)); //$NON-NLS-1$
			props.put("clustkeylength", ModelUtils.toString(keyLength)); //$NON-NLS-1$
		}
		// Every type except LINEAR exports average and maximum record size. ESDS therefore gets
		// record sizes but no key or free space keys.
		if(!clusterType.equals("LINEAR")) { //$NON-NLS-1$
			props.put("clustrecsizeavg", ModelUtils.toString(averageRecordSize)); //$NON-NLS-1$
			props.put("clustrecsizemax", ModelUtils.toString(maximumRecordSize)); //$NON-NLS-1$
		}
		
		// The name half of each pair is exported, not the display text, as the class comment
		// requires. When a selection is the null element, that element's name is what gets
		// written.
		String selRegionShareOption = getSelectedRegionShareOption().getName().trim();
		props.put("clustshareopt1", selRegionShareOption); //$NON-NLS-1$
		
		String selSystemShareOption = getSelectedSystemShareOption().getName().trim();
		props.put("clustshareopt2", selSystemShareOption); //$NON-NLS-1$
		
		props.put("clustopterase", eraseOption.trim()); //$NON-NLS-1$
		
		props.put("clustoptreuse", reuseOption.trim()); //$NON-NLS-1$
		
		String selSpeedOption = getSelectedSpeedOption().getName().trim();
		props.put("clustoptspeed", selSpeedOption); //$NON-NLS-1$

		props.put("clustbufsp", ModelUtils.toString(bufferSpace)); //$NON-NLS-1$
		
		props.put("clustoptspanned", spannedOption.trim()); //$NON-NLS-1$
		
		props.put("clustoptwrtchk", writeCheckOption.trim()); //$NON-NLS-1$

		props.put("datavolumes", dataVolume.trim()); //$NON-NLS-1$
		props.put("idxvolumes", indexVolume.trim()); //$NON-NLS-1$

		props.put("dclass", dataClass.trim()); //$NON-NLS-1$
		props.put("ManagementClass", managementClass.trim()); //$NON-NLS-1$
		props.put("StorageClass", storageClass.trim());	 //$NON-NLS-1$
		props.put("ownerid",ownerId.trim()); //$NON-NLS-1$

		return props;
	}
	
	/**
	 * @return the current user ID on the system 
	 */
	public String getCurrentUserID() {
		return currentUserID;
	}

	/**
	 * Set the current user ID on the system
	 * 
	 * @param userID
	 *            current user ID
	 */
	public void setCurrentUserID(String userID) {
		// Stored as given, without trimming and without a change event, so bound listeners are not
		// told. The value is not written by toProperties.
		currentUserID = userID;
	}

	public static final String IAM = "$IAM";  //$NON-NLS-1$
	
}
