/*
 * Resolves a file extension for a z/OS host resource from the mapping model. The host URI picks a
 * mapping definition, and the category type picks a category in it. The parent input, and the
 * child input when given, are matched against the wildcard patterns of the category's parent
 * entries and their child mappings. Each match becomes a lookup result that carries its priority
 * and whether the input equals the raw pattern text. The lowest-priority parent and child results
 * are then compared. One shared instance holds the model, which init and the model-update callback
 * both reload.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ZOSFileExtensionMappingRegistry implements ZOSFileExtensionMappingModelListener {

	/**
	 * Created when the class initializes; this class loads the model only from init and
	 * zosFileExtensionModelUpdated.
	 */
	private static ZOSFileExtensionMappingRegistry REGISTRY = new ZOSFileExtensionMappingRegistry();
	private final ZOSFileExtensionMappingModel model = new ZOSFileExtensionMappingModel();

	public static ZOSFileExtensionMappingRegistry getInstance() {
		return REGISTRY;
	}

	public ZOSFileExtensionMappingModel getModel() {
		return this.model;
	}

	/**
	 * Returns null when hostURI, categoryType or parentInput is null, when no definition or
	 * category is found, or when no pattern matches; childInput may be null, in which case only
	 * parent entries are considered.
	 */
	public String getFileExtension(final IHostURI hostURI,
			final String categoryType, final String parentInput,
			final String childInput) {
		String result = null;

		if (hostURI != null && categoryType != null && parentInput != null) {
			final String definitionId = this.model
					.findMappingDefinitionIdByHost(hostURI);
			final FileMappingDefinitionNode definitionNode = this.model
					.findFileMappingDefinitionNodeById(definitionId);

			if (definitionNode != null) {
				final FileMappingCategoryNode categoryNode = definitionNode
						.getCategoryByType(categoryType);

				if (categoryNode != null) {
					Pattern p;
					Matcher m;
					// Parent results hold parents that matched with no matching child; child
					// results hold every matching child of any matched parent.
					final List<LookupResult> parentLookupResults = new ArrayList<LookupResult>();
					final List<ChildLookupResult> childLookupResults = new ArrayList<ChildLookupResult>();

					// Traverse parent mapping entries
					final ParentFileMappingEntryNode[] parentEntries = categoryNode
							.getParentFileMappingEntries();
					for (final ParentFileMappingEntryNode parentEntryNode : parentEntries) {
						p = Pattern.compile(escapeMappingPattern(parentEntryNode
								.getPattern()));
						m = p.matcher(parentInput);

						// matches() tests the whole input, so the pattern A.COBOL does not match
						// the input A.COBOL.V1 unless the pattern ends in *.
						if (m.matches()) {
							// Is a child input provided?
							if (childInput != null) {
								// Find child mapping entry node
								boolean addMappingEntryNodeResult = true;
								final ChildFileMappingEntryNode[] childEntries = parentEntryNode
										.getChildMappings();
								for (final ChildFileMappingEntryNode childEntryNode : childEntries) {
									p = Pattern
											.compile(escapeMappingPattern(childEntryNode
													.getPattern()));
									m = p.matcher(childInput);

									if (m.matches()) {
										childLookupResults
												.add(new ChildLookupResult(
														childEntryNode
																.getFileExtension(),
														childEntryNode
																.getPriority(),
														parentEntryNode
																.getPriority(),
														childInput
																.equals(childEntryNode
																		.getPattern()),
														parentInput
																.equals(parentEntryNode
																		.getPattern())));
										// A parent with at least one matching child contributes
										// only through its child results, never as a parent
										// result.
										addMappingEntryNodeResult = false;
									}
								}

								if (addMappingEntryNodeResult) {
									parentLookupResults
											.add(new LookupResult(
													parentEntryNode
															.getFileExtension(),
													parentEntryNode
															.getPriority(),
													parentInput
															.equals(parentEntryNode
																	.getPattern())));
								}
							} else {
								parentLookupResults.add(new LookupResult(
										parentEntryNode.getFileExtension(),
										parentEntryNode.getPriority(),
										parentInput
												.equals(parentEntryNode
														.getPattern())));
							}
						}
					}

					// Select parent and child file extension result with
					// lowest priority
					final LookupResult parentLookupResult = selectFileExtensionWithLowestPriorityValue(parentLookupResults);
					final ChildLookupResult childLookupResult = selectChildFileExtensionWithLowestPriorityValue(childLookupResults);

					if (childLookupResult != null) {
						if (parentLookupResult != null) {
							// A child wins ties. If the child was found under a parent of priority
							// 3 and the best parent result also has priority 3, the child's
							// extension is returned, while a parent result of priority 2 would win
							// instead; the child's own priority plays no part here.
							if (childLookupResult.parentPriority <= parentLookupResult.priority) {
								result = childLookupResult.fileExtension;
							} else {
								result = parentLookupResult.fileExtension;
							}
						} else {
							result = childLookupResult.fileExtension;
						}
					} else if (parentLookupResult != null) {
						result = parentLookupResult.fileExtension;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns null for an empty list. Among equal priorities the earliest result is kept, unless
	 * it is a wildcard match and a later one equals its raw pattern exactly.
	 */
	private final LookupResult selectFileExtensionWithLowestPriorityValue(
			final List<LookupResult> lookupResults) {
		LookupResult result = null;

		// Use 'maximum' priority as starting point
		long currentPriority = Long.MAX_VALUE;
		boolean currentIsParentStringMatch = false;

		for (final LookupResult lookupResult : lookupResults) {
			// Select entry with lowest priority value
			if (lookupResult.priority < currentPriority) {
				result = lookupResult;
				currentPriority = lookupResult.priority;
				currentIsParentStringMatch = lookupResult.isParentStringMatch;
			} else if (lookupResult.priority == currentPriority) {
				if (!currentIsParentStringMatch && lookupResult.isParentStringMatch) {
					result = lookupResult;
					currentPriority = lookupResult.priority;
					currentIsParentStringMatch = lookupResult.isParentStringMatch;
				}
			}
		}

		return result;
	}

	/**
	 * Orders by parent priority first, then child priority, then prefers an exact parent input
	 * match, then an exact child match; on a full tie the earlier result in list order is kept.
	 * Returns null for an empty list.
	 */
	private final ChildLookupResult selectChildFileExtensionWithLowestPriorityValue(
			final List<ChildLookupResult> childLookupResults) {
		ChildLookupResult currentLookupResult = null;

		for (final ChildLookupResult childLookupResult : childLookupResults) {
			if (currentLookupResult == null) {
				// Set initial
				currentLookupResult = childLookupResult;
			} else {
				// Select result with lowest parent priority
				if (childLookupResult.parentPriority == currentLookupResult.parentPriority) {
					// Select entry with lowest priority value
					if (childLookupResult.priority < currentLookupResult.priority) {
						currentLookupResult = childLookupResult;
					} else if (childLookupResult.priority == currentLookupResult.priority) {
						if (!currentLookupResult.isParentStringMatch) {
							if (childLookupResult.isParentStringMatch) {
								currentLookupResult = childLookupResult;
							} else if (!currentLookupResult.isStringMatch && childLookupResult.isStringMatch) {
								currentLookupResult = childLookupResult;
							}
						} else {
							// Once the current result has an exact parent match, a rival must also
							// have one, plus an exact child match that the current result lacks.
							if (childLookupResult.isParentStringMatch && !currentLookupResult.isStringMatch && childLookupResult.isStringMatch) {
								currentLookupResult = childLookupResult;
							}
						}
					}
				} else if (childLookupResult.parentPriority < currentLookupResult.parentPriority) {
					currentLookupResult = childLookupResult;
				}
			}
		}

		return currentLookupResult;
	}

	/**
	 * Turns a mapping pattern into a regular expression: $ and . become literal character classes
	 * and * becomes (.*), so *.COBOL gives (.*)[.]COBOL. The * step runs last because the (.*) it
	 * inserts contains a dot that the dot step would turn into [.]. Other regex metacharacters
	 * pass through unchanged, and null stays null.
	 */
	private final String escapeMappingPattern(String s) {
		if (s != null) {
			// In the replacement, \$ stands for a literal dollar sign, since a bare $ would start
			// a group reference; the output is [$].
			s = s.replaceAll("\\$", "[\\$]");
			s = s.replaceAll("\\.", "[.]");
			s = s.replaceAll("\\*", "(.*)");
		}
		return s;
	}

	public final void init() {
		this.loadModel();
	}

	private void loadModel() {
		this.model.load();
	}

	@Override
	public void zosFileExtensionModelUpdated() {
		this.loadModel();
	}

	/**
	 * Parent candidate; isParentStringMatch is true when the parent input equals the raw pattern
	 * text, marking an exact rather than a wildcard match.
	 */
	private static class LookupResult {

		protected final String fileExtension;
		protected final int priority;
		protected boolean isParentStringMatch = false;

		public LookupResult(final String fileExtension, final int priority, final boolean isParentStringMatch) {
			this.fileExtension = fileExtension;
			this.priority = priority;
			this.isParentStringMatch = isParentStringMatch;
		}

	}

	/**
	 * Child candidate; priority is the child's own, parentPriority belongs to the parent entry it
	 * was found under, and isStringMatch marks an exact child input match.
	 */
	private static class ChildLookupResult extends LookupResult {

		protected final int parentPriority;
		protected boolean isStringMatch = false;

		public ChildLookupResult(final String fileExtension, final int priority, final int parentPriority, final boolean isStringMatch, final boolean isParentStringMatch) {
			super(fileExtension, priority, isParentStringMatch);
			this.parentPriority = parentPriority;
			this.isStringMatch = isStringMatch;
		}
	}
}
