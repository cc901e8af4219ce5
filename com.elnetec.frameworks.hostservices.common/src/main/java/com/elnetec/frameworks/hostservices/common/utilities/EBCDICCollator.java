package com.elnetec.frameworks.hostservices.common.utilities;

import java.text.ParseException;
import java.text.RuleBasedCollator;

/**
 * This class is used to sort and search within lists of strings that sort
 * using the EBCDIC collating sequence.
 */
public class EBCDICCollator extends RuleBasedCollator
{
	// Class Constants
	public static final String EBCDIC_COLLATING_SEQUENCE = "< ' ' < '.' < '<' < '(' < '+' < '|' < '&' < '!' < '$' < '*' < ')' < ';' < '-' < '/' < ',' < '%' < '_' < '>' < '?' < '`' < ':' < '#' < '@' < ''' < '=' < '\"' < a < b < c < d < e < f < g < h < i < j < k < l < m < n < o < p < q < r < '~' < s < t < u < v < w < x < y < z < '^' < '[' < ']' < '{' < A < B < C < D < E < F < G < H < I < '}' < J < K < L < M < N < O < P < Q < R < '\\' < S < T < U < V < W < X < Y < Z < 0 < 1 < 2 < 3 < 4 < 5 < 6 < 7 < 8 < 9"; //$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @throws ParseException
	 *             If the collating sequence cannot be parsed.
	 */
	public EBCDICCollator() throws ParseException
	{
		// The default rules order blank and punctuation first, then lower case, upper case and
		// finally digits, so "abc" sorts before "ABC", which sorts before "123".
		this(EBCDIC_COLLATING_SEQUENCE);
	}

	/**
	 * Constructor
	 * 
	 * @param collatingSequence
	 *            The collating sequence to be used for the sorting and
	 *            searching of objects.
	 * @throws ParseException
	 *             If the collating sequence cannot be parsed.
	 */
	public EBCDICCollator(String collatingSequence) throws ParseException
	{
		// Strength 0 is Collator.PRIMARY: only primary differences in the rules decide the order.
		this(collatingSequence, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param collatingSequence
	 *            The collating sequence to be used for the sorting and
	 *            searching of objects.
	 * @param strength
	 *            The collator strength.
	 * @throws ParseException
	 *             If the collating sequence cannot be parsed.
	 */
	public EBCDICCollator(String collatingSequence, int strength)
			throws ParseException
	{
		// Parses the rule string; malformed rules raise ParseException here.
		super(collatingSequence);
		setStrength(strength);
		// 0 is Collator.NO_DECOMPOSITION: characters are compared as given, without canonical
		// decomposition.
		setDecomposition(0);
	}
}
