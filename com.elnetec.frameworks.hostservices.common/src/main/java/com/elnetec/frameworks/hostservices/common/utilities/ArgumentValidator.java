/*
 * Static checks that return normally on valid input and otherwise throw IllegalArgumentException
 * carrying a localized message. Inputs are checked for null or empty values, length or numeric
 * range, class, and whether they are valid dataset or member names or filters. Every failure goes
 * through createIllegalArgumentException with a message key and string arguments. Name and filter
 * checks delegate to the ZOSNameValidator singleton, using DEFAULT_CODEPAGE when the caller passes
 * no codepage.
 */
package com.elnetec.frameworks.hostservices.common.utilities;

import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;

public class ArgumentValidator
{
	/**
	 * Substituted by the dataset and member checks whenever the caller passes a null codePage;
	 * that substituted value is also what appears in their error messages.
	 */
	private static final String DEFAULT_CODEPAGE = "1047";

	/**
	 * Only static methods are offered, so no instance is ever created.
	 */
	private ArgumentValidator()
	{
	}

	public static void validateIsNotNull(Object argument,
			String argumentName)
	{
		if (argument == null)
		{
			String[] messageArgs = new String[] { argumentName };
			throw createIllegalArgumentException("hostservices_argument_null", messageArgs); //$NON-NLS-1$
		}
	}

	/**
	 * Throws when every string is null or empty, and also when none are passed, because the loop
	 * then never sets foundOne. For example, ("a, b", null, "") throws, while ("a, b", null, "x")
	 * passes; argumentNames goes into the message as one string.
	 */
	public static void validateOneOrMoreNotEmpty(String argumentNames,
			String... arguments)
	{
		boolean foundOne = false;
		for (String argument : arguments)
		{
			if (argument != null && !argument.isEmpty())
			{
				foundOne = true;
				break;
			}
		}
		if (!foundOne)
		{
			String[] messageArgs = new String[] { argumentNames };
			throw createIllegalArgumentException("hostservices_all_arguments_empty", messageArgs); //$NON-NLS-1$
		}
	}

	/**
	 * Follows the same rule for booleans: an empty or all-false argument list throws.
	 */
	public static void validateOneOrMoreIsTrue(String argumentNames,
			boolean... arguments)
	{
		boolean foundOne = false;
		for (boolean argument : arguments)
		{
			if (argument)
			{
				foundOne = true;
				break;
			}
		}
		if (!foundOne)
		{
			String[] messageArgs = new String[] { argumentNames };
			throw createIllegalArgumentException("hostservices_all_arguments_false", messageArgs); //$NON-NLS-1$
		}
	}

	/**
	 * Null and empty use different message keys, so the caller can tell which case failed. A blank
	 * string such as " " passes, because isEmpty only tests for length zero.
	 */
	public static void validateStringIsNotNullOrEmpty(String argument,
			String argumentName)
	{
		String[] messageArgs = new String[] { argumentName };
		if (argument == null)
		{
			throw createIllegalArgumentException("hostservices_argument_null", messageArgs); //$NON-NLS-1$
		}
		else
		{
			if (argument.isEmpty())
			{
				throw createIllegalArgumentException("hostservices_argument_empty", messageArgs); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Both bounds are inclusive: with 1 and 8, lengths 1 to 8 pass while 0 or 9 throw. A null
	 * argument gets the null message instead of the length message.
	 */
	public static void validateArgumentLength(String argument,
			String argumentName, int minLength, int maxLength)
	{
		validateIsNotNull(argument, argumentName);

		if (argument.length() < minLength || argument.length() > maxLength)
		{
			String[] msgArgs = new String[] { argumentName, 
					Integer.toString(argument.length()),
					Integer.toString(minLength), Integer.toString(maxLength) };
			throw createIllegalArgumentException("hostservices_argument_invalid_length", msgArgs); //$NON-NLS-1$
		}
	}
	
	public static void validateArgumentInstance(Object argument,
			String argumentName, Class<?> desiredClass)
	{
		validateIsNotNull(argument, argumentName);

		// isInstance also accepts subclasses and implementers, not only the exact class.
		if (!desiredClass.isInstance(argument))
		{
			String[] msgArgs = new String[] { argumentName, 
					argument.getClass().getSimpleName(),
					desiredClass.getSimpleName() };
			throw createIllegalArgumentException("hostservices_argument_illegal_instance", msgArgs); //$NON-NLS-1$
		}
	}

	public static void validateArgumentRange(long argument,
			String argumentName, long minValue, long maxValue)
	{
		validateIsNotNull(argument, argumentName);

		// Both bounds are inclusive, and the message reports the value and both bounds as decimal
		// strings.
		if (argument < minValue || argument > maxValue)
		{
			String[] msgArgs = new String[] { argumentName, 
					Long.toString(argument),
					Long.toString(minValue), Long.toString(maxValue) };
			throw createIllegalArgumentException("hostservices_argument_invalid_range", msgArgs); //$NON-NLS-1$
		}
	}


	public static void validateDataSetName(String dataSetName,
			String argumentName, String codePage)
	{
		validateIsNotNull(dataSetName, argumentName);

		if (codePage == null)
		{
			codePage = DEFAULT_CODEPAGE;
		}
		boolean isValidDataSetName = ZOSNameValidator.getInstance()
				.isValidDatasetName(dataSetName, codePage);
		if (!isValidDataSetName)
		{
			String[] msgArgs = new String[] { argumentName, dataSetName,
					codePage };
			throw createIllegalArgumentException("hostservices_argument_invalid_dataset_name", msgArgs); //$NON-NLS-1$
		}
	}

	public static void validateDataSetFilter(String dataSetFilter,
			String argumentName, String codePage)
	{
		validateIsNotNull(dataSetFilter, argumentName);

		if (codePage == null)
		{
			codePage = DEFAULT_CODEPAGE;
		}
		boolean isValidDatasetNameFilter = 
				ZOSNameValidator.getInstance().isValidDatasetFilter(dataSetFilter, codePage);
		if (!isValidDatasetNameFilter)
		{
			String[] msgArgs = new String[] { argumentName, dataSetFilter,
					codePage };
			throw createIllegalArgumentException("hostservices_argument_invalid_dataset_filter", msgArgs); //$NON-NLS-1$
		}
	}

	public static void validateMemberName(String memberName,
			String argumentName, String codePage)
	{
		validateIsNotNull(memberName, argumentName);
		// Length is checked before the name validator runs, so an over-long name gets the length
		// message and not the invalid-name message.
		validateArgumentLength(memberName, argumentName, 1, ZOSNameValidator.MEMBER_LENGTH_LIMIT);

		if (codePage == null)
		{
			codePage = DEFAULT_CODEPAGE;
		}
		boolean isValidMemberName = ZOSNameValidator.getInstance()
				.isValidMemberName(memberName, codePage);
		if (!isValidMemberName)
		{
			String[] msgArgs = new String[] { argumentName, memberName,
					codePage };
			throw createIllegalArgumentException("hostservices_argument_invalid_member_name", msgArgs); //$NON-NLS-1$
		}
	}
	
	public static void validateMemberFilter(String memberFilter,
			String argumentName, String codePage)
	{
		// Unlike validateMemberName, a null filter is accepted and skips every check, while an
		// empty one fails the length check.
		if (memberFilter != null)
		{
			validateArgumentLength(memberFilter, argumentName, 1, ZOSNameValidator.MEMBER_LENGTH_LIMIT);

			if (codePage == null)
			{
				codePage = DEFAULT_CODEPAGE;
			}
			boolean isValidMemberFilter = ZOSNameValidator.getInstance().
					isValidMemberFilter(memberFilter, codePage);
			if (!isValidMemberFilter)
			{
				String[] msgArgs = new String[] { argumentName, memberFilter,
						codePage};
				throw createIllegalArgumentException("hostservices_argument_invalid_member_filter", msgArgs); //$NON-NLS-1$
			}
		}
	}

	public static void validateSourceAndTargetDifferent(String source, String sourceArgumentName, 
														String target, String targetArgumentName)
	{
		validateStringIsNotNullOrEmpty(source, sourceArgumentName);
		validateStringIsNotNullOrEmpty(target, targetArgumentName);

		// The comparison is exact and case-sensitive, so "A.B" and "a.b" count as different; the
		// message takes no arguments.
		if (source.equals(target))
		{
			String[] msgArgs = new String[] { };
			throw createIllegalArgumentException("hostservices_argument_source_and_target_same", msgArgs); //$NON-NLS-1$
		}
	}

	/**
	 * The exception is returned instead of thrown so that callers write throw, letting the
	 * compiler see that control stops there.
	 */
	private static IllegalArgumentException createIllegalArgumentException(
			String reason, String[] messageArgs)
	{
		String reasonText = HostServicesMessages.getInstance().getLocalizedMessage(reason, messageArgs);
		return new IllegalArgumentException(reasonText);
	}
}
