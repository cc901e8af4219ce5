package com.elnetec.frameworks.hostservices.common.messaging;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the replacement arguments for a message string.
 * 
 * Each argument is trimmed before it is added; a null argument is stored as an
 * empty string. The trimmed value is the value that will be included in the 
 * text replacement.
 */
public class MessageArgs implements Serializable
{

	/**
	 * default serial uid
	 */
	private static final long serialVersionUID = 1796466859726317363L;
	/**
	 * the logger
	 */
	private static HostServicesLogger logger = new HostServicesLogger(MessageArgs.class);
	
	private List<String> args = new ArrayList<String>();

	/**
	 * Constructor
	 * 
	 * Creates a message argument list holding the given arguments, if any
	 */
	public MessageArgs(String... msgArgs)
	{
		// msgArgs must not be null. An explicit null array fails here with a NullPointerException,
		// unlike addArray, which ignores null.
		if (msgArgs.length != 0)
		{
			addArray(msgArgs);
		}
	}

	/**
	 * Specifies a parameter replacement for the message. The argument is appended
	 * after the ones already added.
	 * 
	 * @param arg replacement value
	 */
	public void add(String arg)
	{
		// Arguments are appended in call order, so an argument's position in the list is its
		// replacement index.
		args.add(trimToEmpty(arg));
	}

	/**
	 * Adds all the elements from the passed array to the message arguments
	 * 
	 * @param args replacement values; ignored when null
	 */
	public void addArray(String[] args)
	{
		if (args != null)
		{
			for (String arg : args)
			{
				add(arg);
			}
		}
	}

	/**
	 * Removes entry at the indicated zero-based index
	 * 
	 * @param i args entry to remove
	 */
	public void remove(int i)
	{
		// Later arguments shift down by one, changing their indexes. An index outside 0 to
		// size()-1 throws IndexOutOfBoundsException.
		args.remove(i);
	}

	/**
	 * Returns number of formatting arguments
	 * 
	 * @return Number of formatting arguments within message
	 */
	public int size()
	{
		return args.size();
	}

	/**
	 * Returns argument replacements as an array to be used by text formatter
	 * 
	 * @return String array of replacement arguments
	 */
	public String[] toArray()
	{
		// The array is sized exactly, so it is filled and returned as a new array on each call.
		return args.toArray(new String[args.size()]);
	}

	/**
	 * Returns the message arguments as a string
	 * 
	 * @return String representation of the replacement arguments
	 */
	@Override
	public String toString()
	{
		return args.toString();
	}

	/**
	 * Internal method that trims an entry, turning null into an empty string;
	 * an empty result is logged as a warning
	 * 
	 * @param arg value to trim
	 * @return trimmed value, or an empty string
	 */
	private String trimToEmpty(String arg)
	{
		// A whitespace-only argument also ends up empty and is logged.
		String s = (arg != null) ? arg.trim() : ""; 
		if ("".equals(s))
		{
			logger.warn("Message arg is empty");
		}
		return s;
	}

	/**
	 * Indicates whether there are no message arguments
	 * 
	 * @return true if there are no arguments; false, otherwise
	 */
	public boolean isEmpty()
	{
		if (this.size() == 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Add words for a padding.
	 * 
	 * @param count number of times the word is added
	 * @param wordForPadding word to add
	 */
	public void padding(int count, String wordForPadding)
	{

		// A zero or negative count adds nothing. Each word is trimmed, and a null word adds empty
		// strings with a warning each time.
		for (int i = 0; i < count; i++)
		{
			add(wordForPadding);
		}

	}

}
