/*
 * Records a file extension and SCM type as named fields of a zAdviser event reported as the SCM
 * downloader type.
 */
package com.elnetec.frameworks.hostservices.cli.zadviser.events;

import com.elnetec.frameworks.hostservices.cli.utils.ScmType;
import com.elnetec.frameworks.hostservices.cli.zadviser.TopazCliZadviserEventType;
import com.elnetec.zadviser.api.events.ComplexEventData;
import com.elnetec.zadviser.api.events.IZAdviserEventType;

public class ScmEventData extends ComplexEventData
{
    private static final String FILE_EXTENSION = "fileExtension"; //$NON-NLS-1$
    private static final String SCM_TYPE = "scmType";             //$NON-NLS-1$
    
    public ScmEventData(String fileExtension, ScmType scm) 
    {
    	// Only scm is checked, since its getValue() is called below; fileExtension is passed to
    	// setValue unchecked, null included.
    	if (scm == null) throw new IllegalArgumentException("Scm type parameter is required."); //$NON-NLS-1$
    	
        setValue(FILE_EXTENSION, fileExtension);
        setValue(SCM_TYPE, scm.getValue());
    }
    
    public IZAdviserEventType getEventType()
    {
        return TopazCliZadviserEventType.SCM_DOWNLOADER;
    }

    @Override
    protected void defineLayout()
    {
        // Uses the same field-name keys as the constructor's setValue calls.
        addField(FILE_EXTENSION, 10);
        addField(SCM_TYPE, 1);
    }
}
