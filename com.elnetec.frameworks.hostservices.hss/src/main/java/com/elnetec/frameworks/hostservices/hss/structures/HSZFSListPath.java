package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.MissingRequiredData;
import com.elnetec.ecc.core.util.XMLGenBase;
import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.ecc.core.util.XMLUtilities;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;

import java.util.Vector;

/**
 * Listpath request that also gathers directory entries across multiple responses.
 */
public class HSZFSListPath extends XMLMultiRespService implements XMLGenBase
{
    private String m_path;
    /**
     * Stays null until a direntry tag arrives or an appended response supplies a list.
     */
    Vector<HostServicesResource> m_dirEntries; // vector of HSZFSDirEntry objects
    /**
     * Matches names made only of dots, such as "." and "..".
     */
    private static final String FILENAME_DOTS = "[.]+";
    
    /**
     * Generate XML for the listpath request.
     * @throws MissingRequiredData if no path is set
     * @param bfr buffer the XML is appended to
     */
    public void genXML(StringBuffer bfr) throws MissingRequiredData
    {
        if(m_path == null || m_path.trim().length() == 0)
            throw new MissingRequiredData("m_path", "listpath");
        
        // add the listpath tag
        bfr.append("<listpath>");
        
        // add the rest of the tags
        XMLUtilities.addTag("path", m_path, bfr);
        
        // add the listpath end tag
        bfr.append("</listpath>");
    }

    public void append(XMLMultiRespService nextResponse) throws ClassCastException
    {
        // Any other response type raises ClassCastException.
        HSZFSListPath nextListPath = (HSZFSListPath)nextResponse;
        
        if(m_dirEntries == null)
            m_dirEntries = nextListPath.getDirEntries();
        else if(nextListPath.getDirEntries() != null)
            m_dirEntries.addAll(nextListPath.getDirEntries());
        
        // Keeps the highest return code seen, together with its reason and extended reason codes.
        if(nextListPath.getReturnCode() > m_rc)
        {
            m_rc = nextListPath.getReturnCode();
            m_reason = nextListPath.getReasonCode();
            m_extreason = nextListPath.getExtReasonCode();
        }

        m_isLastResponse = nextListPath.isLastResponse();
    }

    /**
     * Overriden from base class to create the directory entry vector 
     * (referenced by m_dirEntries). This one is called each
     * time a new HSZFSDirEntry object is assigned. Since there
     * can be multiple direntry tags in a single response, we
     * want to create the vector the first time here.
     * @param name
     * @param obj
     */
    @Override
    public void accept(String name, Object obj)
    {
        if(name.equals("direntry"))
        {
            if(m_dirEntries == null)
                m_dirEntries = new Vector<HostServicesResource>();
            
            // obj must be an HSZFSDirEntry here; an empty file name has no dots and is kept.
            HSZFSDirEntry dirEntry = (HSZFSDirEntry)obj;
            String fileName = dirEntry.getFileName();
            //Filter files "." and ".."
            if(!fileName.matches(FILENAME_DOTS)){
            	m_dirEntries.add((HSZFSDirEntry)obj);
            }
        }
        else
            // let base class handle it
            super.accept(name, obj);
    }

	public String getPath() {
		return m_path;
	}

	public void setPath(String path) {
		this.m_path = path;
	}

	public Vector<HostServicesResource> getDirEntries() {
		return m_dirEntries;
	}
}
