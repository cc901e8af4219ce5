/*
 * Creates and checks Extended host resource objects for the "zos" domain by mapping a resource
 * type string to an implementation class. registerFactory builds the single instance on first use
 * and registers it with HostResourceObjectFactory under the Extended context and the key "zos".
 * createHostResourceObject and isHostResourceObjectValidForType use the same type keys and both
 * treat a null type as "generic". Both hand ZFSFile and ZFSDirectory to FileHostResourceExFactory.
 * An unknown type still produces a plain HostResourceExImpl when creating, but always fails
 * validation.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IEndevorMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ILoadModuleSectionResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceExImpl;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceObjectFactory;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.file.FileHostResourceExFactory;

/**
 * Factory class used to instantiate various Extended host resource objects used for the 'zos' resource domain. 
 */
public class ZOSHostResourceExFactory implements IHostResourceFactory {
	
	/**
	 * Assigned only inside the synchronized registerFactory, so it stays null until the first
	 * registration and is never replaced after that.
	 */
	private static ZOSHostResourceExFactory instance;

    //
    // Public Static Methods
    //

    /**
     * Register ZOS host resource factory
     */
    public static synchronized void registerFactory() {
        // The null check runs under the class lock, so repeated or concurrent calls create and
        // register the factory at most once; later calls do nothing.
        if (instance == null) {
            instance = new ZOSHostResourceExFactory();
            // instance is already set before this call, so if registration throws, later
            // registerFactory calls will not try again.
            HostResourceObjectFactory.getInstance().registerFactory(CallerContext.Extended, "zos", instance); //$NON-NLS-1$
        }
    }

    //
    // Constructors
    //

    /**
     * Constructs the supported Extended host resource objects for the 'zos' resource domain. 
     */
    private ZOSHostResourceExFactory() { 
        // The constructor is private, so registerFactory is the only place an instance is created.
        super(); 
    }

    //
    // IHostResourceFactory Interface Methods
    //
    
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory#createHostResourceObject()
     */
    @Override
    public Object createHostResourceObject(String connectionToken, IHostResourceToken resourceToken, String resourceType, String resourceName) {
        Object newObj = null;
        // A switch on a null String throws NullPointerException, so null becomes "generic". That
        // key matches no case, so it reaches the default branch.
        if (resourceType == null) {
            resourceType = "generic"; //$NON-NLS-1$
        }
        switch (resourceType) {
        // Each case builds its class from the resource token and name; connectionToken is used
        // only by the ZFS delegation.
        case "DDIO": //$NON-NLS-1$
                newObj = new DDIODatasetExImpl(resourceToken, resourceName);
                break;
        case "DDIOMEMBER": //$NON-NLS-1$
                newObj = new DDIODatasetMemberExImpl(resourceToken, resourceName);
                break;
        case "ZFSFile": //$NON-NLS-1$
        case "ZFSDirectory": //$NON-NLS-1$
            // The file factory builds ZFS files and directories; its result gets the ResourceType
            // property below only if it is a HostResourceExImpl.
            newObj = FileHostResourceExFactory.getInstance().createHostResourceObject(connectionToken, resourceToken, resourceType, resourceName);
            break;
        case "LMSECTION": //$NON-NLS-1$
            newObj = new LoadModuleSectionResourceExImpl(resourceToken, resourceName);
            break;
        case "PDS": //$NON-NLS-1$
            newObj = new PartitionedDatasetExImpl(resourceToken, resourceName);
            break;
        case "PDSMEMBER": //$NON-NLS-1$
            newObj = new PartitionedDatasetMemberExImpl(resourceToken, resourceName);
            break;
        case "SEQ": //$NON-NLS-1$
            newObj = new SequentialDatasetExImpl(resourceToken, resourceName);
            break;
        case "VSAM": //$NON-NLS-1$
        // All five VSAM type strings share one class; the exact string is still kept in the
        // ResourceType property set below.
        case "VSAM-K": //$NON-NLS-1$
        case "VSAM-E": //$NON-NLS-1$
        case "VSAM-R": //$NON-NLS-1$
        case "VSAM-L": //$NON-NLS-1$
            newObj = new VSAMDatasetExImpl(resourceToken, resourceName);
            break;
        case "GDG": //$NON-NLS-1$
            newObj = new GenerationDataGroupExImpl(resourceToken, resourceName);
            break;
        case "MIGR": //$NON-NLS-1$
            // MIGR gets the general dataset class rather than a more specific one.
            newObj = new DatasetResourceExImpl(resourceToken, resourceName);
            break;
        case "endevormember": //$NON-NLS-1$
            newObj = new EndevorMemberExImpl(resourceToken, resourceName);
            break;
        default:
            // Any type not listed, including the "generic" fallback, gets the base host resource
            // class.
            newObj = new HostResourceExImpl(resourceToken, resourceName);
            break;  
        }    
        // Stores the string the switch used. For example, a null input is stored as "generic", and
        // "VSAM-K" is kept as given even though it maps to the same class as "VSAM". Objects that
        // do not extend HostResourceExImpl are returned without the property.
        if (newObj instanceof HostResourceExImpl) {
            ((HostResourceExImpl) newObj).setProperty("ResourceType", resourceType); //$NON-NLS-1$
        }
        return newObj;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.IHostResourceFactory#isHostResourceObjectValidForType()
     */
    @Override
    public boolean isHostResourceObjectValidForType(Object hostResourceObject, String resourceType) {
        // Only a matching instanceof test sets this to true. There is no default case, so an
        // unknown type, including "generic" from a null input, is always reported invalid.
        boolean valid = false;
        if (resourceType == null) {
            resourceType = "generic"; //$NON-NLS-1$
        }
        switch (resourceType) {
        case "DDIO": //$NON-NLS-1$
            if ((hostResourceObject instanceof IDDIODatasetEx)) {
                valid = true;
            }
            break;
        case "DDIOMEMBER": //$NON-NLS-1$
            if ((hostResourceObject instanceof IDDIODatasetMemberEx)) {
                valid = true;
            }
            break;
        case "ZFSFile": //$NON-NLS-1$
        case "ZFSDirectory": //$NON-NLS-1$
            // Returns the file factory's answer directly instead of going through valid.
            return FileHostResourceExFactory.getInstance().isHostResourceObjectValidForType(hostResourceObject, resourceType);
        case "LMSECTION": //$NON-NLS-1$
            if ((hostResourceObject instanceof ILoadModuleSectionResourceEx)) {
                valid = true;
            }
            break;
        case "PDS": //$NON-NLS-1$
            if ((hostResourceObject instanceof IPartitionedDatasetEx)) {
                valid = true;
            }
            break;        
        case "PDSMEMBER": //$NON-NLS-1$
            if ((hostResourceObject instanceof IPartitionedDatasetMemberEx)) {
                valid = true;
            }
            break;
        case "SEQ": //$NON-NLS-1$
            if ((hostResourceObject instanceof ISequentialDatasetEx)) {
                valid = true;
            }
            break;
        case "VSAM": //$NON-NLS-1$
        case "VSAM-K": //$NON-NLS-1$
        case "VSAM-E": //$NON-NLS-1$
        case "VSAM-R": //$NON-NLS-1$
        case "VSAM-L": //$NON-NLS-1$
            // All five VSAM strings accept any IVSAMDatasetEx, so validation cannot tell, for
            // example, a VSAM-K object from a VSAM-E one.
            if ((hostResourceObject instanceof IVSAMDatasetEx)) {
                valid = true;
            }
            break;
        case "GDG": //$NON-NLS-1$
            if ((hostResourceObject instanceof IGenerationDataGroupEx)) {
                valid = true;
            }
            break;
        case "MIGR": //$NON-NLS-1$
            // MIGR objects are tested against IDatasetResourceEx rather than an interface of their
            // own.
            if ((hostResourceObject instanceof IDatasetResourceEx)) {
                valid = true;
            }
            break;
        case "endevormember": //$NON-NLS-1$
            if ((hostResourceObject instanceof IEndevorMemberEx)) {
                valid = true;
            }
            break;
        }
        return valid;
    }

}
