/*
 * Details part of the host bindings master-details block: it shows the host chosen in the master
 * list and a drop-down of mapping definitions, and writes the chosen definition back to the model
 * as that host's binding. selectionChanged records the host URI, shows it and fills the combo with
 * the definitions sorted and the bound one selected; picking an entry updates the model and marks
 * the editor dirty when the model reports a previous binding. The page listens on the editor's
 * stale publisher, so a definition change sets the stale flag and the next refresh rebuilds the
 * combo. initialize must run before createContents, which reads the toolkit from the stored form.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileExtensionMappingUtil;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Details page that binds the selected z/OS host to a mapping definition.
 */
public class ZOSHostMappingDefinitionBindingDetailsPage implements IDetailsPage, IMappingDefinitionStaleListener
{

	private IManagedForm managedForm;
	/**
	 * Set by onStale and reset by refresh; isStale reports it so the managed form knows this part
	 * needs a refresh.
	 */
	private boolean staleFlag = false;
	private Text txtHostURI;
	private CCombo cboDefinition;
	/**
	 * URI of the host selected in the master list, or null when the selection is not a host node;
	 * the combo listener and updateDefinitionComboBox do nothing while it is null.
	 */
	private IHostURI m_hostURI;
	
	private final ZOSHostMasterBlock masterBlock;

	public ZOSHostMappingDefinitionBindingDetailsPage(ZOSHostMasterBlock masterBlock)
	{
		this.masterBlock = masterBlock;
	}

	public void createContents(Composite parent)
	{
		FormToolkit toolkit = managedForm.getToolkit();

		GridLayout glayout = new GridLayout(1, false);
		glayout.marginHeight = 10;
		parent.setLayout(glayout);
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Section section = toolkit.createSection(parent, Section.DESCRIPTION | ExpandableComposite.TITLE_BAR);
		section.setText(HostExplorerMessages.zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_section_title);
		section.setDescription(HostExplorerMessages.zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_section_description);

		// Aligns this section's description with the master section's when that section has
		// already been created.
		if (masterBlock.getSection() != null)
		{
			section.descriptionVerticalSpacing = masterBlock.getSection().getTextClientHeightDifference();
		}

		Composite container = toolkit.createComposite(section, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		container.setLayout(layout);

		// create the host URI
		Label lblHostURI = toolkit.createLabel(container, HostExplorerMessages.zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_label_hosturi, SWT.NONE);
		lblHostURI.setForeground(toolkit.getColors().getColor(IFormColors.SEPARATOR));
		lblHostURI.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		txtHostURI = toolkit.createText(container, "", SWT.SINGLE); //$NON-NLS-1$
		// Shown for reference only; the host is chosen in the master list, not typed here.
		txtHostURI.setEnabled(false);
		txtHostURI.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));

		// create the mapping definition combo
		Label lblDefintion = toolkit.createLabel(container, HostExplorerMessages.zosfileextensionmapping_zoshostmappingdefinitionbindingdetailspage_label_definition, SWT.NONE);
		lblDefintion.setForeground(toolkit.getColors().getColor(IFormColors.SEPARATOR));
		lblDefintion.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
		// Read-only, so only the definitions loaded by updateDefinitionComboBox can be chosen;
		// each item's text is also the key of its data, which maps it back to the definition node.
		cboDefinition = new CCombo(container, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		toolkit.adapt(cboDefinition, true, true);
		GridData cgd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
		cboDefinition.setLayoutData(cgd);
		cboDefinition.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (m_hostURI != null)
				{
					FileMappingDefinitionNode definitionNode = (FileMappingDefinitionNode) cboDefinition.getData(cboDefinition.getText());
					if (definitionNode != null)
					{
						ZOSHostMappingDefinitionBindingsFormPage page = masterBlock.getHostMappingDefinitionBindingsFormPage();
						ZOSFileExtensionMappingModel zosFileExtensionMappingModel = page.getZOSFileExtensionMappingModel();
						// The model returns the previously bound definition id; the editor is
						// marked dirty only when that id is non-null, otherwise the dirty state is
						// left as it was.
						String oldDefinitionId = zosFileExtensionMappingModel.updateHostMappingDefinitionBinding(m_hostURI, definitionNode);
						if (oldDefinitionId != null)
						{
							((ZOSFileExtensionMappingsEditor) page.getEditor()).setToDirty();
						}
					}
				}
			}
		});

		toolkit.paintBordersFor(container);
		section.setClient(container);
		section.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		ZOSFileExtensionMappingsEditor editor = (ZOSFileExtensionMappingsEditor) masterBlock.getHostMappingDefinitionBindingsFormPage().getEditor();
		// Registered here and removed in dispose, so onStale is received for as long as the page's
		// widgets exist.
		editor.getMappingDefinitionStalePublisher().addMappingDefinitionStaleListener(this);
	}

	public void commit(boolean onSave)
	{
	}

	public void dispose()
	{
		((ZOSFileExtensionMappingsEditor) masterBlock.getHostMappingDefinitionBindingsFormPage().getEditor()).getMappingDefinitionStalePublisher().removeMappingDefinitionStaleListener(this);
	}

	public void initialize(IManagedForm form)
	{
		this.managedForm = form;
	}

	public boolean isDirty()
	{
		// Always false; the editor itself is marked dirty when a binding changes.
		return false;
	}

	public boolean isStale()
	{
		return staleFlag;
	}

	/**
	 * Called by the managed form when isStale is true; rebuilding the combo picks up the model's
	 * current definition list and the host's binding.
	 */
	public void refresh()
	{
		updateDefinitionComboBox();
		staleFlag = false;
	}

	public void setFocus()
	{
	}

	public boolean setFormInput(Object input)
	{
		return false;
	}

	public void selectionChanged(IFormPart formPart, ISelection selection)
	{
		// Reset first so that, after a selection that is not a HostNode, picking a combo entry
		// changes no binding.
		m_hostURI = null;
		IStructuredSelection structuredSelection = (IStructuredSelection) selection;
		Object obj = structuredSelection.getFirstElement();
		if (obj instanceof HostNode)
		{
			HostNode hostNodeWrapper = (HostNode) obj;

			m_hostURI = hostNodeWrapper.getHostNode().getHost().getHostURI();
			txtHostURI.setText("hci://" + m_hostURI.getHostNameAuthority()); //$NON-NLS-1$
			updateDefinitionComboBox();
		}
	}

	private void updateDefinitionComboBox()
	{
		if (m_hostURI != null)
		{
			ZOSHostMappingDefinitionBindingsFormPage page = masterBlock.getHostMappingDefinitionBindingsFormPage();
			ZOSFileExtensionMappingModel zosFileExtensionMappingModel = page.getZOSFileExtensionMappingModel();
			String definitionId = zosFileExtensionMappingModel.findMappingDefinitionIdByHost(m_hostURI);

			// index tracks each node's combo position so the bound definition can be selected; for
			// sorted ids A, B, C with B bound, B is added at index 1 and selected. If no id
			// matches, no item is selected.
			int index = 0;
			cboDefinition.removeAll();
			// The list from the model is sorted in place below, so the combo follows the
			// comparator's order rather than the model's order.
			List<FileMappingDefinitionNode> nodes = zosFileExtensionMappingModel.getFileMappingDefinitionNodes();
			// sort the definitions with the shared definition node comparator.
			Collections.sort(nodes, ZOSFileExtensionMappingUtil.createFileMappingDefinitionNodeComparator());
			for (FileMappingDefinitionNode definitionNode : nodes)
			{
				cboDefinition.add(definitionNode.getId());
				// Keying the data by id lets the selection listener turn the chosen text back into
				// its definition node.
				cboDefinition.setData(definitionNode.getId(), definitionNode);
				if (definitionNode.getId().equals(definitionId))
				{
					cboDefinition.select(index);
				}
				index++;
			}
			// Shows every definition in the drop-down without a scroll bar.
			cboDefinition.setVisibleItemCount(cboDefinition.getItemCount());
		}
	}
	
	@Override
	public void onStale()
	{
		staleFlag = true;
	}

}
