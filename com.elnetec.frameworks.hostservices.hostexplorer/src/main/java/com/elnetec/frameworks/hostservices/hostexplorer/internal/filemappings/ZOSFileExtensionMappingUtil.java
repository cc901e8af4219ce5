package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributorItem;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.List;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * 
 * Utility class supporting z/OS file extension mapping contributions.
 *
 */
public final class ZOSFileExtensionMappingUtil {
	/**
	 * Requires at least two word characters, because the leading and trailing [\w]+ each need one:
	 * "A" fails, while "AB" and "A B" pass.
	 */
	public static final String VALID_DEFINITION_CHARS = "[\\w]+[\\w ]*[\\w]+"; //$NON-NLS-1$

	/**
	 * Expands to upper-case A-Z, digits, @ # $, period, hyphen and asterisk. Lower-case letters
	 * never match, and the whole string must match.
	 */
	public static final String VALID_PARENT_MAPPING_PATTERN_CHARS = "[[A-Z0-9@#$.-][\\*]]+";
	/**
	 * The same set as the parent pattern, minus the period and hyphen, since a child is a single
	 * name with no qualifiers.
	 */
	public static final String VALID_CHILD_MAPPING_PATTERN_CHARS = "[[A-Z0-9@#$][\\*]]+";
	
	/**
	 * Returns null for a null id or one that fails the definition name checks. Otherwise every
	 * contributed category is filled with that contributor's default parent entries.
	 */
	public static final FileMappingDefinitionNode createInitializedFileMappingDefinition(String id) {
		if (id == null) {
			return null;
		}
		// An empty list means only the required and format checks apply here; the caller must
		// ensure the id is not already in use.
		IInputValidator inputValidator = createMappingDefinitionIdValidator( new ArrayList<FileMappingDefinitionNode>() );
		if (inputValidator.isValid(id) != null) {
			return null;
		}
		FileMappingDefinitionNode def = new FileMappingDefinitionNode(id);
		IZOSFileMappingCategoryContributorItem[] items = ZOSFileExtensionMappingPlatform.getZOSFileMappingCategoryContributorItems();
		for (IZOSFileMappingCategoryContributorItem item : items) {
			FileMappingCategoryNode catNode = new FileMappingCategoryNode(item.getCategoryType());
			List<ParentFileMappingEntryNode> defaults = item.getContributor().createDefaultMappingEntries();
			for (ParentFileMappingEntryNode defaultEntry : defaults) {
				catNode.addParentFileMappingEntry(defaultEntry);
			}
			def.addCategory(catNode);
		}
		return def;
	}
	
	/**
	 * Deep copy under a new id: categories, parent entries and their child entries are all new
	 * nodes, so editing the copy leaves the source untouched. Returns null if either argument is
	 * null.
	 */
	public static final FileMappingDefinitionNode createCopy(String id, FileMappingDefinitionNode fileMappingDefinitionNode) {
		FileMappingDefinitionNode copy = null;
		if (id == null || fileMappingDefinitionNode == null) {
			return copy;
		}
		copy = new FileMappingDefinitionNode(id);
		FileMappingCategoryNode[] srcCategories = fileMappingDefinitionNode.getCategories();
		for (FileMappingCategoryNode srcCategory : srcCategories) {
			FileMappingCategoryNode copyCategoryNode = new FileMappingCategoryNode(srcCategory.getCategoryType());
			copy.addCategory(copyCategoryNode);
			ParentFileMappingEntryNode[] srcParentMappingEntries = srcCategory.getParentFileMappingEntries();
			for (ParentFileMappingEntryNode srcParentEntryNode : srcParentMappingEntries) {
				ParentFileMappingEntryNode copyParentEntryNode = new ParentFileMappingEntryNode(srcParentEntryNode.getPattern(),srcParentEntryNode.getFileExtension(),srcParentEntryNode.getPriority());
				copyCategoryNode.addParentFileMappingEntry(copyParentEntryNode);
				ChildFileMappingEntryNode[] srcChildEntries = srcParentEntryNode.getChildMappings();
				for (ChildFileMappingEntryNode srcChildEntryNode : srcChildEntries) {
					ChildFileMappingEntryNode copyChildEntryNode = new ChildFileMappingEntryNode(srcChildEntryNode.getPattern(),srcChildEntryNode.getFileExtension(),srcChildEntryNode.getPriority());
					copyParentEntryNode.addChildFileMappingEntry(copyChildEntryNode);
				}
			}
		}
		return copy;
	}
	
	/**
	 * Creates the default comparator for {@link FileMappingDefinitionNode FileMappingDefinitionNode} 
	 * instances, comparing their ids case-insensitively.
	 * 
	 * @return The default {@link FileMappingDefinitionNode FileMappingDefinitionNode} comparator.
	 */
	public static final Comparator<FileMappingDefinitionNode> createFileMappingDefinitionNodeComparator() {
		Comparator<FileMappingDefinitionNode> comparator = new Comparator<FileMappingDefinitionNode>() {
			@Override
			public int compare(FileMappingDefinitionNode o1,
					FileMappingDefinitionNode o2) {
				// Ids must be non-null. Ids that differ only in case, such as "Dev" and "DEV",
				// compare as 0.
				return o1.getId().toUpperCase().compareTo(o2.getId().toUpperCase());
			}
		};
		return comparator;
	}
	
	/**
	 * Creates the default validator for checking the format of a given {@link FileMappingDefinitionNode FileMappingDefinitionNode} 
	 * name using {@link ZOSFileExtensionMappingUtil#VALID_DEFINITION_CHARS VALID_DEFINITION_CHARS}.  Names must start and end with 
	 * alpha-numeric characters or the underscore, but can contain alpha-numeric characters or spaces between.
	 * 
	 * @param currentMappingDefintions the list of currently defined {@link FileMappingDefinitionNode FileMappingDefinitionNode} instances to validate against 
	 * @return The default {@link FileMappingDefinitionNode FileMappingDefinitionNode} name validator.
	 */
	public static final IInputValidator createMappingDefinitionIdValidator(final List<FileMappingDefinitionNode> currentMappingDefintions) {
		IInputValidator vaildator = new IInputValidator() {
			
			@Override
			public String isValid(String input) {
				if (input == null || input.trim().length() == 0) {
					return HostExplorerMessages.zosfileextensionmapping_error_message_definition_name_required;
				}
				// Matched against the untrimmed input, so leading or trailing spaces fail the
				// format check.
				if (!Pattern.matches(VALID_DEFINITION_CHARS, input)) {
					return HostExplorerMessages.zosfileextensionmapping_error_message_definition_name_invalid_format;
				}
				
				// An exact, case-sensitive comparison against existing ids.
				for (FileMappingDefinitionNode definitionNode : currentMappingDefintions) {
					if (input.equals(definitionNode.getId())) {
						return HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmapping_error_message_definition_name_already_exists, input);
					}
				}
				return null;
			}
		};
		return vaildator;
		
	}
	
	/**
	 * Siphon off a {@link ParentFileMappingEntryNode ParentFileMappingEntryNode} from the {@link FileMappingCategoryNode FileMappingCategoryNode}
	 * using the parent pattern.  
	 * 
	 * @param categoryNode the {@link FileMappingCategoryNode FileMappingCategoryNode} containing {@link ParentFileMappingEntryNode ParentFileMappingEntryNode} instances
	 * @param parentPattern the parent pattern to match
	 * @return the matching {@link ParentFileMappingEntryNode ParentFileMappingEntryNode} or <code>null</code> if there is no match 
	 */
	public static final ParentFileMappingEntryNode findParentFileMappingEntryNodeByPattern( FileMappingCategoryNode categoryNode, String parentPattern ) {
		// The category node must be non-null. The first entry whose pattern equals parentPattern
		// exactly (case-sensitive) is returned.
		ParentFileMappingEntryNode[] entries = categoryNode.getParentFileMappingEntries();
		for (ParentFileMappingEntryNode entry : entries) {
			if (entry.getPattern().equals(parentPattern)) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Siphon off a {@link ChildFileMappingEntryNode ChildFileMappingEntryNode} from the {@link ParentFileMappingEntryNode ParentFileMappingEntryNode}
	 * using the child pattern.  
	 * 
	 * @param parentFileMappingEntryNode the {@link ParentFileMappingEntryNode ParentFileMappingEntryNode} containing {@link ChildFileMappingEntryNode ChildFileMappingEntryNode} instances
	 * @param childPattern the child pattern to match
	 * @return the matching {@link ChildFileMappingEntryNode ChildFileMappingEntryNode} or <code>null</code> if there is no match 
	 */
	public static final ChildFileMappingEntryNode findChildFileMappingEntryNodeByPattern(ParentFileMappingEntryNode parentFileMappingEntryNode, String childPattern) {
		// The parent node must be non-null. Matching is exact and case-sensitive, and the first
		// hit wins.
		ChildFileMappingEntryNode[] entries = parentFileMappingEntryNode.getChildMappings();
		for (ChildFileMappingEntryNode entry : entries) {
			if (entry.getPattern().equals(childPattern)) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Simple utility to insulate the dialogs from having to scan the resource parent hierarchy to get the categoryType
	 * 
	 * @param resourceNode the {@link HostServiceHostResourceNode HostServiceHostResourceNode} instance to scan
	 * @return the categoryType for this {@link HostServiceHostResourceNode HostServiceHostResourceNode} or <code>null</code> if none is found
	 */
	public static final String obtainCategoryType(HostServiceHostResourceNode resourceNode) {
		// Starts at the resource's parent, so the resource itself is never checked. The first
		// HostServiceCategoryNode above it decides; reaching the root without one gives null.
		String categoryType = null;
		IHostExplorerTreeNode temp = resourceNode;
		boolean found = false;
		do {
			temp = temp.getParent();
			if (temp instanceof HostServiceCategoryNode) {
				categoryType = temp.getType();
				found = true;
				// Clearing temp and setting found both end the loop after the first category node.
				temp = null;
			}
		} while (!found && temp != null);
		return categoryType;
	}
	
	/**
	 * Utility test to validate parent mapping patterns.  The pattern may only contain the characters A through Z,
	 * 0 through 9, the national characters # @ $, the connection character (-), the period and the wildcard character *.
	 * Each segment of the name delimited by a period (name-qualifier) must not start with a connection character and,
	 * once the wildcards are taken out, must be a valid data set qualifier.
	 * 
	 * @param parentPattern the parent mapping pattern to test
	 * @return <code>true</code> for valid mapping patterns; <code>false</code> if the mapping is invalid or cannot be validated
	 */
	public static final boolean isValidParentMappingPattern(String parentPattern) {
		if (parentPattern == null) {
			return false;
		}
		// Also rejects the empty string, since the character class must match at least once.
		if (!Pattern.matches(VALID_PARENT_MAPPING_PATTERN_CHARS, parentPattern)) {
			return false;
		}
		String[] split = parentPattern.split("\\.", -1); //$NON-NLS-1$
		// A pattern made only of periods passes the character check, but split keeps all trailing
		// empty strings: "." gives two empty qualifiers, so the result is false.
		boolean isValid = split != null && split.length > 0;
		for (String qualifier : split) {
			// an empty qualifier (e.g. two periods in a row) is never valid
			if (qualifier.length() == 0) {
				return false;
			}
			String firstChar = qualifier.substring(0,1);
			// A qualifier may not begin with the hyphen.
			if (Pattern.matches("[-]", firstChar)) { //$NON-NLS-1$
				return false;
			}
			if (qualifier.contains("*")) { //$NON-NLS-1$
				// A leading asterisk before a digit becomes "A" so the qualifier still starts with
				// a letter: "*1" becomes "A1". Before anything else it is dropped: "*ASM" becomes
				// "ASM".
				if (qualifier.startsWith("*") && qualifier.length() > 1) { //$NON-NLS-1$
					if (Character.isDigit(qualifier.charAt(1))) {
						qualifier = qualifier.replaceFirst("\\*", "A"); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						qualifier = qualifier.replaceFirst("\\*", ""); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				// Remaining wildcards are removed, so "CO*PY" is checked as "COPY".
				qualifier = qualifier.replaceAll("\\*", ""); //$NON-NLS-1$ //$NON-NLS-2$
				if (qualifier.length() == 0) {
					// A qualifier of only wildcards, such as "*" or "**", is checked as "A".
					qualifier = "A"; //$NON-NLS-1$
				}
				
			}
			// The first qualifier that fails ends the loop with false.
			if (!ZOSNameValidator.getInstance().isValidDatasetQualifier(qualifier)) {
				isValid = false;
				break;
			}
		}
		return isValid;
	}
	
	/**
	 * Utility test to validate child mapping patterns.  The pattern may only contain the characters A through Z,
	 * 0 through 9, the national characters # @ $ and the wildcard character *.  Once the wildcards are taken out,
	 * the pattern must be a valid member name.
	 * 
	 * @param childPattern the child mapping pattern to test
	 * @return <code>true</code> for valid mapping patterns; <code>false</code> if the mapping is invalid or cannot be validated
	 */
	public static final boolean isValidChildMappingPattern(String childPattern) {
		if (childPattern == null) {
			return false;
		}
		if (!Pattern.matches(VALID_CHILD_MAPPING_PATTERN_CHARS, childPattern)) {
			return false;
		}
		// The wildcard handling matches the parent qualifiers: "*1" is checked as "A1", "*ASM" as
		// "ASM", and "*" as "A".
		if (childPattern.contains("*")) { //$NON-NLS-1$
			if (childPattern.startsWith("*") && childPattern.length() > 1) { //$NON-NLS-1$
				if (Character.isDigit(childPattern.charAt(1))) {
					childPattern = childPattern.replaceFirst("\\*", "A"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					childPattern = childPattern.replaceFirst("\\*", ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			childPattern = childPattern.replaceAll("\\*", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (childPattern.length() == 0) {
				childPattern = "A"; //$NON-NLS-1$
			}
			
		}
		// After wildcard removal the whole pattern must pass as a member name.
		return ZOSNameValidator.getInstance().isValidMemberName(childPattern);
	}
}
