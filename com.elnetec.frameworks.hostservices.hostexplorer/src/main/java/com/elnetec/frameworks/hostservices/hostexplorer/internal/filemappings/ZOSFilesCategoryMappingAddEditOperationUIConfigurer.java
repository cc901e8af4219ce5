/*
 * Gives the z/OS files category's add/edit dialog its message texts, pattern length limits and
 * pattern checks, with both checks delegating to ZOSFileExtensionMappingUtil.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAddEditOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

public final class ZOSFilesCategoryMappingAddEditOperationUIConfigurer implements
		IZOSFileExtensionMappingAddEditOperationUIConfigurer {

	@Override
	public String getDialogMessageSubstitutionForChild() {
		return HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_zosfiles_dialogMessageSubstitutionForChild;
	}

	@Override
	public String getDialogMessageSubstitutionForParent() {
		return HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_zosfiles_dialogMessageSubstitutionForParent;
	}

	@Override
	public String getTitledTextSubstitutionForChild() {
		return HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_zosfiles_titledTextSubstitutionForChild;
	}

	@Override
	public String getTitledTextSubstitutionForParent() {
		return HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_zosfiles_titledTextSubstitutionForParent;
	}

	@Override
	public int getMappingPatternTextLimitForChild() {
		// Child patterns name members, limited here to 8 characters.
		return 8;
	}

	@Override
	public int getMappingPatternTextLimitForParent() {
		// Parent patterns get 44, the full data set name length, periods included.
		return 44;
	}

	@Override
	public String isValidMappingPatternFormatForChild(String input) {
		String err = null;
		
		// Returns null when valid and the error message otherwise, e.g. ABC* passes the character
		// check and, with its * removed, is tested as the member name ABC.
		if (!ZOSFileExtensionMappingUtil.isValidChildMappingPattern(input)) {
			err = HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_zosfiles_invalidMappingPatternFormatSubstitutionForChild;
		}
		return err;
	}

	@Override
	public String isValidMappingPatternFormatForParent(String input) {
		String err = null;
		// Same contract for parents; a null input yields the message, since the util check returns
		// false for null.
		if (!ZOSFileExtensionMappingUtil.isValidParentMappingPattern(input)) {
			err = HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_zosfiles_invalidMappingPatternFormatSubstitutionForParent;
		}
		return err;
	}

}
