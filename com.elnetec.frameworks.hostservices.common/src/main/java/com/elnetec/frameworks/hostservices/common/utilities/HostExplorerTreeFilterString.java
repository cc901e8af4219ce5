package com.elnetec.frameworks.hostservices.common.utilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * This class specifically parses a Host Explorer filter string, splitting the
 * dataset part and Gds/Member segment into appropriate parts.
 */

public class HostExplorerTreeFilterString
{
	private static final String OPEN_PAREN = "("; //$NON-NLS-1$
	private static final String CLOSE_PAREN = ")"; //$NON-NLS-1$

	private String filterText;
	boolean isGdsFilter;
	boolean isMemberFilter;
	private String dsnSegment;
	private String parenthesesSegment;
	private String codePage;

	/**
	 * Creates an instance for the parsing object.
	 * 
	 * @param filterText
	 *            The filter to be parsed.
	 * @param codePage
	 *            The codepage for the mainframe the filter will be
	 *            used on.
	 */
	public HostExplorerTreeFilterString(String filterText, String codePage)
	{
		// Null becomes "" and surrounding blanks are removed. getEntireFilter returns this trimmed
		// text.
		this.filterText = StringUtils.trimToEmpty(filterText);
		this.codePage = codePage;
		parseFilterString();
	}

	/**
	 * Parses the filter string provided at construction.
	 */
	private void parseFilterString()
	{
		dsnSegment = filterText;
		parenthesesSegment = ""; //$NON-NLS-1$
		isGdsFilter = false;
		isMemberFilter = false;

		// Requires a '(' and text ending in ')'. Otherwise the whole text is the dataset segment
		// and both flags stay false.
		if (hasParenthesis())
		{
			// Example: "A.B(-1)" gives dataset segment "A.B" and parentheses segment "-1", marked
			// as a GDS filter.
			dsnSegment = StringUtils.substringBefore(filterText, OPEN_PAREN);
			parenthesesSegment = StringUtils.substringBetween(filterText, OPEN_PAREN, CLOSE_PAREN);

			// Non-numeric text defaults to 1 so it goes to the member check. Only zero or negative
			// numbers mark a GDS filter; "(3)" is checked as a member filter.
			int gdsRelativeNumber = NumberUtils.toInt(parenthesesSegment, 1);
			if (gdsRelativeNumber <= 0)
			{
				isGdsFilter = true;
			}
			else
			{
				// codePage is passed as given, possibly null, with no default substituted here.
				isMemberFilter = ZOSNameValidator.getInstance().isValidMemberFilter(parenthesesSegment, codePage);
			}
		}
	}

	/**
	 * Obtains the original filter text, not the individual parsed parts.
	 * 
	 * @return The original filter.
	 */
	public String getEntireFilter()
	{
		return filterText;
	}
	
	/**
	 * Obtains the dataset name part of the filter.
	 * @return The dataset part of the filter.
	 */
	public String getDsnSegment()
	{
		return dsnSegment;
	}

	/**
	 * Indicates if a set of parentheses are part of this filter.
	 * 
	 * @return True if the filter has parentheses included.
	 */
	public boolean hasParenthesis()
	{
		if (StringUtils.contains(filterText, OPEN_PAREN) && StringUtils.endsWith(filterText, CLOSE_PAREN))
		{
			return true;
		}
		return false;
	}

	/**
	 * Indicates if this is a GDS or member filter or not.
	 * 
	 * @return True if this is a GDS or member filter.
	 */

	public boolean isGdsOrMemberFilter()
	{
		if (isGdsFilter() || isMemberFilter())
		{
			return true;
		}
		return false;
	}

	/**
	 * Indicates if this is a GDS filter or not.
	 * 
	 * @return True if this is a GDS filter.
	 */
	public boolean isGdsFilter()
	{
		return isGdsFilter;
	}

	/**
	 * Indicates if this is a member filter or not.
	 * 
	 * @return True if this is a member filter.
	 */
	public boolean isMemberFilter()
	{
		return isMemberFilter;
	}

	/**
	 * Obtains the GDS segment of the filter.
	 * @return The GDS segment of the filter.
	 */
	public String getGdsSegment()
	{
		// When neither flag is set, both segment getters return "" even if parenthesesSegment
		// holds text.
		if (isGdsFilter())
		{
			return parenthesesSegment;
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Obtains the member segment of the filter.
	 * @return The member segment of the filter.
	 */
	public String getMemberSegment()
	{
		if (isMemberFilter())
		{
			return parenthesesSegment;
		}
		return ""; //$NON-NLS-1$
	}
}
