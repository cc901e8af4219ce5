/*
 * Collects a TSO command's output lines from one or more response chunks. Parsing feeds accept,
 * which gathers tsoline values and treats a dsname tag as the end marker. append then folds each
 * following chunk's lines, worst return code and last-response flag into this object.
 */
package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLMultiRespService;

import java.util.ArrayList;
import java.util.List;

public class HSTsoCmd extends HSCmd
{
    private String m_dsname = "";
    private List<String> m_tsoLines = new ArrayList<String>(100);

    @Override
    public void accept(String name, Object obj)
    {
        if(name.equals("dsname"))
        {
            m_dsname = obj.toString();
            // A dsname tag marks this chunk as the final response.
            m_isLastResponse = true;
        }
        else if(name.equals("tsoline"))
            m_tsoLines.add(obj.toString());
        else
            super.accept(name, obj);
    }
    
    @Override
    public void append(XMLMultiRespService nextResponse) throws ClassCastException
    {
        // Responses of any other type are ignored, leaving this object unchanged.
        if(nextResponse instanceof HSTsoCmd)
        {
            HSTsoCmd nextTsoResponse = (HSTsoCmd)nextResponse;
            m_tsoLines.addAll(nextTsoResponse.getTsoLines());
            
            // Only a positive return code higher than the stored one replaces it, so a later zero or
            // lower code never clears an earlier, more severe failure.
            if(nextTsoResponse.getReturnCode() > 0 && nextTsoResponse.getReturnCode() > m_rc)
            {
                m_rc = nextTsoResponse.getReturnCode();
                m_reason = nextTsoResponse.getReasonCode();            	
            }
            
            // The flag is taken from the newest chunk, so the latest append decides whether more
            // responses are expected.
            m_isLastResponse = nextTsoResponse.isLastResponse();
        }            
    }
    
    public String getDsName()
    {
        return m_dsname;
    }
    
    public List<String> getTsoLines()
    {
        // The live list is returned, not a copy, and append reads another chunk's lines through
        // it.
        return m_tsoLines;
    }
}
