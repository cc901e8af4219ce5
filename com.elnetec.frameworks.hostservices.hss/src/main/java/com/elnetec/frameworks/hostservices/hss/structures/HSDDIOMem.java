package com.elnetec.frameworks.hostservices.hss.structures;

import com.elnetec.ecc.core.util.XMLParseBase;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *  HostResource: one host resource descriptor
 *  accept: set HostResource data members based on info arg
 */

public class HSDDIOMem extends HostServicesResource implements XMLParseBase
	{
		private static final String EMPTY_STRING = "";

		/**
		 * A null obj throws NullPointerException here. The value is trimmed before any tag is
		 * matched.
		 */
		public void accept(String name, Object obj)
		{
			String objStringValue = obj.toString().trim();
			// A "name" tag also fixes the type as DDIOMEMBER and marks the resource as having no
			// children.
			if (name.equals("name"))
			{
				// Create and add the resource name property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceName", objStringValue);

				// Add the resource type
				HostServicesObjectFactory.addHostServicesStringProperty(this, "ResourceType", "DDIOMEMBER");

				// Make sure we indicate that this resource cannot have children
				HostServicesObjectFactory.addHostServicesBooleanProperty(this, "ResourceCanHaveChildren", false);
			}
			else if (name.equals("memflag"))
			{
				String lockState = EMPTY_STRING;
				// extract the lock state
				if (objStringValue.contains("L"))
				{
					lockState = "Locked";
				}
				else if (objStringValue.contains("M"))
				{
					lockState = "Manual";
				}
				// Set the member lock state property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DDIOMemberLockState", lockState);

				// extract the member status
				String status = EMPTY_STRING;
				// Status is checked separately from the lock state, so a flag such as "LI" gives
				// both Locked and Incomplete.
				if (objStringValue.contains("I"))
				{
					status = "Incomplete";
				}
				// Set the member status property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DDIOMemberStatus", status);
			}
			else if (name.equals("memnum"))
			{
				// Non-numeric text throws NumberFormatException, which is not caught here.
				int memNumber = Integer.parseInt(objStringValue);
				// Set the member number property
				HostServicesObjectFactory.addHostServicesIntProperty(this, "DDIOMemberNumber", memNumber);
			}
			else if (name.equals("compdate"))
			{
				// Set the member compilation date property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DDIOMemberCompDate", objStringValue);
			}
			else if (name.equals("comptime"))
			{
				// Set the member compilation time property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DDIOMemberCompTime", reformatTime(objStringValue));
			}
			else if (name.equals("memrc"))
			{
				// Set the member return code property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DDIOMemberRC", objStringValue);
			}
			else if (name.equals("memsize"))
			{
				// Non-numeric text throws NumberFormatException, which is not caught here.
				int memSize = Integer.parseInt(objStringValue);
				// Set the member size property
				HostServicesObjectFactory.addHostServicesIntProperty(this, "DDIOMemberSize(k)", memSize);
			}
			else if (name.equals("language"))
			{
				// Set the member language property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DDIOMemberLanguage", objStringValue);
			}
			else if (name.equals("dbdsn"))
			{
				// Set the member dbdsn property
				HostServicesObjectFactory.addHostServicesStringProperty(this, "DDIOMemberDBDSN", objStringValue);
			}
		}

		/**
		 * Normalizes a host time value to HH:mm:ss.
		 * 
		 * @param time host time, with blanks or dots allowed
		 * @return the reformatted time, or an empty string if it cannot be parsed
		 */
		private String reformatTime(String time)
		{
			// Blanks become zeros and dots become colons, so " 9.05.07" becomes "09:05:07".
			String newtime = time.replace(" ", "0");
			newtime = newtime.replaceAll("\\.", ":");

			try
			{
				DateFormat formatter;
				// The number of parts picks the input pattern. "12.30" is parsed as HH:mm and
				// comes out as "12:30:00".
				String[] timepart = newtime.split(":");
				if (timepart.length == 1)
				{
					formatter = new SimpleDateFormat("HH");
				}
				else if (timepart.length == 2)
				{
					formatter = new SimpleDateFormat("HH:mm");
				}
				else
				{
					formatter = new SimpleDateFormat("HH:mm:ss");
				}

				// split drops trailing empty strings, so an input made only of separators gives
				// zero parts. Such input, and input with more than three parts, yields an empty
				// result.
				if (timepart.length == 0 | timepart.length > 3)
					newtime = "";

				if (!newtime.equals(""))
				{
					Date ptime = formatter.parse(newtime);
					DateFormat ftime = new SimpleDateFormat("HH:mm:ss");
					newtime = ftime.format(ptime);
				}

			}
			catch (ParseException e)
			{
				// Unparseable input also yields an empty string instead of an exception.
				newtime = "";
			}

			return newtime;
		}

	}
