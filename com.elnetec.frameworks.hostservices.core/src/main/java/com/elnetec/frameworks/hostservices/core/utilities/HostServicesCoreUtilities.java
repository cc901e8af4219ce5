package com.elnetec.frameworks.hostservices.core.utilities;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.api.ServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.HostServicesCommandProviderFactory;
import com.elnetec.frameworks.hostservices.core.HostServicesProviderFactory;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommands;
import com.elnetec.frameworks.hostservices.core.IHostServicesConfigurationProvider;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesPasswordException;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.internal.HostServicesCoreActivator;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.Version;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This class contains various static utility methods for HostServices.
 */
public class HostServicesCoreUtilities {
	
	private static final HostServicesLogger logger = new HostServicesLogger(HostServicesCoreUtilities.class);	
    private static final String MACRO_CLOSE = "}";
    private static final String MACRO_OPEN = "{";
    private static final String CONFIGURATIONPROVIDER_EXTENSIONPOINT = "com.elnetec.frameworks.hostservices.configurationprovider";
    
    /**
     * The message service is captured once, when the class loads.
     */
    private static IHostServicesMessages m_HostServicesMessages = HostServicesMessages.getInstance();
    	   
    /**
     * Expand a string containing macros with array of values indexed by macro index
     *  {0} = first element, {1} = second element, etc.
     * 
     * @param text The string with macros
     * @param values the array of strings to replace the macros
     * @return the expanded string;
     */
    public static String expandString(String text, String values[]) {
    	
		StringBuffer work = new StringBuffer(text);
	    int open = work.indexOf(MACRO_OPEN);
	    // Text without "{" is returned as the same instance.
	    if (open < 0) return text;    
	    
	    int close = work.indexOf(MACRO_CLOSE, open+MACRO_OPEN.length());
	    // A pair is expanded only when at least one character sits between the braces. "{}" ends
	    // the loop and leaves itself and any later macros as they are.
	    while ((open >= 0) && (close > open+MACRO_OPEN.length())) {
	    	String strValueIndex = work.substring(open+MACRO_OPEN.length(), close);
	    	String expansion = null;
	    	if (strValueIndex.length() > 0) {
	    		// The text between the braces is parsed as a decimal integer, so non-numeric text
	    		// throws NumberFormatException out of this method.
	    		int valueIndex = Integer.parseInt(strValueIndex);
	    		if (valueIndex < values.length)
	    			expansion = values[valueIndex];	    			
	    	}
	    	if (expansion == null) {
	    		// An index past the end of values, or a null entry, becomes for example
	    		// "INVALID_INDEX[5]", so the gap shows in the output.
	    		expansion = "INVALID_INDEX[" + strValueIndex.toString() + "]";     
	    	}
	    	work.replace(open, close + MACRO_CLOSE.length(), expansion);
	    	// The search continues after the inserted value, so a value that itself contains
	    	// "{n}" is left as it is. For example, "a{0}b{1}" with {"x","y"} gives "axby".
	    	open = work.indexOf(MACRO_OPEN, open + expansion.length());
	    	close = work.indexOf(MACRO_CLOSE, open+MACRO_OPEN.length());
		}    
	    return work.toString();
	}
    
    /** 
     * Returns the extension of the specified resource path 
     * 
     * @param path the resource path
     * @param defaultType the default type if no extension is found (no '.')
     * @return the extension of the specified resource path or defaultType
     */
  	public static String getFileType(String path, String defaultType) {
  		String fileType = defaultType;
  		
  		File file = new File(path);
  		
  		// getName drops the directories, so dots in them are ignored.
  		String fileName = file.getName();
  		if (fileName != null) {
  			int posn = fileName.lastIndexOf(".");
  			if (posn != -1) {
  				// The extension is whatever follows the last dot: "a.tar.gz" gives "gz", "name."
  				// gives "", and ".profile" gives "profile". With no dot, defaultType is returned.
  				fileType = fileName.substring(posn+1);
  			}
  		}
  		
  		return fileType;
  	}
  	
    /** 
     * Returns the specified localized en_US message associated with a HostServicesMessage
     * 
     * @param hostMessage The xml generated HostServicesMessage
     * @return The localized message string
     */
 	public static String getLocaleUSMessage(HostServicesMessage hostMessage) {
 		return HostServicesCoreUtilities.getLocalizedMessage(hostMessage, Locale.US);
 	}
	    
    /** 
     * Returns the default localized message associated with a HostServicesMessage
     * 
     * @param hostMessage The xml generated HostServicesMessage
     * @return The localized message string
     */
 	public static String getLocalizedMessage(HostServicesMessage hostMessage) {
 		return HostServicesCoreUtilities.getLocalizedMessage(hostMessage, Locale.getDefault());
 	}
	    	    
 	public static String getLocalizedMessage(Throwable e){
 		String message = e.getLocalizedMessage();
 		if (message==null){
 			message = e.toString();
 		} else if (message.matches("\\d*")){  // a purely numeric message is replaced by the exception description
 			message = e.toString();
 		}
 		
 		return message;
 	}
	    	    
	/** 
	 * Returns the specified localized message associated with a HostServicesMessage
	 * 
	 * @param hostMessage The xml generated HostServicesMessage
	 * @param locale the locale of the message
     * @return The localized message string
	 */
	public static String getLocalizedMessage(HostServicesMessage hostMessage, Locale locale) {
		try {
			int retCode = hostMessage.getMsgRetCode();
			String reason = hostMessage.getMsgReason();
			String[]	msgArgs = null;
			
			HostServicesMessage.MsgArgs msgArgsObj = hostMessage.getMsgArgs();
			if (msgArgsObj != null) {
				List<String> argList = msgArgsObj.getArg();
				if (argList != null) {
					// When there are no arguments, null is passed on to the message service.
					msgArgs = argList.toArray(new String[argList.size()]);
				}
			}
			return m_HostServicesMessages.getLocalizedMessage(retCode, reason, msgArgs, locale);
		} catch (Exception e) {
			// Any failure, including a null hostMessage, comes back as text, so this method never
			// throws.
			return "An internal exception occurred getting message.  Exception: " + e.toString(); 
		}
	}
	
	/** 
	 * Get the list of extensions for the specified extension point.
	 * 
	 * @param extensionPointName The name of the extension point 
	 * @return An array of extensions for the extension point
	 * @throws HostServicesProviderException if the registry, the extension point or its extensions are unavailable
	 */
    public static IExtension[] getExtensions(String extensionPointName) throws HostServicesProviderException {
    	
    	IExtension[] extensions = null;
		final String METHOD_NAME = "HostServicesProviderFactory.getHostServiceProviders";
		
		// The bundle context comes from the bundle that provides IExtensionRegistry.
		BundleContext context = FrameworkUtil.getBundle(IExtensionRegistry.class).getBundleContext();
		
		// wait up to 30 seconds for the extension registry service to become available
		ServiceTracker platformTracker = new ServiceTracker(context, IExtensionRegistry.class.getName(), null);
		platformTracker.open();
		try {
			// The result of the wait is not used; whether a registry exists is checked through
			// RegistryFactory below. Interruption during the wait is reported as a missing
			// registry.
			platformTracker.waitForService(30000);
		} catch (InterruptedException e1) {
			HostServicesProviderException hostException = new HostServicesProviderException("hostservices_provider_noextensionregistry", null);
	        logger.error("ERROR: Method: " + METHOD_NAME + " - " + hostException.getMessage(Locale.US));
	        throw hostException;
		} finally {
			platformTracker.close();
		}

		IExtensionRegistry registry = RegistryFactory.getRegistry();

		if (registry == null) {
	    	HostServicesProviderException hostException = new HostServicesProviderException("hostservices_provider_noextensionregistry", null);
	        logger.error("ERROR: Method: " + METHOD_NAME + " - " + hostException.getMessage(Locale.US));
	        throw hostException;
		}

		IExtensionPoint point = registry.getExtensionPoint(extensionPointName);
		if (point == null) {
	    	String[] messageArgs = {extensionPointName};
	    	HostServicesProviderException hostException = new HostServicesProviderException("hostservices_provider_noextensionpoint", messageArgs);
	        logger.error("ERROR: Method: " + METHOD_NAME + " - " + hostException.getMessage(Locale.US));
	        throw hostException;
		}
		
		extensions = point.getExtensions();
		// An empty array is accepted; only null is an error.
		if (extensions == null) {
	    	String[] messageArgs = {extensionPointName};
	    	HostServicesProviderException hostException = new HostServicesProviderException("hostservices_provider_noproviders", messageArgs);
	        logger.error("ERROR: Method: " + METHOD_NAME + " - " + hostException.getMessage(Locale.US));
	        throw hostException;
		}
		
		return extensions;    	
    }
    
    
    /** 
     * Returns whether local execution of IHostServicesCommands is supported.   
     * 
     * @return true if local commands are supported.
     */
    public static boolean isLocalCommandsSupported() {
    	boolean isSupported = false;
    	// Any HostServicesCoreException from the factory, including failure to obtain it, reports
    	// false. The five methods below follow the same rule.
    	try {
	    	HostServicesCommandProviderFactory factory = HostServicesCommandProviderFactory.getInstance();
	    	isSupported = factory.isLocalCommandProviderSupported(IHostServicesCommands.class);
    	} catch (HostServicesCoreException e) {
    		// commands not supported
    	}
    	return isSupported;
    }
    
    /** 
     * Returns whether web services support to execute IHostServicesCommands is supported.   
     * 
     * @return true if web services commands are supported.
     */
    public static boolean isWebCommandsSupported() {
    	boolean isSupported = false;
    	try {
	    	HostServicesCommandProviderFactory factory = HostServicesCommandProviderFactory.getInstance();
	    	isSupported = factory.isWebServicesCommandProviderSupported(IHostServicesCommands.class);
    	} catch (HostServicesCoreException e) {
    		// commands not supported
    	}
    	return isSupported;
    }
    
    /** 
     * Returns whether local execution of IHostServicesCommandProviderJES is supported.   
     * 
     * @return true if local commands are supported.
     */
    public static boolean isLocalJESCommandsSupported() {
    	boolean isSupported = false;
    	try {
	    	HostServicesCommandProviderFactory factory = HostServicesCommandProviderFactory.getInstance();
	    	isSupported = factory.isLocalCommandProviderSupported(IHostServicesCommandProviderJES.class);
    	} catch (HostServicesCoreException e) {
    		// commands not supported
    	}
    	return isSupported;
    }
    
    /** 
     * Returns whether web services support to execute IHostServicesCommandProviderJES is supported.   
     * 
     * @return true if web services commands are supported.
     */
    public static boolean isWebJESCommandsSupported() {
    	boolean isSupported = false;
    	try {
	    	HostServicesCommandProviderFactory factory = HostServicesCommandProviderFactory.getInstance();
	    	isSupported = factory.isWebServicesCommandProviderSupported(IHostServicesCommandProviderJES.class);
    	} catch (HostServicesCoreException e) {
    		// commands not supported
    	}
    	return isSupported;
    }
    
    /** 
     * Returns whether local execution of IHostServicesConfigurationProvider is supported.   
     * 
     * @return true if local commands are supported.
     */
    public static boolean isLocalConfigCommandsSupported() {
    	boolean isSupported = false;
    	try {
	    	HostServicesCommandProviderFactory factory = HostServicesCommandProviderFactory.getInstance();
	    	isSupported = factory.isLocalCommandProviderSupported(IHostServicesConfigurationProvider.class);
    	} catch (HostServicesCoreException e) {
    		// commands not supported
    	}
    	return isSupported;
    }
    
    /** 
     * Returns whether web services support to execute IHostServicesConfigurationProvider is supported.   
     * 
     * @return true if web services commands are supported.
     */
    public static boolean isWebConfigCommandsSupported() {
    	boolean isSupported = false;
    	try {
	    	HostServicesCommandProviderFactory factory = HostServicesCommandProviderFactory.getInstance();
	    	isSupported = factory.isWebServicesCommandProviderSupported(IHostServicesConfigurationProvider.class);
    	} catch (HostServicesCoreException e) {
    		// commands not supported
    	}
    	return isSupported;
    }
    
    
    /**
     * Retrieve the HostServices commands for the server URI.
     * 
     * @return an instance of HostServices Commands for the specified server 
     * @throws HostServicesCoreException
     */
    public static IHostServicesCommands getHostServicesCommands(IServerURI serverURI) throws HostServicesCoreException {
    	return HostServicesCommandProviderFactory.getInstance().getCommandProviderInstance(serverURI, IHostServicesCommands.class);
	}
    
    /**
     * Retrieve the HostServices JES commands for the server URI.
     * 
     * @return an instance of HostServices JES Commands for the specified server 
     * @throws HostServicesCoreException
     */
    public static IHostServicesCommandProviderJES getHostServicesJESCommands(IServerURI serverURI) throws HostServicesCoreException {
    	return HostServicesCommandProviderFactory.getInstance().getCommandProviderInstance(serverURI, IHostServicesCommandProviderJES.class);
    }
    
    /**
     * Retrieve the HostServices configuration commands for the server URI.
     * 
     * @return an instance of HostServices configuration Commands for the specified server 
     * @throws HostServicesCoreException
     */
    public static IHostServicesConfigurationProvider getHostServicesConfigCommands(IServerURI serverURI) throws HostServicesCoreException {
    	return HostServicesCommandProviderFactory.getInstance().getCommandProviderInstance(serverURI, IHostServicesConfigurationProvider.class);
	}
      
	 /**
     * Create a HostServicesCoreException from an exception.
     *   
     * @param exception the exception to wrap 
     */
    public static HostServicesCoreException createHostServicesCoreException(Exception exception) {
	    // An existing HostServicesCoreException is returned as the same instance, so callers can
	    // pass any exception without double wrapping. Other exceptions get rc -1 and their
	    // toString() as the only message argument.
	    if (exception instanceof HostServicesCoreException) {
	    	return (HostServicesCoreException)exception;
	    } else {
			String[] msgArgs = {exception.toString()};
			return new HostServicesCoreException(-1, "hostservices_exception", msgArgs);
	    }
    }
    
	 /**
     * Create a HostServicesCoreException with reason and message arguments
     *   
     * @param reason FAServices message id for non-localized text 
     */
    public static HostServicesCoreException createHostServicesCoreException(String reason, String[] msgArgs) {    	
    	return createHostServicesCoreException(-1, reason, msgArgs);
    }

    /**
   	 * Create a HostServicesCoreException for an HostURI syntax exception
   	 * 
   	 * @param reason FAServices message id for non-localized text 
   	 */
	public static HostServicesCoreException createHostServicesCoreMalFormException(String reason, String[] msgArgs) {    	
		return createHostServicesCoreException(-1, reason, msgArgs);
	}

	/**
     * Create a HostServicesCoreException passing a rc, reason, and message arguments
     * @param rc the return code
     * @param reason a UTF8 encoded string identifying the message key for a localized message
     * @param msgArgs a list of messages to be substituted in the message.   
     */
    public static HostServicesCoreException createHostServicesCoreException(int rc, String reason, String[] msgArgs) {
    	return new HostServicesCoreException(rc, reason, msgArgs);
    }
    /**
     * @param rc the return code
     * @param reason a UTF8 encoded string identifying the message key for a localized message
     * @param msgArgs a list of messages to be substituted in the message.   
     * @param exceptionData A map containing exception data indices by property keys
     */
    public static HostServicesCoreException createHostServicesCoreException(int rc, String reason, String[] msgArgs, Map<String, Object> exceptionData) {
    	return new HostServicesCoreException(rc, reason, msgArgs, exceptionData);
    }
    
    /**
    * @param rc the return code
    * @param reason a UTF8 encoded string identifying the message key for a localized message
    * @param reasonEx the un-modified exeption message 
    * @param msgArgs a list of messages to be substituted in the message.   
    * @param exceptionData A map containing exception data indices by property keys
    */
   public static HostServicesCoreException createHostServicesCoreException(int rc, String reason, String reasonEx, String[] msgArgs, Map<String, Object> exceptionData) {
   	return new HostServicesCoreException(rc, reason, reasonEx, msgArgs, exceptionData);
   }
   
    /**
     * Create a HostServicesPasswordException passing a rc, reason, and message arguments
     * @param rc the return code
     * @param reason a UTF8 encoded string identifying the message key for a localized message
     * @param msgArgs a list of messages to be substituted in the message.   
     * @param exceptionData A map containing exception data indices by property keys
     */
    public static HostServicesCoreException createHostServicesPasswordException(int rc, String reason, String[] msgArgs, Map<String, Object> exceptionData) {
    	return new HostServicesPasswordException(rc, reason, msgArgs, exceptionData);
    }
    
    /**
     * Create a HostServicesCoreException passing a reason and message arguments
     * @param reason a UTF8 encoded string identifying the message key for a localized message
     * @param msgArgs a list of messages to be substituted in the message.   
     * @param exceptionData A map containing exception data indices by property keys
     */
    public static HostServicesCoreException createHostServicesCoreException(String reason, String[] msgArgs, Map<String, Object> exceptionData) {
    	return new HostServicesCoreException(-1, reason, msgArgs, exceptionData);
    }
    

    
    /**
	 * Create a HostServicesCoreException from a file transfer exception.
	 * The file transfer exception typically contains encoded in the reason the actual reason message 
	 * which occurred from the service
	 * 
	 * @param reason FAServices message id for non-localized text 
	 */
    public static HostServicesCoreException createHostServicesCoreException(Exception exception, String reason, String[] msgArgs) {
    	
    	// Only a HostServicesCoreException is inspected. Any other exception is dropped, and the
    	// result is built from reason and msgArgs alone.
    	if (exception instanceof HostServicesCoreException) {
			// The modifier runs before the reason is read, so the tests below see the modified
			// reason. The unmatched branch returns the modified instance, not the one passed in.
			exception = HostServicesCoreExceptionModifier.modifyException(exception);
    		
			String endReason = ((HostServicesCoreException)exception).getReason();
			// The match is case-sensitive. This branch writes into the caller's msgArgs array, so
			// msgArgs must hold at least one element. The wrapped exception's first argument is
			// used as the message key for the messages provider.
			if (endReason.contains("endevor")) {
				//check if endevor messages service is available
				IHostServicesMessages messageService = HostServicesProviderFactory.getMessagesProvider();
				if (messageService != null) {
					String [] args = ((HostServicesCoreException)exception).getMessageArgs();
					msgArgs[0]  = messageService.getLocalizedMessage(-1, args[0], args, Locale.getDefault());
					// The result then carries the wrapped exception's reason instead of the
					// caller's.
					reason = ((HostServicesCoreException)exception).getReason();
				}
			} else if (endReason.contains("end_api")) {
				// Here the caller's reason is kept, but only as the last message argument of the
				// lookup.
				IHostServicesMessages messageService = HostServicesProviderFactory.getMessagesProvider();
				if (messageService != null) {
					String [] args = ((HostServicesCoreException)exception).getMessageArgs();
					// This overwrites the last element of the wrapped exception's own argument
					// array, so that array must be non-empty.
					args[args.length-1] = reason;
					String message = messageService.getLocalizedMessage(-1, endReason, args, Locale.getDefault());
					// msgArgs[0] becomes the reason key, then the line delimiter, then the
					// localized text, so both stay visible.
					msgArgs[0] = endReason + HostServicesCoreConstants.LINE_DELIMITER + message;				
				}
			} else {
				return (HostServicesCoreException)exception;
			}
    	}
    	
    	// Also reached when the messages provider is null in either branch above. In that case
    	// reason and msgArgs are used exactly as passed.
    	return new HostServicesCoreException(-1, reason, msgArgs);
	}
    
    
    public static HostServicesCoreException createHostServicesCoreException(HostServicesMessage hostMessage) {
    	HostServicesCoreException hostException = null;
    	int rc = hostMessage.getMsgRetCode();
		String reason = hostMessage.getMsgReason();
		HostServicesMessage.MsgArgs msgArgs = hostMessage.getMsgArgs();
		if (msgArgs != null) {
			List<String> argList = msgArgs.getArg();
			// Unlike getLocalizedMessage, this assumes a present MsgArgs holds a non-null list.
			String[] messagesArgs = argList.toArray(new String[argList.size()]);
			hostException = new HostServicesCoreException(rc, reason, messagesArgs);
		} else {
			hostException =  new HostServicesCoreException(rc, reason, null);
		}
		
		// Every conversion is logged at error level in en_US, even when the caller goes on to
		// handle the exception.
		logger.error("ERROR: Method: HostServicesUtilities.createHostServiceException - " + hostException.getMessage(Locale.US));
		return hostException;
    }
    
    
    /**
     * Save a workspace file.
     * 
     * @param fileName the filename relative to the workspace location.
     * @param bCreate if true the directory structure to the file will be created
     * @param data the data to write to the file
     * @return true if successfully saved
     */
    public static boolean saveWorkspaceFile(String fileName, boolean bCreate, String data) {
    	// bCreate is passed to getWorkspaceFile. A null File from it makes the save report false.
    	File userFile = HostServicesCommonUtilities.getWorkspaceFile(fileName, bCreate);
    	return saveUserFile(userFile, bCreate, data);
    }
    
    /**
     * Save a file.
     * @param userFile the file
     * @param bCreate if true the directory structure to the file will be created
     * @param data the data to write to the file
     * @return true if successfully saved
     */
    public static boolean saveUserFile(File userFile, boolean bCreate, String data) {    	
    	
    	boolean bSaved = false;
    	if (userFile != null) {
    		FileOutputStream fis = null;
    		try {
    			// Any existing content is replaced, and data is written as UTF-8 bytes.
    			fis = new FileOutputStream(userFile);
    			byte[] fileData = UTF8StringConversion.getBytes(data);
    			fis.write(fileData);
    			fis.close();
    			// Nulling the stream after close keeps the catch block from closing it a second
    			// time.
    			fis = null;
    			bSaved = true;
    		} catch (Exception ex) {
    			logger.error("An exception occurred saving data to: " + userFile.getPath());
    			if (fis != null) {
    				try {
    					fis.close();
    					fis = null;
    				} catch (Exception closeEx) {
    					logger.error("An exception occurred closing file: " + userFile.getPath());
    				}
    			}
    		}
    	}
    	return bSaved;
    }
    
    /**
     * Whether the file type is a whole entry of HostServicesCoreConstants.ZFS_TEXT_TYPE, the types
     * whose newlines are translated. The case is ignored, so "CBL" is one and "o" is not.
     * 
     * @param fileType file type (extension) without a dot, not null
     */
    public static boolean isZfsTextType(String fileType) {
        return ("," + HostServicesCoreConstants.ZFS_TEXT_TYPE + ",").indexOf("," + fileType.toLowerCase() + ",") != -1; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
    
    /**
	 * Copy one file to another
	 * 
	 * @param source source from which to copy
	 * @param target target to which to copy
	 */
    public static boolean copyFile(File source, File target) {
    	
    	FileOutputStream fos = null;
    	FileInputStream fis = null;
    	// Returns false on any open, read or write failure. The target is overwritten, and an
    	// empty source gives an empty target and true.
    	boolean successful = false;
    	try {
    		fis = new FileInputStream(source);
			fos = new FileOutputStream(target);
			
			while( fis.available() > 0 ) {
				int length = fis.available();
				byte[] _buf = new byte[length];
				fis.read(_buf);
				fos.write(_buf);
			}
			fos.flush();
			successful = true;
    	} catch (FileNotFoundException fe){
    	
    	} catch (IOException e) {
		
    	} finally {
    		try {
    			if (fos != null) {
	    			fos.close();
					fos = null;
				}
			} catch (IOException e) {
				
			}
			try {
    			if (fis != null) {
    				fis.close();
					fis = null;
    			}
			} catch (IOException e) {
				
			}
    	}
    	
    	return successful;

    }

    /**
     * Returns the name of the command provider based on the host URI and the resource URI.
     * 
     * @param hostUri The host URI for the connection to the host
     * @param resourceUri the resource URI identifying the sub-adaptor
     * @return String identifying the command provider
     */
    public static String getCommandProviderName(IHostURI hostUri, IHostResourceURI resourceUri) {
    	// select the command provider based on the host and resource URI
    	String providerName = "DEFAULT";
    	
    	// Only hci host URIs are refined by resource scheme. An hci URI with any other resource
    	// scheme, or an unmatched host scheme, yields "DEFAULT". DDIO resources share the
    	// "ZOSFiles" provider with datasets.
    	if (hostUri.isSchemeOfType("hci://")) {
    		// Host Connection Infrastructure cases
    		if (resourceUri.isSchemeOfType("file:///")) {
    			// zOS Dataset and member case
    			providerName = "ZOSFiles";
    		} else if (resourceUri.isSchemeOfType("zfs://")) {
				// zOS USS file case
    			providerName = "ZFSFiles";
			} else if (resourceUri.isSchemeOfType("endv:///")) {
				// Endevor
    			providerName = "EndevorFiles";
			} else if (resourceUri.isSchemeOfType("ddio:///")) {
    			// DDIO files
    			providerName = "ZOSFiles";
			} 
    	} else if (hostUri.isSchemeOfType("jdbc")) {
    		// database case
    		providerName = "database";
    	} else if (hostUri.isSchemeOfType("filesystem://")) {
    		// Local file system case
    		providerName = "LocalFiles";
		}
    	return providerName;
    }

    /**
	 * Return the set of Configuration Provider types in Eclipse
	 * 
	 * @return a set of the available provider types
	 */
    public static synchronized Set<String> getConfigurationProviderTypes(){
		Set<String> providerTypes = new HashSet<String>();

		// Failures are logged and return whatever set was gathered so far, possibly empty; nothing
		// is thrown.
		try {
			IExtension[] categoryExtensions = getExtensions(CONFIGURATIONPROVIDER_EXTENSIONPOINT);
			if (categoryExtensions != null) {
				for (IExtension extension : categoryExtensions) {
					IConfigurationElement[] configElements = extension.getConfigurationElements();
					if (configElements != null) {
						for (IConfigurationElement configElement : configElements) {
							String configProviderName = configElement.getAttribute("providertype");
							// An element without a "providertype" attribute adds null to the set,
							// and duplicate types across extensions collapse into one entry.
							providerTypes.add(configProviderName);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("An exception occurred processing the getConfigurationProviderTypes request.  Exception: " + e.toString());
		}

		return providerTypes;
	}
    
    /** 
     * Returns true if we're running in Topaz Workbench
     */
    public static boolean inTopazWorkbench() {
    	// Only a property equal to "true", ignoring case, gives true. An absent property or any
    	// other value gives false.
    	return Boolean.parseBoolean(System.getProperty("elnetec.topaz.exists", Boolean.FALSE.toString()));
    }
    
    /***
     * Determine if the bundle exists
     * @param bundleName the name of the bundle
     * @return true if the bundle exists    
     */
	public static boolean bundleExist(String bundleName) {
		return bundleExist(bundleName, null);
	}

    /***
     * Determine if the bundle exists
     * @param bundleName the name of the bundle
     * @param versionRange the version range if needed
     * @return true if the bundle exists    
     */
	public static boolean bundleExist(String bundleName, String versionRange) {
		return HostServicesCoreActivator.getInstance().checkBundleExist(bundleName, versionRange);
	}

	/**
	 * Return an HCI URI (if strHostURI is an HCI URI) as an IP address
	 * @param strHostURI the host URI 
	 * @return the host URI as am IP address
	 */
	public static String convertHostURIToHostIPURI(String strHostURI) {
    	try {
			IHostURI hostURI = HostURI.createInstance(strHostURI);
			// Input that does not parse as a host URI is returned unchanged.
			strHostURI = hostURI.getIPAddressURIAsString();
		} catch (URISyntaxException e) {
			//Just return the passed in URI
		}
    	
    	return strHostURI;
	}
	
    /**
     * Returns true if the data privacy class is present
     */
    public static boolean isDataPrivacyPresent() {
    	// Same rule: only "true", ignoring case, counts.
    	return Boolean.parseBoolean(System.getProperty("elnetec.dataprivacy", Boolean.FALSE.toString()));
    }

    /***
     * Returns the version of the specified bundle
     * @param bundleID ID of bundle
     * @return String representation of Version (i.e. 3.1.32)
     */
    public static String getBundleVersion(String bundleID) {
        // bundleID must name an installed bundle, because Platform.getBundle returns null
        // otherwise.
        Bundle bundle = Platform.getBundle(bundleID);
        Version version = bundle.getVersion();
        // The qualifier is dropped, so version 3.1.32.qualifier gives "3.1.32".
        String rvm = Integer.toString(version.getMajor()) + "." + Integer.toString(version.getMinor()) + "."
                + Integer.toString(version.getMicro());

        return rvm;
    }        	 
	 
	/***
	 * @return the File AID Services server URI
	 * @deprecated use getFileAIDServicesURI in the place of
	 */
	@Deprecated
	public static IServerURI getWorkbenchServerURI() {
		return getFileAIDServicesURI();
	}
	
	/***
	 * @return the File AID Services unsecure or secure URI
	 */
	public static IServerURI getFileAIDServicesURI() {
		// The secure URI wins, and the unsecure one is consulted only when the secure lookup gives
		// null.
		IServerURI serverURI = getFileAIDServicesSecureURI();
		if (serverURI == null) {
			serverURI = getFileAIDServicesUnsecureURI();
		}
		return serverURI;
	}

	 /***
	 * @return the internal server URI
	 */
	public static IServerURI getInternalServerURI() {
		IServerURI serverURI = null;
		try {
			// Null is returned only when URI creation fails, and that failure is logged.
			serverURI = ServerURI.createInstance("http://localhost");
		} catch (URISyntaxException e) {
			logger.error("Unable to create IServerURI instance for internal Server 'http://localhost'. Exception: " + e.toString());
		} 
		return serverURI;
	}
	
	 /***
	 * @return the clone server URI
	 */
	public static IServerURI getCloneServerURI() {
		IServerURI serverURI = null;
		try {
			serverURI = ServerURI.createInstance("http://clonehost");
		} catch (URISyntaxException e) {
			logger.error("Unable to create IServerURI instance for clone Server 'http://clonehost'. Exception: " + e.toString());
		} 
		return serverURI;
	}

	/***
	 * @return the File AID Services unsecure URI
	 */
	private static IServerURI getFileAIDServicesUnsecureURI() {
		IServerURI serverURI = null;
		String strServerURI = null;
		try {
			strServerURI = System.getProperty("workbench.server.uri");
			// An empty system property counts as unset.
			if (strServerURI == null || strServerURI.length() == 0) { 

				//Get the preference name
			    IPreferencesService prefService = Platform.getPreferencesService();
			    if (prefService != null) {		    	
			    	strServerURI = prefService.getString("com.elnetec.frameworks.hostservices.hostexplorer", "com.elnetec.hostprefs.uri",null,null);
			        if ((strServerURI != null) && (strServerURI.length()!=0)) {
						// Caching the preference in the system property makes later calls skip the
						// preferences service. While the property is set, a later change to the
						// preference is not seen.
						System.setProperty("workbench.server.uri", strServerURI);
			    	}
			    }
			}
			
			if (strServerURI != null && strServerURI.length() != 0) {
				serverURI = ServerURI.createInstance(strServerURI);
			}
		} catch (URISyntaxException e) {
			logger.error("Unable to create IServerURI instance for File-AID Services '" + strServerURI + "'.  Exception: " + e.toString());
		}
		
		return serverURI;
	}
	 
	/***
	 * @return the File AID Services secure URI
	 */
	private static IServerURI getFileAIDServicesSecureURI() {
		IServerURI serverURI = null;
		String strServerURI = null;
		try {
			strServerURI = System.getProperty("workbench.secure.server.uri");				
			if (strServerURI == null || strServerURI.length() == 0) { 

				//Get the preference name
			    IPreferencesService prefService = Platform.getPreferencesService();
			    if (prefService != null) {		    	
			        // This is the same preference key the unsecure lookup reads. With only the
			        // preference set, getFileAIDServicesURI returns it from here, and it is cached
			        // under the secure property.
			        strServerURI = prefService.getString("com.elnetec.frameworks.hostservices.hostexplorer", "com.elnetec.hostprefs.uri",null,null);
			        if ((strServerURI!=null) && (strServerURI.length()!=0)) {
			    		System.setProperty("workbench.secure.server.uri",strServerURI);				        	
			    	}
			    }
			}
			
			if (strServerURI != null && strServerURI.length() != 0) {
				serverURI = ServerURI.createInstance(strServerURI);
			}
		} catch (URISyntaxException e) {
			logger.error("Unable to create IServerURI instance for File-AID Services '" + strServerURI + "'.  Exception: " + e.toString());
		}
		return serverURI;
	}

    /***
     * Find the number of occurrences of the pattern in the source bytes
     * @param data the byte buffer to test
     * @param pattern the byte pattern to search for   
     * @return the number of non-overlapping occurrences of the pattern
     */   
	public static int numberOfOccurrences(byte[] data, byte[] pattern) {
	    int numOccurrences = 0;
	   
	    // pattern must be non-empty when data is non-empty, because pattern[0] is read for every
	    // byte. Empty data returns 0.
	    int[] failure = computeFailure(pattern);
	    
	    int j = 0;
	    
	    for (int i = 0; i < data.length; i ++) {
	        // This is a Knuth-Morris-Pratt scan. On a mismatch it falls back along the failure
	        // table instead of rereading data, so each byte of data is visited once.
	        while (j > 0 && pattern[j] != data[i]) {
	            j = failure[j - 1];
	        }
	        if (pattern[j] == data[i]) {
	        	j++;
	        }
	        if (j == pattern.length) {
	            numOccurrences ++;
	            // Resetting j to 0 rather than to failure[j - 1] keeps matches from overlapping:
	            // data "aaaa" with pattern "aa" counts 2, not 3.
	            j = 0;
	        }
	    }
	    return numOccurrences;
	}

	/***
	 * Split the access token into its parts
	 * @param accessToken the access token
	 * @return the parts of the token, or null if it is not a HostServices access token	 
	 */
	public static String[] parseAccessToken(String accessToken) {
		// The prefix check is case-sensitive, and accessToken must be non-null.
		if (!accessToken.startsWith("HOSTSERVICES")) {
			return null;
		}
		// For example, "HOSTSERVICES_a_b" splits into {"HOSTSERVICES","a","b"}. The prefix stays
		// as the first part, and split drops trailing empty parts.
		return accessToken.split("_");
	}

	
    /***
     * Compute the failure table of the pattern (length of the longest proper prefix
     * that is also a suffix for each position)
     * @param pattern the pattern to compute
     * @return the failure table for the pattern    
     */   
	private static int[] computeFailure(byte[] pattern) {
	    // failure[i] is the length of the longest proper prefix of pattern[0..i] that is also its
	    // suffix, and failure[0] stays 0. For example, "ABAB" gives [0,0,1,2] and "AABAAA" gives
	    // [0,1,0,1,2,2].
	    int[] failure = new int[pattern.length];
	    int j = 0;
	    for (int i = 1; i < pattern.length; i++) {
	        while (j>0 && pattern[j] != pattern[i]) {
	            j = failure[j - 1];
	        }
	        if (pattern[j] == pattern[i]) {
	        	j++;
	        }
	        failure[i] = j;
	    }
	    
	    return failure;
	}

	
	/**
	 * Return an HCI URI (if strHostIPURI is an HCI URI) as an host name
	 * @param strHostIPURI the host URI 
	 * @return the host URI using the host name
	 */
	public static String convertHostIPURIToHostURI(String strHostIPURI) {
    	try {
			IHostURI hostURI = HostURI.createInstance(strHostIPURI);
			// Input that does not parse as a host URI is returned unchanged.
			strHostIPURI = hostURI.getHostNameURIAsString();
		} catch (URISyntaxException e) {
			//Just return the passed in URI
		}
    	
    	return strHostIPURI;
	}
	
	/**
	 * Convert a URI instance to a string URI 
	 * @param uri URI instance 
	 * @return the host URI as a string
	 */
	public static  String URIToStringURI(URI uri) {
		return HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(uri.toString());
	}
	
	/**
	 * Convert URI encoding in a string URI to special characters 
	 * @param uriString the string URI 
	 * @return the decoded string URI
	 */
	public static  String fromURIencodingToSpecialChar(String uriString) {
		return HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(uriString);
	}
	
	public static String getURIRootFromHCIHostURI(String strHostURI) {
		// The string is decoded first so the path match works on literal characters.
		// StringURIToURI encodes it again for parsing.
		strHostURI = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(strHostURI);
		if (strHostURI.startsWith("hci://")) {            					
			URI tempURI = StringURIToURI(strHostURI);
			
			// Strip the path to leave the root of the host URI
			String path = (tempURI != null) ? tempURI.getPath() : null;
			if (path != null) {
				int index = strHostURI.lastIndexOf(path);
				if (index > 0) {
					return strHostURI.substring(0, index);
				}
			}
		}
		return strHostURI;
	}
	
	
	/**
	 * Convert a string URI to a URI instance 
	 * @param strURI string URI instance 
	 * @return the host URI as a URI instance
	 */
	public static URI StringURIToURI(String strURI) {
		URI uri = null;
		try {
			// Null or empty input gives null without logging. A syntax error is logged and also
			// gives null.
			if (strURI != null && strURI.length() > 0) {
				//Handle special characters being incorrectly entered into the path
				strURI = HostServicesCommonUtilities.getInstance().fromSpecialCharToURIEncoding(strURI);
				uri = new URI(strURI);
			}
		} catch (URISyntaxException e) {
			logger.error("The specified URI '" + strURI + "' has an invalid URI syntax");
		}
		return uri;
	}
	
	/**
	 * Replaces invalid filename characters in the filename parameter
	 *  with '_'.
	 *  
	 * @param filename the filename with invalid characters
	 * @return the filename with invalid characters replace by '_'
	 */
	public static String replaceInvalidFilenameChars(String filename) {
		if (filename != null) {
			String invalidCharsRegex = "[\\/:*?\"<>|]";
			// The class matches / : * ? " < > |, so "a/b:c?.txt" becomes "a_b_c_.txt". A null
			// filename passes through.
			filename = filename.replaceAll(invalidCharsRegex, "_");
		}
		return filename;
	}
}
