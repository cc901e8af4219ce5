package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTF8String;

/**
 * This class handles parsing the IBM Public Object Identifier (OID).
 */
public class IBMPublicOIDParser implements IOIDParser
{
	/** Standard logging facility */
	private static HostServicesLogger m_logger = new HostServicesLogger(IBMPublicOIDParser.class);

	/**
	 * Compared ignoring case with the identifier passed in. Any other OID yields an empty list.
	 */
	private static final String IBM_PUBLIC_OID = "1.3.18.0.2.18.1"; //$NON-NLS-1$
	
	/**
	 * Default constructor.
	 */
	public IBMPublicOIDParser()
	{
	}
	
	/**
	 * Parses the object identifier, returning all host to userid mappings. The userid name
	 * from the certificate is authorized for the mapped host. For example, in the following:
	 * 
	 * [userid = JoeSmith, mapping = {[1,ZOSHOST1],[2,ZOSHOST2]}]
	 * 
	 *  The userid JoeSmith is allowed to login to hosts ZOSHOST1 and ZOSHOST2.
	 * 
	 * @param objectIdentifier 1.3.18.0.2.18.1
	 * @param oidData binary octets for the OID.
	 * @return List<HostIdMapping> mappings
	 */
	@Override
	public List<HostIdMapping> parseOID(String objectIdentifier, byte[] oidData)
	{
		// Never returns null; mismatch, unexpected structure or failure all give an empty or
		// partial list.
		List<HostIdMapping> hostMappingList = new ArrayList<HostIdMapping>();
		
		if (!IBM_PUBLIC_OID.equalsIgnoreCase(objectIdentifier))
		{
			return hostMappingList;
		}
		
		try
		{
			// Get the DER encoding of the public OID string
			ASN1Primitive primitiveGeneric = toASN1Primitive(oidData);
			
			// The IBM Public OID is wrapped in an Octet String object so we must de-encapsulate it before parsing further
			if (primitiveGeneric instanceof DEROctetString)
			{
				// unwrap the Octet String
				DEROctetString primitive = (DEROctetString)primitiveGeneric;
				// decode the unwrapped octets
				primitiveGeneric = toASN1Primitive(primitive.getOctets());
				// handle the set wrapper
				if (primitiveGeneric instanceof ASN1Set)
				{
					ASN1Set asSet = (ASN1Set)primitiveGeneric;
					// walk through the sequences of host to userid mappings
					int numberOfSequencesInSet = asSet.size();
					// for each sequence in the set
					for (int nSequenceIndex = 0; nSequenceIndex < numberOfSequencesInSet; nSequenceIndex++)
					{
						// Reset for every sequence so values never carry over between mappings.
						String hostName = null;
						String userId = null;
						ASN1Encodable encodableObject = asSet.getObjectAt(nSequenceIndex);
						// instance of sequence
						if (encodableObject instanceof ASN1Sequence)
						{
							ASN1Sequence asSequence = (ASN1Sequence)encodableObject;
							int numberOfItemsInSequence = asSequence.size();
							// walk through the items in the sequence
							for (int nItemIndex = 0; nItemIndex < numberOfItemsInSequence; nItemIndex++)
							{
								// get each item as an encodable object
								encodableObject = asSequence.getObjectAt(nItemIndex);
								// make sure it is a tagged object the host and user mapping items are tagged
								if (encodableObject instanceof ASN1TaggedObject)
								{
						        	// get the value - could be several types based on the object id
									ASN1TaggedObject derTaggedObject = (ASN1TaggedObject)encodableObject;
									// check to see if we have an item that we are interested i.e. host name or user name
						        	if (derTaggedObject.getTagNo() == 1)
						        	{
						        		// If decoding fails here, the catch below ends parsing,
						        		// but mappings already added are still returned.
						        		ASN1UTF8String derUTF8 = ASN1UTF8String.getInstance(derTaggedObject, true);
					        			hostName = derUTF8.getString();
						        	}
						        	else if (derTaggedObject.getTagNo() == 2 )
						        	{
					        			ASN1UTF8String derUTF8 = ASN1UTF8String.getInstance(derTaggedObject, true);
					        			userId = derUTF8.getString();
						        	}
								}
							}
							
							// Sequences missing either value are skipped silently.
							if (hostName != null && userId != null)
							{
								HostIdMapping hostMapping = new HostIdMapping();
								hostMapping.hostName = hostName;
								hostMapping.userId = userId;
								hostMappingList.add(hostMapping);
							}
						}
					}
				}
			}
		}
		catch (Exception ioe)
		{
			// Catches runtime exceptions as well as IOException, so callers never see a parse
			// failure.
			m_logger.error("An exception occurred parsing object identifier " + IBM_PUBLIC_OID + "  Exception: " + ioe.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return hostMappingList;
	}

	/**
	 * Gets the encoded primitive object from a byte array of ASN.1
	 * encoded data.
	 * 
	 * @param asn1Bytes ASN.1 encoded data.
	 * @return ASN1Primitive object.
	 * @throws IOException thrown while decoding the bytes. 
	 */
	private ASN1Primitive toASN1Primitive(byte[] asn1Bytes) throws IOException
	{
		// Reads only the first object; trailing bytes are ignored. Empty input gives null, which
		// matches no instanceof check.
		ASN1Primitive returnObject = null;
		ByteArrayInputStream inStream = new ByteArrayInputStream(asn1Bytes);
		ASN1InputStream asnInputStream = new ASN1InputStream(inStream);
		returnObject = asnInputStream.readObject();
		asnInputStream.close();

		return returnObject;
	}
}
