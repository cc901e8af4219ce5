package com.elnetec.frameworks.workbench.utils;

import java.security.Principal;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provide login services to access functions such as getting the current logged in user.
 *
 */
public class LoginServices
{

	private static final Logger logger = LoggerFactory.getLogger(LoginServices.class.getName());


    /**
     * The variable to hold/override a user name.
     */
    private static String overriddenUserName;
    
    /**
     * The variable to hold/override a password.
     */
    private static String overriddenPassword;
    

    /**
     * Gets the overridden user name.
     * 
     * @return The overridden user name.
     */
    public static String getOverriddenUserName()
    {
        return overriddenUserName;
    }

    /**
     * Gets the overridden password.
     * 
     * @return The overridden password.
     */
    public static String getOverriddenPassword()
    {
        return overriddenPassword;
    }
    
    /**
     * Sets the overridden user name.
     * 
     * @param userName
     *            The user name.
     */
    public static void setOverriddenUserName(String userName)
    {
        // These values are static, so one setting applies to every caller in the JVM.
        // getCurrentUserName does not read them.
        overriddenUserName = userName;
    }

    /**
     * Sets the overridden Password.
     * 
     * @param password
     *            The password.
     */
    public static void setOverriddenPassword(String password)
    {
        overriddenPassword = password;
    }
	
	
	/**
	 * Gets the name of the currently logged in user.
	 * 
	 * @return
	 * <br>The name of the currently logged in user.  Returns null if in headless mode or if an error occurs.
	 * <br>If in headless mode, an attempt to get the user's name will result in errors and null will be
	 * <br>returned.
	 */
	public static String getCurrentUserName()
	{
		// Returns null, not an exception, on any non-Windows system and on any failure. A missing
		// os.name property or login configuration counts as a failure.
		String currUserName = null;
		try
		{
			String osName = System.getProperty("os.name");
			if (!osName.toLowerCase().startsWith("windows"))
			{
				// only Microsoft Windows supported by topaz at this time
				return currUserName;
			}
			else
			{
				currUserName = LoginServices.getCurrentWindowsUserName();
			}
		}
		catch (Exception e)
		{
			// a special case - since this utility is used by different products, its possible
			// for an exception to be thrown - e.g. when running in headless mode
			logger.warn("An attempt to get the current logged in user failed with an exception", e); //$NON-NLS-1$
		}
		
		return currUserName;
	}
	
	/**
	 * Get the current windows user name.
	 * 
	 * @return The current windows user name.
	 * 
	 * @throws LoginException A login exception if one is thrown.
	 */
	private static String getCurrentWindowsUserName()
	throws LoginException
	{
		boolean IBM_JAVA = System.getProperty("java.vendor").contains("IBM"); //$NON-NLS-1$ //$NON-NLS-2$

		// The application name must match an entry in security.config. IBM runtimes are given
		// their own entry.
		String loginAppName = IBM_JAVA ? "GetLoginNameNTIBM" : "GetLoginNameNT"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Sets the JAAS configuration for the whole JVM and replaces any value already set.
		// getResource returns null when security.config is not beside this class, and
		// getCurrentUserName catches the resulting exception.
		String securityConfig = LoginServices.class.getResource("security.config").toString(); //$NON-NLS-1$
		System.setProperty("java.security.auth.login.config", securityConfig); //$NON-NLS-1$

		LoginContext loginContext = new LoginContext(loginAppName);
		loginContext.login();

		String domainName = null;
		String userName = null;
		Subject subject = loginContext.getSubject();

		for(Principal principal : subject.getPrincipals())
		{
			// Principal classes are matched by name, so neither vendor's classes are needed to
			// compile or load this class.
			if (principal.getClass().getName().equals("com.sun.security.auth.NTUserPrincipal") //$NON-NLS-1$
			    || principal.getClass().getName().equals("com.ibm.security.auth.UsernamePrincipal")) //$NON-NLS-1$
			{
				userName = principal.getName();
			}

			if (principal.getClass().getName().equals("com.sun.security.auth.NTDomainPrincipal") //$NON-NLS-1$
			    || principal.getClass().getName().equals("com.ibm.security.auth.DomainPrincipal")) //$NON-NLS-1$
			{
				domainName = principal.getName();
			}

			// Stop once both are found, so a later principal of the same kind cannot overwrite the
			// earlier one.
			if (domainName != null && userName != null)
				break;
		}

		if (userName == null)
		{
			// A domain found without a user principal is not returned.
			return null;
		}
		else
		{
			String fullName = userName;
			if (domainName == null)
			{
				logger.warn("NT domain name is missing from JAAS credentials."); //$NON-NLS-1$
			}
			else
			{
				// Example: domain "Dom" and user "abc" give "DOM\ABC".
				fullName = domainName + "\\" + fullName; //$NON-NLS-1$
			}
			return fullName.toUpperCase();
		}
	}
	
	public static void main(String[] args)
	{
		System.out.println("System properties:"); //$NON-NLS-1$
		System.getProperties().list(System.out);
		System.out.println("Currently logged in user: " + LoginServices.getCurrentUserName());
	}
}
