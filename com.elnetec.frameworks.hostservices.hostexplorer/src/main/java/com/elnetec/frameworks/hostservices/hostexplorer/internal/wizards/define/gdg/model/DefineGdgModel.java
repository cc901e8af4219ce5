/*
 * Holds the values entered for a new generation data group (name, owner, generation limit and
 * several option flags) as a bindable bean. Each setter saves the old value, stores the new one
 * and fires a change event named by the matching PROP_ constant through the inherited
 * propertyChangeSupport, so listeners see every edit. toProperties reads the fields at call time
 * and flattens them into string properties with dstype GDG. In that output the limit also decides
 * the extended flag, and the scratch flag gates the purge flag.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.gdg.model;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelObject;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.util.GdgConstants;

import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;

/**
 * Model for the Define GDG wizard
 * 
 */
@SuppressWarnings("nls")
public class DefineGdgModel extends ModelObject implements IAllocateDatasetModel
{
    /**
     * Names sent in the change events; each value equals the name of the field its setter updates.
     */
    public final static String PROP_GDG_NAME = "gdgName"; //$NON-NLS-1$
    public final static String PROP_GDG_OWNER = "owner"; //$NON-NLS-1$
    public final static String PROP_MAX_LIMIT_OF_GENERATIONS = "maxLimitOfGenerations"; //$NON-NLS-1$
    public final static String PROP_REMOVE_OLDEST_GENERATION_SELECTED = "removeOldestGenerationSelected"; //$NON-NLS-1$
    public final static String PROP_REMOVE_ALL_GENERATIONS_SELECTED = "removeAllGenerationsSelected"; //$NON-NLS-1$
    public final static String PROP_SCRATCH_OPTION_SELECTED = "scratchOptionSelected"; //$NON-NLS-1$
    public final static String PROP_PURGE_SELECTED = "purgeOptionSelected"; //$NON-NLS-1$
    public final static String PROP_LIFO_ORDER_SELECTED = "lifoOrderSelected"; //$NON-NLS-1$
    public final static String PROP_FIFO_ORDER_SELECTED = "fifoOrderSelected"; //$NON-NLS-1$
    
    /**
     * Name and owner start empty rather than null because toProperties trims both, and a null
     * value there throws NullPointerException; callers that set them must keep them non-null.
     */
    private String gdgName = ""; //$NON-NLS-1$
    private String owner = ""; //$NON-NLS-1$
    /**
     * Stays null until a limit is set, but toProperties unboxes it for a comparison, so it must be
     * set before that call or a NullPointerException is thrown.
     */
    private Integer maxLimitOfGenerations = null;
    private boolean removeOldestGenerationSelected = false;
    private boolean removeAllGenerationsSelected = false;
    private boolean scratchOptionSelected = false;
    private boolean purgeOptionSelected = false;
    private boolean lifoOrderSelected = false;
    private boolean fifoOrderSelected = false;
    
    /**
     * @return the gdgName
     */
    public String getGdgName()
    {
        return gdgName;
    }
    
    /**
     * @param gdgNameArg
     *            the gdgName to set
     */
    public void setGdgName(String gdgNameArg)
    {
        // The old value is taken before the assignment so the event carries both the previous and
        // the new name.
        String oldValue = gdgName;
        gdgName = gdgNameArg;
        propertyChangeSupport.firePropertyChange(PROP_GDG_NAME, oldValue, gdgName);
    }
    
    /**
     * @return the owner
     */
    public String getOwner()
    {
        return owner;
    }
    
    /**
     * @param ownerArg
     *            the owner to set
     */
    public void setOwner(String ownerArg)
    {
        // Same capture-then-assign order as the name setter, here under the owner event name.
        String oldValue = owner;
        owner = ownerArg;
        propertyChangeSupport.firePropertyChange(PROP_GDG_OWNER, oldValue, owner);
    }
    
    /**
     * @return the maxLimitOfGenerations
     */
    public Integer getMaxLimitOfGenerations()
    {
        return maxLimitOfGenerations;
    }
    
    /**
     * @param maxLimitOfGenerationsArg
     *            the maxLimitOfGenerations to set
     */
    public void setMaxLimitOfGenerations(Integer maxLimitOfGenerationsArg)
    {
        // Null is accepted here and passed on in the event as the new value.
        Integer oldValue = maxLimitOfGenerations;
        maxLimitOfGenerations = maxLimitOfGenerationsArg;
        propertyChangeSupport.firePropertyChange(PROP_MAX_LIMIT_OF_GENERATIONS, oldValue, maxLimitOfGenerations);
    }
    
    /**
     * @return the removeOldestGenerationSelected
     */
    public boolean isRemoveOldestGenerationSelected()
    {
        return removeOldestGenerationSelected;
    }
    
    /**
     * @param removeOldestGenerationSelectedArg
     *            the removeOldestGenerationSelected to set
     */
    public void setRemoveOldestGenerationSelected(boolean removeOldestGenerationSelectedArg)
    {
        // Each boolean setter follows the same pattern, reporting the old and new flag under its
        // own PROP_ name.
        boolean oldValue = removeOldestGenerationSelected;
        removeOldestGenerationSelected = removeOldestGenerationSelectedArg;
        propertyChangeSupport.firePropertyChange(PROP_REMOVE_OLDEST_GENERATION_SELECTED, oldValue,
                removeOldestGenerationSelected);
    }
    
    /**
     * @return the removeAllGenerationsSelected
     */
    public boolean isRemoveAllGenerationsSelected()
    {
        return removeAllGenerationsSelected;
    }
    
    /**
     * @param removeAllGenerationsSelectedArg
     *            the removeAllGenerationsSelected to set
     */
    public void setRemoveAllGenerationsSelected(boolean removeAllGenerationsSelectedArg)
    {
        boolean oldValue = removeAllGenerationsSelected;
        removeAllGenerationsSelected = removeAllGenerationsSelectedArg;
        propertyChangeSupport.firePropertyChange(PROP_REMOVE_ALL_GENERATIONS_SELECTED, oldValue,
                removeAllGenerationsSelected);
    }
    
    /**
     * @return the scratchOptionSelected
     */
    public boolean isScratchOptionSelected()
    {
        return scratchOptionSelected;
    }
    
    /**
     * @param scratchOptionSelectedArg
     *            the scratchOptionSelected to set
     */
    public void setScratchOptionSelected(boolean scratchOptionSelectedArg)
    {
        boolean oldValue = scratchOptionSelected;
        scratchOptionSelected = scratchOptionSelectedArg;
        propertyChangeSupport.firePropertyChange(PROP_SCRATCH_OPTION_SELECTED, oldValue, scratchOptionSelected);
    }
    
    /**
     * @return the purgeOptionSelected
     */
    public boolean isPurgeOptionSelected()
    {
        return purgeOptionSelected;
    }
    
    /**
     * @param purgeOptionSelectedArg
     *            the purgeOptionSelected to set
     */
    public void setPurgeOptionSelected(boolean purgeOptionSelectedArg)
    {
        boolean oldValue = purgeOptionSelected;
        purgeOptionSelected = purgeOptionSelectedArg;
        propertyChangeSupport.firePropertyChange(PROP_PURGE_SELECTED, oldValue, purgeOptionSelected);
    }
    
    /**
     * @return the lifoOrderSelected
     */
    public boolean isLifoOrderSelected()
    {
        return lifoOrderSelected;
    }
    
    /**
     * @param lifoOrderSelectedArg
     *            the lifoOrderSelected to set
     */
    public void setLifoOrderSelected(boolean lifoOrderSelectedArg)
    {
        // Kept apart from the FIFO flag; nothing in this class makes the two exclusive, so
        // whatever sets them keeps them consistent.
        boolean oldValue = lifoOrderSelected;
        lifoOrderSelected = lifoOrderSelectedArg;
        propertyChangeSupport.firePropertyChange(PROP_LIFO_ORDER_SELECTED, oldValue, lifoOrderSelected);
    }
    
    /**
     * @return the fifoOrderSelected
     */
    public boolean isFifoOrderSelected()
    {
        return fifoOrderSelected;
    }
    
    /**
     * @param fifoOrderSelectedArg
     *            the fifoOrderSelected to set
     */
    public void setFifoOrderSelected(boolean fifoOrderSelectedArg)
    {
        boolean oldValue = fifoOrderSelected;
        fifoOrderSelected = fifoOrderSelectedArg;
        propertyChangeSupport.firePropertyChange(PROP_FIFO_ORDER_SELECTED, oldValue, fifoOrderSelected);
    }
    
    /**
     * Get the properties for this GDG
     * 
     * @return Properties
     */
    public Properties toProperties()
    {
        // A fresh Properties is built on each call, so later edits to the model do not change a
        // set already returned.
        Properties props = new Properties();
        props.put("dstype", "GDG");
        // Surrounding blanks are dropped, so " HLQ.GDG " is written as "HLQ.GDG".
        props.put("GdgName", gdgName.trim());
        props.put("GdgOwner", owner.trim());
        // The limit is written as text through ModelUtils.toString.
        props.put("GdgLimit", ModelUtils.toString(maxLimitOfGenerations));
        // The extended flag is derived, not stored. A limit of 300 exceeds 255 and gives "true",
        // while exactly 255 gives "false".
        props.put("GdgExtendedFlag", BooleanUtils.toStringTrueFalse(maxLimitOfGenerations > GdgConstants.MAX_LIMIT_OF_GENERATIONS_NOT_EXTENDED));
        // BooleanUtils.toStringTrueFalse writes each flag as the text "true" or "false".
        props.put("GdgEmptyFlag", BooleanUtils.toStringTrueFalse(removeAllGenerationsSelected));
        props.put("GdgScratchFlag", BooleanUtils.toStringTrueFalse(scratchOptionSelected));
        // Purge only counts with scratch. Scratch false and purge true still writes "false"; only
        // both true writes "true".
        props.put("GdgPurgeFlag", BooleanUtils.toStringTrueFalse(scratchOptionSelected && purgeOptionSelected));
        // Order is carried by the FIFO flag alone in this output.
        props.put("GdgFifoFlag", BooleanUtils.toStringTrueFalse(fifoOrderSelected));
        return props;
    }
    
}
