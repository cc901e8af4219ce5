package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.model;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelObject;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Bindable model behind the data set allocation wizard. Each property has a PROP_ name constant
 * used when its change is announced, and toProperties exports the values under its own shorter
 * keys, for example recLen as "lrecl" and dirBlocks as "dirblks".
 */
public class AllocateDatasetModel extends ModelObject implements IAllocateDatasetModel {
    // Default value for the Space Primary field.
    public static final Integer DEFAULT_PRIMARY = 1;
    // Default value for the Space Directory Blocks field.
    public static final Integer DEFAULT_DIRECTORY_BLOCKS = null;
    /** The data set name the user provided. */
    public static final String PROP_USERDSN = "userDSN";
	private String userDSN = "";
    /** The units in which to measure space. */
    public static final String PROP_SELECTEDSPACEUNITS = "selectedSpaceUnits";
    /**
     * UNIT_TRACKS is declared further down, but it is static and set when the class loads, before
     * any instance field initializer runs, so this default is never null.
     */
    private KeyValuePair selectedSpaceUnits = UNIT_TRACKS;
    /** The primary space. */
    public static final String PROP_PRIMARY = "primary";
    /**
     * Primary is the only space value with a non-null default. Secondary, directory blocks, record
     * length and block size all start as null.
     */
    private Integer primary = DEFAULT_PRIMARY;
    /** The secondary space or null. */
    public static final String PROP_SECONDARY = "secondary";
    private Integer secondary = null;
    /** The directory blocks or null. */
    public static final String PROP_DIRBLOCKS = "dirBlocks";
    private Integer dirBlocks = DEFAULT_DIRECTORY_BLOCKS;
    /** The record format name. */
    public static final String PROP_RECFM = "recFM";
    private String recFM = "";
    /** The record format. */
    public static final String PROP_SELECTEDRECORDFORMAT = "selectedRecordFormat";
    /**
     * The selected record format defaults to FB. It is separate from the recFM string, and only
     * this field is exported as "recfm".
     */
    private KeyValuePair selectedRecordFormat = RECORD_FORMAT_FB;
    /** The record length. */
    public static final String PROP_RECLEN = "recLen";
    // Default the Record Length field to null
    public static final Integer DEFAULT_RECORD_LENGTH = null;
    private Integer recLen = DEFAULT_RECORD_LENGTH;
    /** The block size. */
    public static final String PROP_BLOCKSIZE = "blockSize";
    // Default the BLOCKSIZE field to null
    public static final Integer DEFAULT_BLOCK_SIZE = null;
    private Integer blockSize = DEFAULT_BLOCK_SIZE;
    /** The data set type. */
    public static final String PROP_DSTYPE = "dsType";
    // Default the Data Set Type field to empty string
    public static final String DEFAULT_DSTYPE = "";
    /**
     * The empty string stands for no data set type and is also the first entry of dsTypes.
     */
    private String dsType = DEFAULT_DSTYPE;
    /** Management Class */
    public static final String PROP_MANAGEMENTCLASS = "managementClass";
    private String managementClass = "";
    /** Data Class */
    public static final String PROP_DATACLASS = "dataClass";
    private String dataClass = "";
    /** Storage Class */
    public static final String PROP_STORAGECLASS = "storageClass";
    private String storageClass = "";
    /** The volume to use. */
    public static final String PROP_VOLUME = "volume";
    private String volume = "";
    /** The unit name (unit type). */
    public static final String PROP_UNIT = "unit";
    private String unit = "";
    /** The data set expiration date is selected. */
    public static final String PROP_EXPIRATIONDATESELECTED = "expirationDateSelected";
    private boolean expirationDateSelected = false;
    /** The data set expiration date. */
    public static final String PROP_EXPIRATIONDATE = "expirationDate";
    private String expirationDate = "";
    /** The data set encryption status. */
    public static final String PROP_ENCRYPTDATASETSELECTED = "encryptDatasetSelected";
    private boolean encryptDatasetSelected = false;
    /** The data set key label. */
    public static final String PROP_ENCRYPTKEYLABEL = "encryptKeyLabel";
    private String encryptKeyLabel = "";
    /** Units values list */
    public static final String PROP_UNITS = "units";
    /** Sequential record formats */
    public static final String PROP_SEQ_RECORDFORMATS = "seqRecordFormats";
    /** PDSE version */
    public static final String PROP_PDSEVERSION = "PDSEVersion";
    private String pdseversion = "";
    /** Record formats set through setSeqRecordFormats */
    private KeyValuePair[] recordFormat = seqRecordFormats;

    /** Partitioned record formats */
    public static final String PROP_PDS_RECORDFORMATS = "pdsRecordFormats";

    /** No limit option. */
    public static final String NOLIMIT = "NOLIMIT";

    /** The data set type values */
    public static final String PDS = "PDS";
    public static final String LIBRARY = "LIBRARY";
    /**
     * The leading empty entry lets the user pick no type. Only LIBRARY gets special handling on
     * export, and only PDS and LIBRARY select the partitioned record formats.
     */
    private String[] dsTypes = { "", PDS, LIBRARY };

    /** TRACK identification string. */
    public static final String TRACKS_NAME = "TRKS";

    /** TRACK identification string for display in user interface. */
    protected static final String TRACKS_DISPLAY_NAME = HostExplorerMessages.allocate_data_tracks;

    /** CYLINDER identification string. */
    protected static final String CYLINDERS_NAME = "CYLS";

    /** CYLINDER identification string for display in user interface. */
    protected static final String CYLINDERS_DISPLAY_NAME = HostExplorerMessages.allocate_data_cylinders;

    /** BLOCKS identification string. */
    protected static final String BLOCKS_NAME = "BLKS";

    /** BLOCKS identification string for display in user interface. */
    protected static final String BLOCKS_DISPLAY_NAME = HostExplorerMessages.allocate_data_blocks;

    /* Units */
    public static KeyValuePair UNIT_NONE = new KeyValuePair("", "");
    /**
     * These pairs are shared by every model instance, and lookups by name hand out these same
     * objects.
     */
    public static KeyValuePair UNIT_TRACKS = new KeyValuePair(TRACKS_NAME, TRACKS_DISPLAY_NAME);
    public static KeyValuePair UNIT_CYLINDERS = new KeyValuePair(CYLINDERS_NAME, CYLINDERS_DISPLAY_NAME);
    public static KeyValuePair UNIT_BLOCKS = new KeyValuePair(BLOCKS_NAME, BLOCKS_DISPLAY_NAME);

    /**
     * UNIT_NONE is left out of the offered units. A model reaches it only when
     * setSelectedSpaceUnits(String) gets a name that matches nothing.
     */
    private KeyValuePair[] units = { UNIT_TRACKS, UNIT_CYLINDERS, UNIT_BLOCKS };

    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_F_NAME = "F";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_F_DISPLAY_NAME = "F";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_FA_NAME = "FA";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_FA_DISPLAY_NAME = "FA";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_FB_NAME = "FB";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_FB_DISPLAY_NAME = "FB";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_FBA_NAME = "FBA";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_FBA_DISPLAY_NAME = "FBA";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_FBM_NAME = "FBM";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_FBM_DISPLAY_NAME = "FBM";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_FBS_NAME = "FBS";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_FBS_DISPLAY_NAME = "FBS";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_FM_NAME = "FM";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_FM_DISPLAY_NAME = "FM";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_V_NAME = "V";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_V_DISPLAY_NAME = "V";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_VA_NAME = "VA";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_VA_DISPLAY_NAME = "VA";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_VB_NAME = "VB";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_VB_DISPLAY_NAME = "VB";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_VBA_NAME = "VBA";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_VBA_DISPLAY_NAME = "VBA";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_VBM_NAME = "VBM";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_VBM_DISPLAY_NAME = "VBM";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_VBS_NAME = "VBS";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_VBS_DISPLAY_NAME = "VBS";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_VM_NAME = "VM";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_VM_DISPLAY_NAME = "VM";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_U_NAME = "U";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_U_DISPLAY_NAME = "U";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_UA_NAME = "UA";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_UA_DISPLAY_NAME = "UA";
    /** Record Format identifier string. */
    public static final String RECORD_FORMAT_UM_NAME = "UM";
    /** Record Format identifier string for display in user interface. */
    public static final String RECORD_FORMAT_UM_DISPLAY_NAME = "UM";

    /* Record Formats */
    public static KeyValuePair RECORD_FORMAT_NONE = new KeyValuePair("", "");
    /**
     * These must stay above seqRecordFormats. Static initializers run in textual order, so moving
     * that list above them would fill it with nulls.
     */
    public static KeyValuePair RECORD_FORMAT_F = new KeyValuePair(RECORD_FORMAT_F_NAME, RECORD_FORMAT_F_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_FA = new KeyValuePair(RECORD_FORMAT_FA_NAME,
            RECORD_FORMAT_FA_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_FB = new KeyValuePair(RECORD_FORMAT_FB_NAME,
            RECORD_FORMAT_FB_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_FBA = new KeyValuePair(RECORD_FORMAT_FBA_NAME,
            RECORD_FORMAT_FBA_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_FBM = new KeyValuePair(RECORD_FORMAT_FBM_NAME,
            RECORD_FORMAT_FBM_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_FBS = new KeyValuePair(RECORD_FORMAT_FBS_NAME,
            RECORD_FORMAT_FBS_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_FM = new KeyValuePair(RECORD_FORMAT_FM_NAME,
            RECORD_FORMAT_FM_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_V = new KeyValuePair(RECORD_FORMAT_V_NAME, RECORD_FORMAT_V_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_VA = new KeyValuePair(RECORD_FORMAT_VA_NAME,
            RECORD_FORMAT_VA_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_VB = new KeyValuePair(RECORD_FORMAT_VB_NAME,
            RECORD_FORMAT_VB_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_VBA = new KeyValuePair(RECORD_FORMAT_VBA_NAME,
            RECORD_FORMAT_VBA_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_VBM = new KeyValuePair(RECORD_FORMAT_VBM_NAME,
            RECORD_FORMAT_VBM_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_VBS = new KeyValuePair(RECORD_FORMAT_VBS_NAME,
            RECORD_FORMAT_VBS_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_VM = new KeyValuePair(RECORD_FORMAT_VM_NAME,
            RECORD_FORMAT_VM_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_U = new KeyValuePair(RECORD_FORMAT_U_NAME, RECORD_FORMAT_U_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_UA = new KeyValuePair(RECORD_FORMAT_UA_NAME,
            RECORD_FORMAT_UA_DISPLAY_NAME);
    public static KeyValuePair RECORD_FORMAT_UM = new KeyValuePair(RECORD_FORMAT_UM_NAME,
            RECORD_FORMAT_UM_DISPLAY_NAME);

    /** Record Formats for different types of data sets */
    private static KeyValuePair[] seqRecordFormats = { RECORD_FORMAT_F, RECORD_FORMAT_FA, RECORD_FORMAT_FB,
            RECORD_FORMAT_FBA, RECORD_FORMAT_FBM, RECORD_FORMAT_FBS, RECORD_FORMAT_FM, RECORD_FORMAT_V,
            RECORD_FORMAT_VA, RECORD_FORMAT_VM, RECORD_FORMAT_VB, RECORD_FORMAT_VBA, RECORD_FORMAT_VBM,
            RECORD_FORMAT_VBS, RECORD_FORMAT_U, RECORD_FORMAT_UA, RECORD_FORMAT_UM };
    /**
     * Same as the sequential list minus FBS and VBS, so 15 entries against 17.
     */
    private KeyValuePair[] pdsRecordFormats = { RECORD_FORMAT_F, RECORD_FORMAT_FA, RECORD_FORMAT_FB,
            RECORD_FORMAT_FBA, RECORD_FORMAT_FBM, RECORD_FORMAT_FM, RECORD_FORMAT_V, RECORD_FORMAT_VA,
            RECORD_FORMAT_VM, RECORD_FORMAT_VB, RECORD_FORMAT_VBA, RECORD_FORMAT_VBM, RECORD_FORMAT_U,
            RECORD_FORMAT_UA, RECORD_FORMAT_UM };

    /**
     * The current data set name the user is creating.
     * 
     * @return a data set name
     */
    public String getUserDSN() {
        return userDSN;
    }

    /**
     * Update the userDSN
     * 
     * @param userDsnArg the userDSN to set
     */
    public void setUserDSN(String userDsnArg) {
        String oldValue = userDSN;
        // Stored trimmed, so "  A.B  " becomes "A.B". A null argument throws NullPointerException.
        userDSN = userDsnArg.trim();
        propertyChangeSupport.firePropertyChange(PROP_USERDSN, oldValue, userDSN);
    }

    /**
     * Available Units values.
     * 
     * @return an array of keyValue pairs
     */
    public KeyValuePair[] getUnits() {
        // Order is tracks, cylinders, blocks.
        return units;
    }

    /**
     * Get the Space Units.
     * 
     * @return the selectedSpaceUnits
     */
    public KeyValuePair getSelectedSpaceUnits() {
        return selectedSpaceUnits;
    }

    /**
     * Set the Blocks or Tracks units.
     * 
     * @param selectedSpaceUnits the selectedSpaceUnits to set
     */
    public void setSelectedSpaceUnits(String selectedSpaceUnits) {
        // The name is trimmed and matched exactly. An unknown or differently cased name, such as
        // "trks", selects UNIT_NONE and exports "space" as an empty string. A null argument throws
        // NullPointerException.
        setSelectedSpaceUnits(getUnits(selectedSpaceUnits.trim()));
    }

    /**
     * Update the selectedSpaceUnits
     * 
     * @param selectedSpaceUnitsArg the selectedSpaceUnits to set
     */
    public void setSelectedSpaceUnits(KeyValuePair selectedSpaceUnitsArg) {
        KeyValuePair oldValue = selectedSpaceUnits;
        // Any pair is accepted, including null. toProperties reads its name, so null here makes
        // the export throw.
        selectedSpaceUnits = selectedSpaceUnitsArg;
        propertyChangeSupport.firePropertyChange(PROP_SELECTEDSPACEUNITS, oldValue, selectedSpaceUnits);
    }

    /**
     * Exact, case-sensitive lookup of the internal names TRKS, CYLS and BLKS, never the display
     * names. Anything else yields UNIT_NONE rather than null.
     */
    private KeyValuePair getUnits(String unitName) {
        KeyValuePair unitLocal = UNIT_NONE;
        if (unitName.equals(TRACKS_NAME)) {
            unitLocal = UNIT_TRACKS;
        } else if (unitName.equals(CYLINDERS_NAME)) {
            unitLocal = UNIT_CYLINDERS;
        } else if (unitName.equals(BLOCKS_NAME)) {
            unitLocal = UNIT_BLOCKS;
        }
        return unitLocal;
    }

    /**
     * Get the data set primary space.
     * 
     * @return the primary
     */
    public Integer getPrimary() {
        return primary;
    }

    /**
     * Update the primary
     * 
     * @param primaryArg the primary to set
     */
    public void setPrimary(Integer primaryArg) {
        Integer oldValue = primary;
        // Null is accepted and means no value. The export then writes the "-1" fallback argument.
        primary = primaryArg;
        propertyChangeSupport.firePropertyChange(PROP_PRIMARY, oldValue, primary);
    }

    /**
     * Get the data set secondary space or null.
     * 
     * @return the secondary
     */
    public Integer getSecondary() {
        return secondary;
    }

    /**
     * Update the secondary
     * 
     * @param secondaryArg the secondary to set
     */
    public void setSecondary(Integer secondaryArg) {
        Integer oldValue = secondary;
        // Null is accepted and means no secondary space.
        secondary = secondaryArg;
        propertyChangeSupport.firePropertyChange(PROP_SECONDARY, oldValue, secondary);
    }

    /**
     * Get the data set directory blocks or null.
     * 
     * @return the dirBlocks
     */
    public Integer getDirBlocks() {
        return dirBlocks;
    }

    /**
     * Update the dirBlocks
     * 
     * @param dirBlocksArg the dirBlocks to set
     */
    public void setDirBlocks(Integer dirBlocksArg) {
        Integer oldValue = dirBlocks;
        // Null is accepted and means no directory blocks.
        dirBlocks = dirBlocksArg;
        propertyChangeSupport.firePropertyChange(PROP_DIRBLOCKS, oldValue, dirBlocks);
    }

    /**
     * Get the data set record format as a string.
     * 
     * @return the recFM
     */
    public String getRecFM() {
        return recFM;
    }

    /**
     * Set the record format string.
     * 
     * @param recordFormat the recFM to set
     */
    public void setRecFM(String recordFormat) {
        String oldValue = recFM;
        // This only stores the text. It does not change selectedRecordFormat, which is what
        // toProperties exports as "recfm".
        recFM = recordFormat;
        propertyChangeSupport.firePropertyChange(PROP_RECFM, oldValue, recFM);
    }

    /**
     * @return the Data Set Record Formats
     */

    public KeyValuePair[] getPdsRecordFormats() {
        // Returns the shared instance array itself, so changing an element changes what this model
        // offers from then on.
        return pdsRecordFormats;
    }

    public KeyValuePair[] getSeqRecordFormats() {
        // This array is static, so changing an element affects every model instance.
        return seqRecordFormats;
    }

    /**
     * @param updatedRecordFormat the recordFormats to set
     */
    public void setSeqRecordFormats(KeyValuePair[] updatedRecordFormat) {
        KeyValuePair[] oldRecordFormat = recordFormat;
        // The array reference is stored as passed, without copying.
        recordFormat = updatedRecordFormat;
        propertyChangeSupport.firePropertyChange(PROP_SEQ_RECORDFORMATS, oldRecordFormat, recordFormat);
    }

    /**
     * Get the Record Formats.
     * 
     * @return the selectedRecordFormat
     */
    public KeyValuePair getSelectedRecordFormat() {
        return selectedRecordFormat;
    }

    /**
     * Set the selected Record Format.
     * 
     * @param format the selectedRecordFormat to set
     */
    public void setSelectedRecordFormat(String format) {
        // The name is trimmed and matched exactly. An unknown name selects RECORD_FORMAT_NONE and
        // exports "recfm" as an empty string. A null argument throws NullPointerException.
        setSelectedRecordFormat(getRecordFormat(format.trim()));
    }

    /**
     * Update the selectedRecordFormat.
     * 
     * @param selectedRecordFormatArg the selectedRecordFormat to set
     */
    public void setSelectedRecordFormat(KeyValuePair selectedRecordFormatArg) {
        KeyValuePair oldValue = selectedRecordFormat;
        // Any pair is accepted, including null. toProperties reads its name, so null here makes
        // the export throw.
        selectedRecordFormat = selectedRecordFormatArg;
        propertyChangeSupport.firePropertyChange(PROP_SELECTEDRECORDFORMAT, oldValue, selectedRecordFormat);
    }

    /**
     * Exact, case-sensitive lookup over all 17 formats, FBS and VBS included, whatever the data
     * set type. Anything else yields RECORD_FORMAT_NONE rather than null. The branch order does
     * not matter, since each test is a full equality.
     */
    private KeyValuePair getRecordFormat(String name) {
        KeyValuePair format = RECORD_FORMAT_NONE;
        if (name.equals(RECORD_FORMAT_F_NAME)) {
            format = RECORD_FORMAT_F;
        } else if (name.equals(RECORD_FORMAT_FA_NAME)) {
            format = RECORD_FORMAT_FA;
        } else if (name.equals(RECORD_FORMAT_FB_NAME)) {
            format = RECORD_FORMAT_FB;
        } else if (name.equals(RECORD_FORMAT_FBA_NAME)) {
            format = RECORD_FORMAT_FBA;
        } else if (name.equals(RECORD_FORMAT_FBM_NAME)) {
            format = RECORD_FORMAT_FBM;
        } else if (name.equals(RECORD_FORMAT_FBS_NAME)) {
            format = RECORD_FORMAT_FBS;
        } else if (name.equals(RECORD_FORMAT_FM_NAME)) {
            format = RECORD_FORMAT_FM;
        } else if (name.equals(RECORD_FORMAT_V_NAME)) {
            format = RECORD_FORMAT_V;
        } else if (name.equals(RECORD_FORMAT_VA_NAME)) {
            format = RECORD_FORMAT_VA;
        } else if (name.equals(RECORD_FORMAT_VB_NAME)) {
            format = RECORD_FORMAT_VB;
        } else if (name.equals(RECORD_FORMAT_VM_NAME)) {
            format = RECORD_FORMAT_VM;
        } else if (name.equals(RECORD_FORMAT_VBA_NAME)) {
            format = RECORD_FORMAT_VBA;
        } else if (name.equals(RECORD_FORMAT_VBM_NAME)) {
            format = RECORD_FORMAT_VBM;
        } else if (name.equals(RECORD_FORMAT_VBS_NAME)) {
            format = RECORD_FORMAT_VBS;
        } else if (name.equals(RECORD_FORMAT_U_NAME)) {
            format = RECORD_FORMAT_U;
        } else if (name.equals(RECORD_FORMAT_UA_NAME)) {
            format = RECORD_FORMAT_UA;
        } else if (name.equals(RECORD_FORMAT_UM_NAME)) {
            format = RECORD_FORMAT_UM;
        }
        return format;
    }

    /**
     * Get the data set record length.
     * 
     * @return the recLen
     */
    public Integer getRecLen() {
        return recLen;
    }

    /**
     * Update the recLen
     * 
     * @param recLenArg the recLen to set
     */
    public void setRecLen(Integer recLenArg) {
        Integer oldValue = recLen;
        // Null is accepted and means no record length.
        recLen = recLenArg;
        propertyChangeSupport.firePropertyChange(PROP_RECLEN, oldValue, recLen);
    }

    /**
     * Get the data set block size.
     * 
     * @return the blockSize
     */
    public Integer getBlockSize() {
        return blockSize;
    }

    /**
     * Update the blockSize
     * 
     * @param blockSizeArg the blockSize to set
     */
    public void setBlockSize(Integer blockSizeArg) {
        Integer oldValue = blockSize;
        // Null is accepted and means no block size.
        blockSize = blockSizeArg;
        propertyChangeSupport.firePropertyChange(PROP_BLOCKSIZE, oldValue, blockSize);
    }

    /**
     * Get the Data Set Type
     * 
     * @return the dsType
     */
    public String getDsType() {
        return dsType;
    }

    /**
     * Set the dsType
     * 
     * @param dsTypeArg the dsType to set
     */
    public void setDsType(String dsTypeArg) {
        String oldValue = dsType;
        // Stored trimmed. The export compares it exactly with "LIBRARY", so " LIBRARY " still
        // counts after trimming, but "library" does not.
        dsType = dsTypeArg.trim();
        propertyChangeSupport.firePropertyChange(PROP_DSTYPE, oldValue, dsType);
    }

    /**
     * Data Set Types
     * 
     */
    public String[] getDsTypes() {
        // Returns the instance array itself, not a copy.
        return dsTypes;
    }

    /**
     * @return the managementClass
     */
    public String getManagementClass() {
        return managementClass;
    }

    /**
     * @param managementClassArg the managementClass to set
     */
    public void setManagementClass(String managementClassArg) {
        String oldValue = managementClass;
        // This and the following class, volume and unit setters trim their input and throw
        // NullPointerException on null.
        managementClass = managementClassArg.trim();
        propertyChangeSupport.firePropertyChange(PROP_MANAGEMENTCLASS, oldValue, managementClass);
    }

    /**
     * @return the dataClass
     */
    public String getDataClass() {
        return dataClass;
    }

    /**
     * @param dataClassArg the dataClass to set
     */
    public void setDataClass(String dataClassArg) {
        String oldValue = dataClass;
        dataClass = dataClassArg.trim();
        propertyChangeSupport.firePropertyChange(PROP_DATACLASS, oldValue, dataClass);
    }

    /**
     * @return the storageClass
     */
    public String getStorageClass() {
        return storageClass;
    }

    /**
     * @param storageClassArg the storageClass to set
     */
    public void setStorageClass(String storageClassArg) {
        String oldValue = storageClass;
        storageClass = storageClassArg.trim();
        propertyChangeSupport.firePropertyChange(PROP_STORAGECLASS, oldValue, storageClass);
    }

    /**
     * @return the volume
     */
    public String getVolume() {
        return volume;
    }

    /**
     * @param volumeArg the volume to set
     */
    public void setVolume(String volumeArg) {
        String oldValue = volume;
        volume = volumeArg.trim();
        propertyChangeSupport.firePropertyChange(PROP_VOLUME, oldValue, volume);
    }

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unitArg the unit to set
     */
    public void setUnit(String unitArg) {
        String oldValue = unit;
        unit = unitArg.trim();
        propertyChangeSupport.firePropertyChange(PROP_UNIT, oldValue, unit);
    }

    /**
     * @return the expirationDateSelected
     */
    public boolean isExpirationDateSelected() {
        return expirationDateSelected;
    }

    /**
     * @param expirationDateSelectedArg the expirationDateSelected to set
     */
    public void setExpirationDateSelected(boolean expirationDateSelectedArg) {
        boolean oldValue = expirationDateSelected;
        // Clearing this flag keeps the stored date. The date is only left out of the export.
        expirationDateSelected = expirationDateSelectedArg;
        propertyChangeSupport.firePropertyChange(PROP_EXPIRATIONDATESELECTED, oldValue, expirationDateSelected);
    }

    /**
     * Get the expiration date of the data set.
     * 
     * @return the expirationDate
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * Set the expiration date of the data set.
     * 
     * @param expirationDateArg the expiration date
     */
    public void setExpirationDate(String expirationDateArg) {
        String oldValue = expirationDate;
        // Unlike most setters, this one stores the value untrimmed. Trimming happens at export.
        expirationDate = expirationDateArg;
        propertyChangeSupport.firePropertyChange(PROP_EXPIRATIONDATE, oldValue, expirationDate);
    }

    /**
     * Indicates if the data set is to be encrypted.
     * 
     * @return <code>true</code> if the data set is to be encrypted, <code>false</code> otherwise
     */
    public boolean isEncryptDatasetSelected() {
        return encryptDatasetSelected;
    }

    /**
     * Specify if the data set is to be encrypted.
     * 
     * @param encryptDatasetSelected set to <code>true</code> if the data set is to be encrypted, <code>false</code>
     *            otherwise
     */
    public void setEncryptDatasetSelected(boolean encryptDatasetSelected) {
        // The parameter shadows the field, so "this." is what reads the previous value rather than
        // the new one.
        boolean oldValue = this.encryptDatasetSelected;
        this.encryptDatasetSelected = encryptDatasetSelected;
        propertyChangeSupport.firePropertyChange(PROP_ENCRYPTDATASETSELECTED, oldValue, this.encryptDatasetSelected);
    }

    /**
     * Get the key label of the data set.
     * 
     * @return the encryptKeyLabel
     */
    public String getEncryptKeyLabel() {
        return encryptKeyLabel;
    }

    /**
     * Set the key label of the data set.
     * 
     * @param encryptKeyLabel the encryptKeyLabel to set
     */
    public void setEncryptKeyLabel(String encryptKeyLabel) {
        String oldValue = this.encryptKeyLabel;
        // The parameter shadows the field. The label is trimmed, and null throws
        // NullPointerException.
        this.encryptKeyLabel = encryptKeyLabel.trim();
        propertyChangeSupport.firePropertyChange(PROP_ENCRYPTKEYLABEL, oldValue, this.encryptKeyLabel);
    }

    /**
     * Get the version of the PDSE data set
     * 
     * @return the PDSEVersion
     */
    public String getPDSEVersion() {
        return pdseversion;
    }

    /**
     * Set the version for a PDSE data set
     * 
     * @param pdseVersion the PDSEversion to set
     */
    public void setPDSEVersion(String pdseVersion) {
        // Trimmed, and null throws NullPointerException. This setter announces no property change.
        // The value is exported only when the type is LIBRARY.
        this.pdseversion = pdseVersion.trim();
    }

    /**
     * Get the modified properties as a property file.
     * 
     * @return a property with the modified properties from this model.
     */
    @Override
    public Properties toProperties() {
        // Every key below except PDSEVersion, ExpirationDate and encryptkey is always present,
        // even when its value is empty.
        Properties props = new Properties();
        // The setter already trims, so this trim only matters for a value that did not pass
        // through it.
        props.put("userdsn", userDSN.trim());//$NON-NLS-1$
        // Writes the internal unit name, such as "TRKS", never the display text. Throws if the
        // selected units are null.
        props.put("space", selectedSpaceUnits.getName().trim());//$NON-NLS-1$
        // Optional numbers go through ModelUtils.toString with "-1" as the fallback argument. The
        // same pattern repeats for secondary, dirblks, lrecl and blksize.
        props.put("primary", ModelUtils.toString(primary, "-1")); //$NON-NLS-1$ //$NON-NLS-2$
        props.put("secondary", ModelUtils.toString(secondary, "-1")); //$NON-NLS-1$ //$NON-NLS-2$
        props.put("dirblks", ModelUtils.toString(dirBlocks, "-1"));//$NON-NLS-1$ //$NON-NLS-2$
        // Writes the selected pair's name. The recFM string field is never exported.
        props.put("recfm", selectedRecordFormat.getName().trim());//$NON-NLS-1$
        props.put("lrecl", ModelUtils.toString(recLen, "-1"));//$NON-NLS-1$ //$NON-NLS-2$
        props.put("blksize", ModelUtils.toString(blockSize, "-1"));//$NON-NLS-1$ //$NON-NLS-2$
        // A LIBRARY type is sent as PDSE together with the PDSE version
        if (StringUtils.equals(dsType, LIBRARY)) {
            // The model keeps "LIBRARY" while the export says "PDSE". Only in this branch is the
            // PDSEVersion key added, even when the version is empty.
            props.put("dstype", "PDSE");//$NON-NLS-1$ //$NON-NLS-2$
            //Optional PDSE Version
            props.put(PROP_PDSEVERSION, pdseversion);
        } else {
            // Covers both the empty type and "PDS", written as stored.
            props.put("dstype", dsType);//$NON-NLS-1$
        }
        props.put("mngclass", managementClass.trim());//$NON-NLS-1$
        props.put("stgclass", storageClass.trim());//$NON-NLS-1$
        props.put("dataclass", dataClass.trim());//$NON-NLS-1$
        props.put("volume", volume.trim());//$NON-NLS-1$
        props.put("unitname", unit.trim());//$NON-NLS-1$
        // The key is capitalized "ExpirationDate", unlike the lower-case keys around it. It
        // appears only when the checkbox is selected.
        if (isExpirationDateSelected() == true) {
            props.put("ExpirationDate", expirationDate.trim());//$NON-NLS-1$
        }

        // The key label is exported only while encryption is selected. A label typed earlier is
        // kept but not sent.
        if (isEncryptDatasetSelected() == true) {
            props.put("encryptkey", encryptKeyLabel.trim());//$NON-NLS-1$
        }

        return props;
    }

    /**
     * The parameter shadows the dsType field. Callers pass the type to test rather than the
     * model's own.
     */
    public KeyValuePair[] getRecordFormats(String dsType) {
        // Null and any value other than exactly "PDS" or "LIBRARY", including the empty type, fall
        // through to the sequential list, which adds FBS and VBS.
        if (dsType != null && (dsType.equals(PDS) || dsType.equals(LIBRARY))) {
            return pdsRecordFormats;
        } else {
            return seqRecordFormats;
        }
    }
}
