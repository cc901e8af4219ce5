/*
 * Turns one directory entry from parsed XML into a host-services resource. Each accept call stores
 * a tag's value in a field and also publishes it as a named property through the object factory.
 * Getters return the raw values, while properties carry display forms such as the localized type
 * text or a blank CCSID. Fields keep their empty or zero defaults until their tag arrives, and
 * unrecognized tag names are ignored.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;

import org.apache.commons.lang.StringUtils;

public class HSZFSDirEntry extends HostServicesResource implements XMLParseBase
{
    private String m_fileName = "";
    private String m_fileType = "";
    private String ownerPermissions = "";
    private String groupPermissions = "";
    private String otherPermissions = "";
    private String m_fileOwner = "";
    private String m_group = "";
    private long m_fileSize = 0;
    private String m_dateCreated = "";
    private String m_dateAccessed = "";
    private String m_dateModified = "";
    private int m_ccsid = 0;
    private String m_purity = "";
    
    @Override
    public void accept(String name, Object obj)
    {
        // StringUtils.equals is null-safe, so a null name matches no branch and nothing changes.
        if (StringUtils.equals(name, "filename")) {
        	m_fileName = obj.toString();
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ResourceName", m_fileName);
        } else if (StringUtils.equals(name, "filetype")) {
        	m_fileType = obj.toString();
        	// Only the code "1" makes a directory that can have children; every other value,
        	// including an empty one, is published as a file.
        	if("1".equals(m_fileType)){
        		HostServicesObjectFactory.addHostServicesStringProperty(this, 
                        "ResourceType", "ZFSDirectory");
                HostServicesObjectFactory.addHostServicesBooleanProperty(this, 
                        "ResourceCanHaveChildren", true);
			}
        	else{
				HostServicesObjectFactory.addHostServicesStringProperty(this, 
                      "ResourceType", "ZFSFile");
                HostServicesObjectFactory.addHostServicesBooleanProperty(this, 
                      "ResourceCanHaveChildren", false);
        	}
        	
        	// The trimmed raw code is the fallback when no message service exists or no localized
        	// text is found.
        	String fileType = StringUtils.trimToEmpty(m_fileType);
    		
    		IHostServicesMessages messageService = HostServicesProviderFactory.getMessagesProvider();
    		if(messageService != null) {
    			// The key is built from the untrimmed code, so "1" looks up zfs_type_1 but " 1"
    			// would look up a different key.
    			String tmp = messageService.getLocalizedMessage("zfs_type_" + m_fileType);
    			// An unknown code falls back to the generic text; if that is blank too, the raw
    			// code is kept.
    			if(StringUtils.isBlank(tmp)){
    				tmp = messageService.getLocalizedMessage("zfs_type_unknown");
    			}
    			if(StringUtils.isNotBlank(tmp)){
    				fileType = tmp;
    			}
			}
    		
    		HostServicesObjectFactory.addHostServicesStringProperty(this,
                    "ZFSOrgFileType", fileType);
        } else if (StringUtils.equals(name, "permissions")) {
        	String allPermissions = obj.toString();
        	// Expects a ten-character listing string whose first character is the entry type and
        	// is skipped; any other length leaves all three permission fields and properties
        	// unset.
        	if(StringUtils.length(allPermissions) == 10){
        		ownerPermissions = StringUtils.substring(allPermissions, 1, 4);
        		// Dashes mark unset bits and are dropped, so "-rwxr-x---" yields owner "rwx",
        		// group "rx" and other "".
        		ownerPermissions = StringUtils.remove(ownerPermissions, '-');
        		groupPermissions = StringUtils.substring(allPermissions, 4, 7);
        		groupPermissions = StringUtils.remove(groupPermissions, '-');
        		otherPermissions = StringUtils.substring(allPermissions, 7, 10);
        		otherPermissions = StringUtils.remove(otherPermissions, '-');
        		
        		HostServicesObjectFactory.addHostServicesStringProperty(this, 
                        "ZFSOwnerPermissions", ownerPermissions);
        		HostServicesObjectFactory.addHostServicesStringProperty(this, 
                        "ZFSGroupPermissions", groupPermissions);
        		HostServicesObjectFactory.addHostServicesStringProperty(this, 
                        "ZFSOtherPermissions", otherPermissions);
			}
        	
        } else if (StringUtils.equals(name, "fileowner")) {
        	m_fileOwner = obj.toString();
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSFileOwner", m_fileOwner);
        } else if (StringUtils.equals(name, "group")) {
        	m_group = obj.toString();
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSGroup", m_group);
        } else if (StringUtils.equals(name, "filesize")) {
        	// Surrounding spaces are trimmed before parsing; a blank or non-numeric value throws
        	// NumberFormatException and leaves the size unchanged.
        	m_fileSize = Long.parseLong(StringUtils.trim(obj.toString()));
        	// The property is rebuilt from the parsed number, so " 0042" is published as "42".
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSFileSize", String.valueOf(m_fileSize));
        } else if (StringUtils.equals(name, "created")) {
        	m_dateCreated = obj.toString();
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSCreatedTime", m_dateCreated);
        } else if (StringUtils.equals(name, "accessed")) {
        	m_dateAccessed = obj.toString();
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSAccessedTime", m_dateAccessed);
        }
        else if (StringUtils.equals(name, "modified")) {
        	m_dateModified = obj.toString();
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSModifiedTime", m_dateModified);
        }
        else if (StringUtils.equals(name, "ccsid")) {
        	// Parsed like filesize: trimmed first, and a non-integer value throws
        	// NumberFormatException.
        	m_ccsid = Integer.parseInt(StringUtils.trim(obj.toString()));
        	String ccsidStr;
        	// A CCSID of 0 is published as an empty property, while getCcsid still returns 0.
        	if(m_ccsid == 0){
        		ccsidStr = StringUtils.EMPTY;
        	}else{
        		ccsidStr = String.valueOf(m_ccsid);
        	}
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSCcsid", ccsidStr);
        }else if (StringUtils.equals(name, "purity")) {
        	m_purity = obj.toString();
        	HostServicesObjectFactory.addHostServicesStringProperty(this, 
                    "ZFSPurity", m_purity);
        }
    }
   
    /**
     * Getters return the stored raw values, not the display forms published as properties.
     */
    public String getFileName() {
		return m_fileName;
	}

	public String getFileType() {
		return m_fileType;
	}

	public String getOwnerPermissions() {
		return ownerPermissions;
	}

	public String getGroupPermissions() {
		return groupPermissions;
	}

	public String getOtherPermissions() {
		return otherPermissions;
	}

	public String getFileOwner() {
		return m_fileOwner;
	}

	public String getGroup() {
		return m_group;
	}

	public long getFileSize() {
		return m_fileSize;
	}

	public String getDateCreated() {
		return m_dateCreated;
	}

	public String getDateAccessed() {
		return m_dateAccessed;
	}

	public String getDateModified() {
		return m_dateModified;
	}

	public int getCcsid() {
		return m_ccsid;
	}

	public String getPurity() {
		return m_purity;
	}

}
