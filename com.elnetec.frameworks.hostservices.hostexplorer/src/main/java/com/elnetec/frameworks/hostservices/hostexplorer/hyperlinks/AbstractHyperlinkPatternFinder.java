package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.client.UserCancelledException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Symbol;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.ui.IEditorPart;

/**
 * Abstract base class for an object that finds one or more hyperlinks in a string.
 */
public abstract class AbstractHyperlinkPatternFinder
{
	/**
	 * Hyperlink pattern wrapper.
	 */
	protected class HyperlinkPattern
	{
		/**
		 * The pattern is compiled on first use and then cached, so the code page seen at that
		 * moment stays fixed for the life of this finder.
		 */
		private Pattern m_regularExpressionPattern = null;

		/**
		 * Retrieves the hyperlink pattern to use.
		 *
		 * @return	the regular expression pattern.
		 */
		protected Pattern getRegularExpressionPattern()
		{
			if (m_regularExpressionPattern == null)
			{
				// The code page stays empty when there is no active editor, no associated host, a
				// host that is not IZOSHostEx, or a cancellation.
				String codePage = "";
				AssociatedHostLookup hostLookup = AssociatedHostLookup.getInstance();
				IEditorPart editorPart = GuiUtils.getActiveEditor();

				if (editorPart != null)
				{
					IHostEx host = null;

					try
					{
						// false keeps the host selection dialog from opening just to build a
						// pattern. Only a stored or editor-derived host is used.
						host = hostLookup.getAssociatedHost(editorPart, false);
					}
					catch (UserCancelledException e)
					{
						// Cancellation is treated like having no host.
						host = null;
					}

					if ((host != null) && (host instanceof IZOSHostEx))
					{
						IZOSHostEx zosHost = (IZOSHostEx)host;

						codePage = zosHost.getCodePage();
					}
				}

				String expression = getRegularExpressionToUse(codePage);
				int patternFlags = getRegexPatternFlagsToUse();

				m_regularExpressionPattern = Pattern.compile(expression, patternFlags);
			}

			return m_regularExpressionPattern;
		}

		/**
		 * @param	text	the text to test.
		 *
		 * @return	a <code>Matcher</code> for this pattern.
		 */
		public Matcher getMatcher(String text)
		{
			return getRegularExpressionPattern().matcher(text);
		}
	}

	protected HyperlinkPattern m_hyperlinkPattern = new HyperlinkPattern();

	/**
	 * Constructor.
	 */
	protected AbstractHyperlinkPatternFinder()
	{
	}

	/**
	 * Retrieves a hyperlink region from the specified symbol.
	 *
	 * @param	symbol	the symbol.
	 *
	 * @return	the hyperlink region or <code>null</code> if none exists.
	 */
	public HyperlinkRegion getHyperlinkRegion(Symbol symbol)
	{
		HyperlinkRegion hyperlinkRegion = null;
		String text = symbol.getData();
		String expression = findExpression(text);

		// findExpression returns an empty string, not null, when nothing matches, so an empty
		// result means no region.
		if ((expression != null) && !expression.isEmpty())
		{
			// The offset is in characters, from the first occurrence of the expression in the
			// symbol text. Example: a symbol starting at 100 with data "X A.B" and expression
			// "A.B" gives offset 102 and length 3.
			int symbolOffset = symbol.getStartOffset() + text.indexOf(expression);
			int symbolLength = expression.length();

			hyperlinkRegion = new HyperlinkRegion(symbolOffset, symbolLength, expression);
		}

		return hyperlinkRegion;
	}

	/**
	 * Finds the first expression in the specified text.
	 *
	 * @param	text	the text.
	 *
	 * @return	the first found expression or an empty string if one cannot be found.
	 */
	protected String findExpression(String text)
	{
		String foundExpression = "";
		Matcher matcher = m_hyperlinkPattern.getMatcher(text);

		if (matcher.find())
		{
			String expression = matcher.group();

			// Only the first regex match is tried. If it contains "://" or fails the subclass
			// syntax check, the result is empty and later matches are not looked at.
			if ((StringUtils.isNotEmpty(expression)) &&
			    (!isExpressionAHyperlink(expression)) &&
			    (checkForSpecialSyntax(expression)))
			{
				foundExpression = expression;
			}
		}

		return foundExpression;
	}

	/**
	 * Finds the first hyperlink a text line.
	 *
	 * @param	text	the text line.
	 *
	 * @return	the first hyperlink found or <code>null</code> if none could be found.
	 */
	public HyperlinkRegion findFirstHyperlink(String text)
	{
		HyperlinkRegion hyperlinkRegion = null;
		// Delimiters become spaces so that they split candidates. replace keeps the string length,
		// so character positions still line up with the original line.
		String originalText = text;
		String delimiters = "^~;,=:|'\"";

		for (int counter = 0; counter < delimiters.length(); counter++)
		{
			char delimiter = delimiters.charAt(counter);

			text = text.replace(delimiter, ' ');
		}

		Matcher matcher = m_hyperlinkPattern.getMatcher(text);
		// Reported offsets and lengths are UTF-8 byte counts, not characters. currentByteCount is
		// the byte position of oldStart. Example: in "é A", the match "A" at character 2 gets byte
		// offset 3.
		int currentByteCount = 0;
		int oldStart = 0;
		int oldEnd = 0;
		boolean wasLastExpressionAHyperlink = false;

		while (matcher.find())
		{
			String expression = matcher.group();

			if ((expression != null) && (!expression.isEmpty()) && (checkForSpecialSyntax(expression)))
			{
				int start = matcher.start();

				if (start > oldStart)
				{
					// This adds the bytes of the text skipped between the previous position and
					// this match.
					int gap = getByteCount(text, oldStart, start);

					currentByteCount = currentByteCount + gap;
					oldStart = start;
				}

				int end = start + expression.length();
				int size = (end - start);
				int byteCount = getByteCount(expression, 0, size);
				boolean isAHyperlink = isExpressionAHyperlink(originalText, start, end);

				if (!isAHyperlink)
				{
					boolean continuedHyperlink = false;

					if (wasLastExpressionAHyperlink)
					{
						// A non-URL match starting at or before the end of the preceding URL match
						// counts as a continuation of that URL and is skipped.
						if (oldEnd > (start - 1))
						{
							continuedHyperlink = true;
						}
					}

					if (!continuedHyperlink)
					{
						hyperlinkRegion = new HyperlinkRegion(currentByteCount, byteCount, expression);

						wasLastExpressionAHyperlink = false;

						// Stops at the first match that is neither a URL nor part of one.
						break;
					}
					else
					{
						wasLastExpressionAHyperlink = true;
						oldEnd = end;
					}
				}
				else
				{
					wasLastExpressionAHyperlink = true;
					oldEnd = end;
				}

				currentByteCount = currentByteCount + byteCount;
				// Here oldStart equals start, so this moves it to the end of the match and keeps
				// it in step with currentByteCount.
				oldStart = oldStart + size;
			}
		}

		return hyperlinkRegion;
	}

	/**
	 * Same scan as findFirstHyperlink, but it collects every qualifying match instead of stopping.
	 * It returns an empty list when none is found.
	 */
	public List<HyperlinkRegion> findAllHyperlinks(String text)
	{
		ArrayList<HyperlinkRegion> hyperlinkRegions = new ArrayList<HyperlinkRegion>();
		String originalText = text;
		String delimiters = "^~;,=:|'\"";

		for (int counter = 0; counter < delimiters.length(); counter++)
		{
			char delimiter = delimiters.charAt(counter);

			text = text.replace(delimiter, ' ');
		}

		Matcher matcher = m_hyperlinkPattern.getMatcher(text);
		int currentByteCount = 0;
		int oldStart = 0;
		int oldEnd = 0;
		boolean wasLastExpressionAHyperlink = false;

		while (matcher.find())
		{
			String expression = matcher.group();

			if ((expression != null) && (!expression.isEmpty()) && (checkForSpecialSyntax(expression)))
			{
				int start = matcher.start();

				if (start > oldStart)
				{
					int gap = getByteCount(text, oldStart, start);

					currentByteCount = currentByteCount + gap;
					oldStart = start;
				}

				int end = matcher.end();
				int size = (end - start);
				int byteCount = getByteCount(expression, 0, size);
				boolean isAHyperlink = isExpressionAHyperlink(originalText, start, end);

				if (!isAHyperlink)
				{
					boolean continuedHyperlink = false;

					if (wasLastExpressionAHyperlink)
					{
						if (oldEnd > (start - 1))
						{
							continuedHyperlink = true;
						}
					}

					if (!continuedHyperlink)
					{
						HyperlinkRegion hyperlinkRegion = new HyperlinkRegion(currentByteCount, byteCount, expression);

						hyperlinkRegions.add(hyperlinkRegion);

						wasLastExpressionAHyperlink = false;
					}
					else
					{
						wasLastExpressionAHyperlink = true;
						oldEnd = end;
					}
				}
				else
				{
					wasLastExpressionAHyperlink = true;
					oldEnd = end;
				}

				currentByteCount = currentByteCount + byteCount;
				oldStart = oldStart + size;
			}
		}

		return hyperlinkRegions;
	}

	/**
	 * Returns the UTF-8 byte length of the characters from start up to end. UTF-8 is a charset
	 * every JVM must support, so the catch does not run in practice.
	 */
	private int getByteCount(String text, int start, int end)
	{
		int index = start;

		if ((start >= 0) && (end > start))
		{
			String part = text.substring(start, end);

			try
			{
				byte[] bytes = part.getBytes("UTF-8");

				index = bytes.length;
			}
			catch (UnsupportedEncodingException e)
			{
			}
		}

		return index;
	}

	/**
	 * Checks if the specified expression is valid.
	 *
	 * @param	text	the text.
	 *
	 * @return	<code>true</code> if the expression is valid or <code>false</code> if it is invalid.
	 */
	public boolean isValidExpression(String text)
	{
		boolean valid = false;
		Matcher matcher = m_hyperlinkPattern.getMatcher(text);

		if (matcher.find())
		{
			String foundExpression = matcher.group();

			// Unlike findExpression, this "://" test looks at the whole text, not only the match.
			if (foundExpression != null && !foundExpression.isEmpty() && !isExpressionAHyperlink(text) && (checkForSpecialSyntax(foundExpression)))
			{
				valid = true;
			}
		}

		return valid;
	}

	/**
	 * Checks the text to determine if it is a hyperlink.
	 *
	 * @param	expression	the text to check.
	 *
	 * @return	<code>true</code> if it is a hyperlink.
	 */
	protected boolean isExpressionAHyperlink(String expression)
	{
		return expression.contains("://");
	}

	/**
	 * Checks the text to determine if it is a hyperlink.
	 *
	 * @param	text				the text to check.
	 * @param	expressionStart		the offset start of the expression.
	 * @param 	expressionEnd		the offset end of the expression.
	 *
	 * @return	<code>true</code> if it is a hyperlink.
	 */
	protected boolean isExpressionAHyperlink(String text, int expressionStart, int expressionEnd)
	{
		boolean isHyperlink = false;

		if ((expressionStart >= 3) && (text.length() >= expressionEnd))
		{
			String extendedText = text.substring(expressionStart - 3, expressionEnd - 1);

			if (extendedText.contains("://"))
			{
				isHyperlink = true;
			}
		}

		return isHyperlink;
	}

	/**
	 * Checks an expression for special syntax needs.
	 *
	 * @param	expression		the expression to inspect.
	 *
	 * @return	<code>true</code> if the expression is valid or <code>false</code> if it is not.
	 */
	protected abstract boolean checkForSpecialSyntax(String expression);

	/**
	 * Retrieves the regular expression to use.
	 *
	 * @param	codePage	the hosts code page or <code>null</code> if not applicable for the type of line finder.
	 *
	 * @return 	the regular expression to use.
	 */
	protected abstract String getRegularExpressionToUse(String codePage);

	/**
	 * Returns the flags to use when compiling this pattern.
	 *
	 * @return	the flags to use when compiling this pattern.
	 */
	protected abstract int getRegexPatternFlagsToUse();

	/**
	 * Checks if the specified character could be the first character of a hyperlink.
	 *
	 * @param	ch		the character to check.
	 *
	 * @return	<code>true</code> if it could be the first character of a hyperlink; <code>false</code> otherwise.
	 */
	public abstract boolean isHyperlinkStart(char ch);
}
