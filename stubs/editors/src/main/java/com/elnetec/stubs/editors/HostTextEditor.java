/*
 * Stand-in for the maker's source editors that the Host Explorer opens (the editor ids of
 * IElnetecEditor: text, COBOL, PL/I, JCL, REXX, Assembler and C): one plain text editor, registered
 * under each of those ids and for the JES spool files (.jes) in this bundle's plugin.xml.
 */
package com.elnetec.stubs.editors;

import com.elnetec.frameworks.hostservices.core.utilities.ProgramLanguage;
import com.elnetec.frameworks.hostservices.hostexplorer.editors.IElnetecEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.ui.editors.text.TextEditor;

/**
 * A plain text editor: the Host Explorer saves its file to the host, and its hyperlink
 * settings are the Host Explorer's.
 */
public class HostTextEditor extends TextEditor implements IElnetecEditor {

	/** Set by the Host Explorer when a save to the host failed (true) or succeeded (false). */
	private boolean m_dirty;

	@Override
	protected void initializeEditor() {
		super.initializeEditor();
		// the menu ids the Host Explorer contributes its editor menus to
		setEditorContextMenuId(COMMON_TOPAZ_EDITOR_CONTEXT_MENU_ID);
		setRulerContextMenuId(COMMON_TOPAZ_RULER_CONTEXT_MENU_ID);
	}

	@Override
	public SourceViewer getCurrentSourceViewer() {
		return (SourceViewer) getSourceViewer();
	}

	@Override
	public ISharedTextColors getSharedTextColors() {
		return getSharedColors();
	}

	@Override
	public boolean canSaveToHost() {
		return true;
	}

	@Override
	public void setDirty(boolean dirty) {
		m_dirty = dirty;
		firePropertyChange(PROP_DIRTY);
	}

	@Override
	public boolean isDirty() {
		return m_dirty || super.isDirty();
	}

	@Override
	public void reconfigureSourceViewer() {
		// the file may have become writable (browse switched to edit)
		updateState(getEditorInput());
	}

	@Override
	public ProgramLanguage getProgramLanguage() {
		return ProgramLanguage.UNKNOWN;
	}

	@Override
	public boolean areHyperlinksEnabled() {
		return areZosDatasetHyperlinksEnabled() || areZosUnixFileHyperlinksEnabled();
	}

	@Override
	public boolean isContentAssistEnabled() {
		return false;
	}

	@Override
	public boolean areAbendAidReportUrlHyperlinksEnabled() {
		return false;
	}

	@Override
	public boolean areZosDatasetHyperlinksEnabled() {
		return HostExplorerUtilities.areDSNHyperlinksEnabled();
	}

	@Override
	public boolean areZosUnixFileHyperlinksEnabled() {
		return HostExplorerUtilities.areZosUnixHyperlinksEnabled();
	}

	@Override
	public String getHyperlinkKeyModifier() {
		return getPreferenceStore().getString(PREFERENCE_HYPERLINK_KEY_MODIFIER);
	}

	@Override
	public boolean shouldDisplayZosDatasetHyperlinkSupport() {
		return areZosDatasetHyperlinksEnabled();
	}

	@Override
	public boolean shouldDisplayAbendAidHyperlinkSupport() {
		return false;
	}
}
