package com.elnetec.frameworks.hostservices.hostexplorer.editors;

import com.elnetec.frameworks.hostservices.core.utilities.ProgramLanguage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.ui.texteditor.ITextEditor;

public interface IElnetecEditor extends ITextEditor {
	public static final String TOPAZ_ASSEMBLER_EDITOR_ID = "com.elnetec.topaz.editors.AssemblerEditor";
	public static final String TOPAZ_C_EDITOR_ID = "com.elnetec.topaz.editors.CEditor";
	public static final String TOPAZ_COBOL_EDITOR_ID = "com.elnetec.topaz.editors.COBOLEditor";
	public static final String TOPAZ_JCL_EDITOR_ID = "com.elnetec.topaz.editors.JCLEditor";
	public static final String TOPAZ_PLI_EDITOR_ID = "com.elnetec.topaz.editors.PLIEditor";
	public static final String TOPAZ_REXX_EDITOR_ID = "com.elnetec.topaz.editors.REXXEditor";
	public static final String TOPAZ_TEXT_EDITOR_ID = "com.elnetec.topaz.editors.TextEditor";
	/**
	 * This ID has a different package prefix from the other editor IDs, but it is still part of
	 * TOPAZ_EDITORS below.
	 */
	public static final String TOPAZ_DATAEDITOR_ID = "com.elnetec.fileaid.dataeditor.ui.part.DataEditorPart";

	/**
	 * The set is built once from the IDs above, so a new ID constant is left out unless it is also
	 * added here. The field is final, but the HashSet itself stays mutable.
	 */
	public static final Set<String> TOPAZ_EDITORS = new HashSet<String>(Arrays.asList(TOPAZ_ASSEMBLER_EDITOR_ID,
			TOPAZ_C_EDITOR_ID, TOPAZ_COBOL_EDITOR_ID, TOPAZ_JCL_EDITOR_ID, TOPAZ_PLI_EDITOR_ID, TOPAZ_REXX_EDITOR_ID,
			TOPAZ_TEXT_EDITOR_ID, TOPAZ_DATAEDITOR_ID));

	public static final String COMMON_TOPAZ_RULER_CONTEXT_MENU_ID = "elnetec.editor.common.rulerMenu";

	public static final String COMMON_TOPAZ_EDITOR_CONTEXT_MENU_ID = "elnetec.editor.common.editorMenu";

	/**
	 * Gets the current source viewer that displays the content of the editor.
	 * 
	 * @return the current source viewer
	 */
	SourceViewer getCurrentSourceViewer();

	/**
	 * Gets the shared text colors
	 * 
	 * @return the shared text colors
	 */
	ISharedTextColors getSharedTextColors();

	/**
	 * Whether the editor can write the file contents back to the remote host.
	 * 
	 * @return true if the host editor input supports write operations
	 */
	boolean canSaveToHost();

	/**
	 * Indicates that the content of the editor has changed or changes have been saved.
	 * 
	 * @param dirty
	 *            indicates the new dirty status of the editor
	 */
	void setDirty(boolean dirty);

	/**
	 * Returns true if the content of the editor has unsaved changes
	 * 
	 * @return true = has unsaved changes; false = no unsaved changes
	 */
	boolean isDirty();
	
	/**
	 * Indicates if the content of the editor is read only.
	 * 
	 * @return true if so, false o.w.
	 */
	boolean isEditorInputReadOnly();
	
	/**
	 * Reconfigures the source viewer after a preference change in order to have the changes take effect
	 */
	void reconfigureSourceViewer();

	/**
	 * Returns true if copybook download features can be used on the editor.
	 * 
	 * @return true if copybook download features can be used on the editor.
	 */
	default boolean hasCopybookDownloadFeatures() {
		// Copybook download features are off unless an implementation overrides this.
		return false;
	}
	
	/**
	 * The default throws instead of returning null. Implementations that expose a file must
	 * override this, and callers should use it only on editors known to do so.
	 */
	default IFile getFile() {
		throw new IllegalStateException("Editor does not implement getFile method");
	}
	
	ProgramLanguage getProgramLanguage();
	
	boolean areHyperlinksEnabled();

	boolean isContentAssistEnabled();
	
	boolean areAbendAidReportUrlHyperlinksEnabled();
	
	boolean areZosDatasetHyperlinksEnabled();
	
	boolean areZosUnixFileHyperlinksEnabled();
	
	String getHyperlinkKeyModifier();
	
	boolean shouldDisplayZosDatasetHyperlinkSupport();
	
	boolean shouldDisplayAbendAidHyperlinkSupport();
}
