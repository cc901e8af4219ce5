/*
 * Collects the settings for a new generation data group (name, owner, maximum generations and a
 * group of option flags) as an observable bean. Each setter records the previous value, assigns
 * the new one and fires a property change under its PROP_ constant through propertyChangeSupport
 * from ModelObject. toProperties reads the current fields and produces a string property set
 * tagged with dstype GDG. In that set the limit also determines the extended flag, and purge is
 * emitted only together with scratch.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.model;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelObject;
import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.ModelUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.util.GdgConstants;

import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;

/**
 * Model for the New GDG wizard
 * 
 */
@SuppressWarnings("nls")
public class GdgModel extends ModelObject implements IAllocateDatasetModel
{
    /**
     * Event names passed by the setters; each string equals the name of the field it reports on.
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
     * Name and owner default to empty strings because toProperties calls trim on them, which
     * throws NullPointerException for null; keep them non-null.
     */
    private String gdgName = ""; //$NON-NLS-1$
    private String owner = ""; //$NON-NLS-1$
    /**
     * Null until assigned, yet toProperties unboxes it to compare against 255, so a limit must be
     * set first or that call throws NullPointerException.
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
        // The previous value is read before assignment; reading it afterwards would report the new
        // name as both old and new.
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
        // The owner setter uses the same read-then-assign order under its own event name.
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
        // A null limit is stored as given and reported as the new value in the event.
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
        // The boolean setters share one pattern: save the old flag, assign, then fire under the
        // matching PROP_ name.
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
        // Independent of the FIFO flag; this class does not force one off when the other is set,
        // so callers keep them in step.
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
        // Each call creates a new Properties object, which reflects the model at that moment and
        // is unaffected by later setter calls.
        Properties props = new Properties();
        props.put("dstype", "GDG");
        // Trimming removes padding, e.g. "  MY.GDG" becomes "MY.GDG".
        props.put("GdgName", gdgName.trim());
        props.put("GdgOwner", owner.trim());
        // ModelUtils.toString turns the generation limit into its text form.
        props.put("GdgLimit", ModelUtils.toString(maxLimitOfGenerations));
        // The extended flag comes from the limit. For example, 999 is greater than 255 and yields
        // "true", while 100 yields "false".
        props.put("GdgExtendedFlag", BooleanUtils.toStringTrueFalse(maxLimitOfGenerations > GdgConstants.MAX_LIMIT_OF_GENERATIONS_NOT_EXTENDED));
        // Flags are written as "true" or "false" text by BooleanUtils.toStringTrueFalse.
        props.put("GdgEmptyFlag", BooleanUtils.toStringTrueFalse(removeAllGenerationsSelected));
        props.put("GdgScratchFlag", BooleanUtils.toStringTrueFalse(scratchOptionSelected));
        // Purge is masked by scratch. With scratch false the flag is "false" whatever purge holds;
        // only scratch and purge both true give "true".
        props.put("GdgPurgeFlag", BooleanUtils.toStringTrueFalse(scratchOptionSelected && purgeOptionSelected));
        // Generation order reaches the output only through this FIFO flag.
        props.put("GdgFifoFlag", BooleanUtils.toStringTrueFalse(fifoOrderSelected));
        return props;
    }
    
}
