package com.elnetec.frameworks.hostservices.core.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesByteData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesObject;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceDataParms;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.crypto.ICryptoAES;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;

/**
 * This class represents a utility class for interacting with the JAXB generated HostServices objects.
 * This helper class provides methods which serialize Java objects into and de-serialize them from
 * HostServicesResourceDataParms, HostServicesByteData, HostServicesFileData and HostServicesObject instances.
 *
 */
public class HostServicesJAXBUtilities 
{
	private static HostServicesLogger logger = new HostServicesLogger(HostServicesJAXBUtilities.class);

	private static HostServicesJAXBUtilities m_Instance;
	
	/**
	 * The singleton pattern method used to get the current instance of this class.
	 * 
	 * @return Returns the current instance of the HostServicesJAXBUtilities class.
	 */
	public static HostServicesJAXBUtilities getInstance()
	{
		if (m_Instance == null)
		{
			m_Instance = new HostServicesJAXBUtilities();
		}
		
		return m_Instance;
	}
	
	/**
	 * This method retrieves the (de-serialized) provider parameter object from a HostServicesResourceDataParms object.
	 * 
	 * @param dataParms - A reference to the object instance of class HostServicesResourceDataParms.  
	 * @return Returns the de-serialized Java object instance associated with the provider parameter object of the HostServicesResourceDataParms object. Any 
	 *         exceptions encountered are logged and null is returned.
	 */
	public Object getProviderParameterObject(HostServicesResourceDataParms dataParms)
	{
		try
		{
			return deserializeObject(dataParms.getProviderParmObject(),false);
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred getting parameters from HostServicesResourceDataParms.  Exception: " + ex.toString());
			return null;    			
		}
	}
	
	/**
	 * This method sets the (serialized) provider parameter object in a HostServicesResourceDataParms object to a specified object value.
	 * 
	 * @param dataParms - A reference to the object instance of class HostServicesResourceDataParms into which the value object is to be set.  
	 * @param providerParmObject - A reference to the Java object which is to be serialized into the HostServicesResourceDataParms object.
	 */
	public void setProviderParmeterObject (HostServicesResourceDataParms dataParms,Object providerParmObject)
	{
		try
		{
			DataHandler dataHandler = serializeObject(providerParmObject,false);
			dataParms.setProviderParmObject(dataHandler);
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred setting parameters in HostServicesResourceDataParms.  Exception: " + ex.toString());    			
		}
	}
	
	/**
	 * This method retrieves a non-encrypted (de-serialized) resource data object from a HostServicesByteData object. 
	 * 
	 * @param hsByteDataObj - A reference to the object instance of class HostServicesByteData which contains the serialized data object.
	 * @return Returns the de-serialized Java object instance associated with the DataObject field of the HostServicesByteData object. 
	 * Any exceptions encountered are logged and null is returned.
	 */
	public Object getResourceDataObject(HostServicesByteData hsByteDataObj)
	{
		try
		{
			if (hsByteDataObj == null || hsByteDataObj.getDataObject() == null)
			{
				return null;
			}

			return deserializeObject(hsByteDataObj.getDataObject(),false);
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred getting HostServicesByteData DataObject field.  Exception: " + ex.toString());    			
			return null;
		}
	}
	
	/**
	 * This method retrieves the content of a HostServicesFileData object as an input stream. 
	 * 
	 * @param hsFileDataObj - A reference to the object instance of class HostServicesFileData which contains the data.
	 * @return Returns the InputStream instance associated with the Content field of the HostServicesFileData object. 
	 * Any exceptions encountered are logged and null is returned.
	 */
	public InputStream getResourceDataObject(HostServicesFileData hsFileDataObj)
	{
		try
		{
			if (hsFileDataObj.getContent() == null)
			{
				return null;
			}

			DataHandler handler = hsFileDataObj.getContent();
			return handler.getInputStream();
		}
		catch (IOException ex)
		{
			logger.error("An exception occurred data from HostServicesFileData.  Exception: " + ex.toString());    			
			return null;
		}
	}
	
	/**
	 * This method retrieves a (de-serialized) resource meta data object from a HostServicesByteData or HostServicesFileData object. 
	 * 
	 * @param hsDataObject - A reference to the object instance of class HostServicesByteData or HostServicesFileData which contains the serialized data object.
	 * @return Returns the de-serialized Java object instance associated with the HostServicesByteData or HostServicesFileData MetaData field. 
	 * Any exceptions encountered are logged and null is returned.
	 */
	public Object getResourceMetaDataObject(Object hsDataObject)
	{
		try
		{
			if (hsDataObject instanceof HostServicesByteData)
			{
				HostServicesByteData byteData = (HostServicesByteData)hsDataObject;
				if (byteData != null && byteData.getMetadata() != null)
				{
					return deserializeObject(byteData.getMetadata(),false);
				}
			}
			else if (hsDataObject instanceof HostServicesFileData)
			{
				HostServicesFileData fileData = (HostServicesFileData)hsDataObject;
				if (fileData != null && fileData.getMetadata() != null)
				{
					return deserializeObject(fileData.getMetadata(),false);					
				}
			}
			else return null;
			return null;
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred getting HostServicesByteData DataObject field.  Exception: " + ex.toString());    			
			return null;
		}
	}
	
	/**
	 * This method sets a (serialized, non-encrypted) resource data object instance in a HostServicesByteData object to a specified object value.
	 * 
	 * @param hsByteDataObj - A reference to the object instance of class HostServicesByteData into which the value object is to be set.  
	 * @param data - A reference to the Java object which is to be serialized into the HostServicesByteData object.
	 */
	public void setResourceDataObject (HostServicesByteData hsByteDataObj,Object data)
	{
		try
		{
			if (hsByteDataObj != null && data != null)
			{
				DataHandler dataHandler = serializeObject(data,false);
				hsByteDataObj.setDataObject(dataHandler);
			}
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred setting HostServicesByteData DataObject field.  Exception: " + ex.toString());
		}
	}

	/**
	 * This method sets the content of a HostServicesFileData object from a specified object value.
	 * 
	 * @param hsFileDataObj - A reference to the object instance of class HostServicesFileData into which the content is to be set.  
	 * @param data - A byte[], String, Reader or File whose data becomes the content of the HostServicesFileData object.
	 *               Other object types are ignored.
	 */
	public void setResourceDataObject (HostServicesFileData hsFileDataObj,Object data)
	{
		try
		{
			if (data instanceof byte[]) {
			    DataSource dataSource = new ByteArrayDataSource((byte[])data,"application/octet-stream");
			    DataHandler handler = new DataHandler(dataSource);
			    hsFileDataObj.setContent(handler);
			}
			else if (data instanceof String) {
				StringReader reader = new StringReader((String)data);
			    DataSource dataSource = new ReaderDataSource(reader);
			    DataHandler handler = new DataHandler(dataSource);
			    hsFileDataObj.setContent(handler);				
			}
			else if (data instanceof Reader) {
				Reader reader = (Reader)data;
			    DataSource dataSource = new ReaderDataSource(reader);
			    DataHandler handler = new DataHandler(dataSource);
			    hsFileDataObj.setContent(handler);				
			}
			else if (data instanceof File) {
			    DataSource dataSource = new FileDataSource((File)data);
			    DataHandler handler = new DataHandler(dataSource);
			    hsFileDataObj.setContent(handler);				
			}
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred getting parameters from HostServicesResourceDataParms.  Exception: " + ex.toString());    			
		}
	}

	/**
	 * This method sets a (serialized) resource meta data object instance in a  HostServicesByteData or a HostServicesFileData object to a specified object value.
	 * 
	 * @param hsDataObject - A reference to the object instance of class HostServicesByteData or HostServicesFileData into which the meta data object is to be set.  
	 * @param metadataObject - A reference to the Java object which is to be serialized into the HostServicesByteData or HostServicesFileData object.
	 */
	public void setResourceMetaDataObject (Object hsDataObject,Object metadataObject)
	{
		try
		{
			if (metadataObject != null)
			{
				DataHandler dataHandler = serializeObject(metadataObject,false);

				if (hsDataObject instanceof HostServicesByteData)
				{
					HostServicesByteData byteData = (HostServicesByteData)hsDataObject;
					byteData.setMetadata (dataHandler);
				}
				else if (hsDataObject instanceof HostServicesFileData)
				{
					HostServicesFileData fileData = (HostServicesFileData)hsDataObject;
					fileData.setMetadata(dataHandler);
				}
			}
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred setting HostServicesByteData MetaData field.  Exception: " + ex.toString());    			
		}
	}
	
	/**
	 * This method represents a factory method to create and return a HostServicesObject instance in a form suitable for being set in an instance of a JAXB generated
	 * service object whose element type is of HostServicesObject generic object class.
	 * 
	 * @param object - A reference to the object that is to be set in the returned HostServicesObject instance.
	 * @return Returns a reference to a new instance of the HostServicesObject class.  In addition, the 'object' parameter is serialized (not encrypted) and set in the
	 *         new HostServicesObject instance.
	 */
	public HostServicesObject createHostServicesObject(Object object)
	{
		return createHostServicesObject(object,false);
	}

	/**
	 * This method represents a factory method to create and return a HostServicesObject instance in a form suitable for being set in an instance of a JAXB generated
	 * service object whose element type is of HostServicesObject generic object class.
	 * 
	 * @param object - A reference to the object that is to be associated with the returned HostServicesObject instance.
	 * @param encrypt - A boolean flag which indicates whether or not to encrypt the object data inserted into the returned HostServicesObject instance.
	 * @return Returns a reference to a new instance of the HostServicesObject class.
	 */
	public HostServicesObject createHostServicesObject(Object object,boolean encrypt)
	{
		HostServicesObject hsObject = new HostServicesObject();
		
		try
		{
			if (object != null)
			{
				hsObject.setObject(serializeObject(object,encrypt));
				hsObject.setEncrypted(encrypt);
			}
		}
		catch (IOException ex)
		{
			logger.error("An exception occurred creating a HostServicesObject instance.  Exception: " + ex.toString());    			
		}
		return hsObject;
	}

	/**
	 * This method de-serializes a Java object instance contained in a HostServicesObject instance.  Any encryption associated with the HostServicesObject
	 * is processed.
	 * 
	 * @param hsObject - A reference to the object instance of class HostServicesObject which contains the Java object instance.
	 * @return Returns the de-serialized Java object instance that was associated with the HostServicesObject object. Any 
	 * exceptions encountered are logged and null is returned.
	 */
	public Object getObject(HostServicesObject hsObject)
	{
		try
		{
			if (hsObject == null || hsObject.getObject() == null)
			{
				return null;
			}

			return deserializeObject(hsObject.getObject(),hsObject.isEncrypted());
		}
		catch (Exception ex)
		{
			logger.error("An exception occurred getting Java object from HostServicesObject instance.  Exception: " + ex.toString());    			
			return null;
		}
	}

	/**
	 * This method is used to serialize generic object instances passed in as method calls.
	 * 
	 * @param classInstance - A reference to the Java object which is to be serialized.
	 * @param encrypt - A flag which determines if encryption should be applied to the serialized object.
	 * 
	 * @throws IOException - May occur in the serialization process.
	 * 
	 * @return Returns a <code>DataHandler</code> object associated with the serialized object contents and content type.
	 */
	private synchronized DataHandler serializeObject (Object classInstance,boolean encrypt) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream ();
	    ObjectOutput oos = new ObjectOutputStream(bos);

    	oos.writeObject(classInstance);
    	oos.close();
    	
    	byte classBytes[] = null;

    	if (encrypt)
    	{
    		try
    		{
    			ICryptoAES crypto = (ICryptoAES)CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES);
    			classBytes = crypto.encrypt(bos.toByteArray());
    		}
    		catch (Exception ex)
    		{
    			throw new IOException("Unable to encrypt serialized object.", ex);
    		}
    	}
    	else
    	{
    		classBytes = bos.toByteArray();
    	}
    	
	    DataSource dataSource = new ByteArrayDataSource(classBytes,"application/octet-stream");
	    return new DataHandler(dataSource);
	}
	
	/**
	 * This method is used to de-serialize generic object encapsulated within the 'DataHandler' object passed in as a calling parameter.
	 * 
	 * @param handler - A <code>DataHandler</code> object for which the serialized object contents will be de-serialized and a Java object instance
	 *                  to the caller.
	 * @param decrypt - A flag which determines if the <code>DataHandler</code> object's content should be decrypted prior to de-serialization. 
	 * 
	 * @throws IOException            - May occur when processing the object contents within the <code>DataHandler</code> object instance.
	 * @throws ClassNotFoundException - May occur when the <code>DataHandler</code> object does not point to a valid serialized object.
	 * @throws InvalidObjectException - May occur when the <code>DataHandler</code> object does not point to a valid serialized object.
	 * 
	 * @return Returns the de-serialized Java object instance.
	 */
	private synchronized Object deserializeObject (DataHandler handler,boolean decrypt) throws IOException,ClassNotFoundException,InvalidObjectException
	{
		if (handler != null)
		{
			InputStream is = null;
			if (decrypt)
			{
	    		try
	    		{
	    			ICryptoAES crypto = (ICryptoAES)CryptoFactory.getInstance(CryptoFactory.CRYPTO_AES);
	    			is = crypto.createCipherInputStream(handler.getInputStream());
	    		}
	    		catch (Exception ex)
	    		{
	    			throw new InvalidObjectException("DataHandler input stream is null, unable to deserialize object.");
	    		}
			}
			else
			{
				is = handler.getInputStream();
			}
			if (is != null)
			{
				try
				{
					ObjectInputStream in = new ObjectInputStream(is);
					return in.readObject();
				}
				finally
				{
					is.close();
				}
			}
			else
				throw new InvalidObjectException("DataHandler input stream is null, unable to deserialize object.");
		}
		else
			throw new InvalidObjectException("Missing DataHandler, unable to deserialize object.");
	}

}
