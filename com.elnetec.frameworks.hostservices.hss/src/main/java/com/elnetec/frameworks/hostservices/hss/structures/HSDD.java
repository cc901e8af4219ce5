package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;

/**
 *  HSDD: one DD descriptor
 *  accept: set DD data members based on info arg
 */

public class HSDD extends HostServicesDDInfo implements XMLParseBase
	{

		public HSDD()
		{
			super();
			
		}

		/**
		 * Maps each response tag to one DD field, trimming the value first. Tags not listed are
		 * ignored.
		 */
		public void accept(String tag, Object info)
		{
			// ALLOC DD WAS PARSED INTO THE FOLLOWING NODES
			if (tag.equals("ddname"))
				setName(info.toString().trim());
			else if (tag.equals("stepname"))
				setStepName(info.toString().trim());
			else if (tag.equals("procstep"))
				setProcStep(info.toString().trim());
			else if (tag.equals("dest"))
				setDestination(info.toString().trim());
			else if (tag.equals("class"))
				setOutputClass(info.toString().trim());
			else if (tag.equals("lines"))
				setRecordCount(info.toString().trim());
			else if (tag.equals("dsid"))
				setDsid(info.toString().trim());
			else if (tag.equals("jsdsn"))
			{
				String jsdsn = info.toString().trim();
				setJsdsn(jsdsn);
			}
		}
	}
