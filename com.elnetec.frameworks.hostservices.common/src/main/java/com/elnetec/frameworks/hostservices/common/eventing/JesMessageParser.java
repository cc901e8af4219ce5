package com.elnetec.frameworks.hostservices.common.eventing;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility to parse JES messages (JES2/JES3).
 */
public class JesMessageParser
{
	/**
	 * The JES3 eyecatcher is checked before the JES2 one. Token positions count words left after
	 * splitting on spaces and dropping empty tokens.
	 */
	private static final String JES3_EYECATCHER = "IAT6108 JOB";
	private static final String JES3_SEPERATOR = " ";
	private static final int JES3_JOBID_POSN = 3;
	private static final int JES3_JOBNAME_POSN = 2;

	private static final String JES2_EYECATCHER = "HASP165";
	private static final String JES2_SEPERATOR = " ";
	/**
	 * These are zero-based indexes into the word list. The largest index used is 3, which is why
	 * both branches require at least four tokens.
	 */
	private static final int JES2_JOBID_POSN = 1;
	private static final int JES2_JOBNAME_POSN = 3;

	/**
	 * The different JES messages that can be received from z/OS.
	 */
	public enum JESMessageType
	{
		/**
		 * A message that contains no useful information.
		 */
		UNKNOWN, /**
		 * A JES message containing general information.
		 */
		INFORMATIONAL, /**
		 * A JES job completion message.
		 */
		COMPLETION, /**
		 * A JES Job abend message.
		 */
		ABEND, /**
		 * A JES job submit error message.
		 */
		JCLERROR
	};

	private String m_jobName;
	private String m_jobID;
	private String m_returnCode;
	private String m_abendCode;
	private String m_abendReasonCode;
	private JESMessageType m_messageType;

	/**
	 * Create a new JesMessageParser.
	 *
	 * @param message
	 *            the message to be parsed.
	 */
	public JesMessageParser(String message)
	{
		// A null message leaves every field null, including the message type. It does not become
		// UNKNOWN.
		if (message != null)
		{
			parseMessage(message);
		}
	}

	/**
	 * Leaves all fields null. A subclass is expected to call parseMessage itself.
	 */
	protected JesMessageParser()
	{

	}

	/**
	 * Get the job name associated with this JES message.
	 *
	 * @return the job name.
	 */
	public String getJobName()
	{
		return m_jobName;
	}

	/**
	 * Get the job ID associated with this JES message.
	 *
	 * @return the job ID.
	 */
	public String getJobID()
	{
		return m_jobID;
	}

	/**
	 * Get the return code associated with this JES message.
	 *
	 * @return the return code.
	 */
	public String getReturnCode()
	{
		return m_returnCode;
	}

	/**
	 * Get the abend code associated with this JES message.
	 *
	 * @return the abend code.
	 */
	public String getAbendCode()
	{
		return m_abendCode;
	}

	/**
	 * Get the abend reason code associated with this message.
	 *
	 * @return the abend reason code.
	 */
	public String getAbendReasonCode()
	{
		return m_abendReasonCode;
	}

	/**
	 * Get the {@link JESMessageType} associated with this JES message.
	 * 
	 * @return the type of JES message.
	 */
	public JESMessageType getMessageType()
	{
		return m_messageType;
	}

	protected void parseMessage(String message)
	{
		// Stays UNKNOWN if no eyecatcher matches, there are fewer than four tokens, or no
		// recognised keyword follows.
		m_messageType = JESMessageType.UNKNOWN;

		int posn = message.indexOf(JES3_EYECATCHER);
		if (posn != -1)
		{
			String[] jobTokens = parseMessage(message, JES3_SEPERATOR);
			if (jobTokens.length >= 4)
			{
				// The job name is set even when the job ID fails validation and becomes null.
				m_jobID = validateJobID(jobTokens[JES3_JOBID_POSN]);
				m_jobName = jobTokens[JES3_JOBNAME_POSN];
				setReturnInfo(jobTokens);
			}
		}
		else
		{
			posn = message.indexOf(JES2_EYECATCHER);
			if (posn != -1)
			{
				String[] jobTokens = parseMessage(message, JES2_SEPERATOR);
				if (jobTokens.length >= 4)
				{
					m_jobID = validateJobID(jobTokens[JES2_JOBID_POSN]);
					m_jobName = jobTokens[JES2_JOBNAME_POSN];
					setReturnInfo(jobTokens);
				}
			}
		}
	}

	private String[] parseMessage(String notifyMessage, String fieldDelim)
	{
		List<String> parsedFields = new ArrayList<String>();
		// Runs of spaces give empty tokens, which the loop drops. So "A  B" yields [A, B].
		String[] jobTokens = notifyMessage.split(fieldDelim);
		if (jobTokens != null && jobTokens.length != 0)
		{
			for (String token : jobTokens)
			{
				token = token.trim();
				if (token.length() != 0)
				{
					parsedFields.add(token);
				}
			}
		}
		return parsedFields.toArray(new String[parsedFields.size()]);
	}

	/**
	 * Strips parentheses, then needs a known prefix followed by an int. "(JOB00042)" gives
	 * "JOB00042". "J0012345" is kept as is. "TSU123" or a bare "JOB" gives null.
	 */
	private String validateJobID(String jobID)
	{
		String parsedJobID = jobID.trim();
		parsedJobID = parsedJobID.replace("(", "");
		parsedJobID = parsedJobID.replace(")", "");
		int posn = -1;
		// "JOB" must be tested before "J". Otherwise "JOB00042" would parse "OB00042" and be
		// rejected.
		if (parsedJobID.startsWith("JOB"))
		{
			posn = 3;
		}
		else if (parsedJobID.startsWith("J"))
		{
			posn = 1;
		}
		else if (parsedJobID.startsWith("S"))
		{
			posn = 1;
		}
		if (posn != -1)
		{
			try
			{
				Integer.parseInt(parsedJobID.substring(posn));
				return parsedJobID;
			}
			catch (NumberFormatException nfe)
			{
				// invalid number - so just return null
			}
		}
		return null;
	}

	/**
	 * The first recognised keyword decides the type. Tokens are upper-cased only for matching, and
	 * abend codes are copied in their original case.
	 */
	private void setReturnInfo(String[] jobTokens)
	{
		if (jobTokens == null || jobTokens.length == 0)
		{
			return;
		}

		for (int idx = 0; idx < jobTokens.length; idx++)
		{
			String token = jobTokens[idx].trim().toUpperCase();
			if (token.startsWith("MAXCC="))
			{
				// Skips the six characters of "MAXCC=". "MAXCC=0012" gives "0012".
				m_returnCode = token.substring(6);
				m_messageType = JESMessageType.COMPLETION;
				break;
			}
			else if (token.startsWith("ABENDED"))
			{
				m_messageType = JESMessageType.ABEND;
				// The abend code and reason are the next one and two tokens. Scanning stops only
				// once a reason token is present.
				if (jobTokens.length > idx + 1)
				{
					m_abendCode = jobTokens[idx + 1];
					if (jobTokens.length > idx + 2)
					{
						m_abendReasonCode = jobTokens[idx + 2];
						break;
					}
				}
			}
			else if (token.equalsIgnoreCase("JCL"))
			{
				// Needs "JCL" followed by an "ERROR" token, both matched case-insensitively.
				if (jobTokens.length > idx + 1)
				{
					if (jobTokens[idx + 1].equalsIgnoreCase("ERROR"))
					{
						m_messageType = JESMessageType.JCLERROR;
						m_returnCode = "JCL ERROR";
						break;
					}
				}
			}
		}
	}
}
