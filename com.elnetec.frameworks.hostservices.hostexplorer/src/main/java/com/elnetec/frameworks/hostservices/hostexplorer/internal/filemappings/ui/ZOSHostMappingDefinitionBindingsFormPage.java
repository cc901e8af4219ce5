/*
 * Editor page that shows z/OS hosts and their mapping-definition bindings through a master-details
 * block. The constructor keeps the shared model and creates the master block, which reaches the
 * model and the editor back through this page; createFormContent sets the heading and lets the
 * block build the master list and the details part. The heading image comes from the host type
 * lookup, and only when that lookup yields null is a fallback image created, kept and later
 * released by disposeImages.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * This class represents the page that displays
 * the mapping of ZOSHosts to mapping definitions.
 *
 */
public class ZOSHostMappingDefinitionBindingsFormPage extends ZOSFileExtensionMappingsEditorFormPage
{
	public static final String ID = "elnetec.zosFileExtensionMappings.editor.ZOSHostMappingDefinitionBindingsFormPage"; //$NON-NLS-1$

	private ZOSFileExtensionMappingModel zosFileExtensionMappingModel = null;
	private ScrolledForm form = null;
	private ZOSHostMasterBlock masterBlock = null;
	/**
	 * Holds only the fallback image this page created; it stays null when the type lookup supplied
	 * an image, since that one is not disposed here.
	 */
	private Image m_hostImage;

	public ZOSHostMappingDefinitionBindingsFormPage(ZOSFileExtensionMappingsEditor editor, ZOSFileExtensionMappingModel zosFileExtensionMappingModel)
	{
		super(editor, ID, HostExplorerMessages.zosfileextensionmapping_zoshostmappingdefinitionbindingsformpage_title);
		this.zosFileExtensionMappingModel = zosFileExtensionMappingModel;
		this.masterBlock = new ZOSHostMasterBlock(this);
	}

	/**
	 * 
	 * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createFormContent(IManagedForm managedForm)
	{
		form = managedForm.getForm();
		FormToolkit toolkit = managedForm.getToolkit();

		form.setText(HostExplorerMessages.zosfileextensionmapping_zoshostmappingdefinitionbindingsformpage_form_title);
		Image image = HostExplorerUtilities.getImageForType("zos", false); //$NON-NLS-1$
		if (image == null)
		{
			m_hostImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_HOST_LOCAL").createImage(); //$NON-NLS-1$
			form.setImage(m_hostImage);
		}
		else
		{
			form.setImage(image);
		}
		// Decorating after the text and image are set gives the heading the toolkit's header
		// styling.
		toolkit.decorateFormHeading(form.getForm());

		masterBlock.createContent(managedForm);
	}

	public ZOSFileExtensionMappingModel getZOSFileExtensionMappingModel()
	{
		return zosFileExtensionMappingModel;
	}

	public void disposeImages()
	{
		if (m_hostImage != null)
		{
			// Set to null after disposal so a second disposeImages call does nothing.
			m_hostImage.dispose();
			m_hostImage = null;
		}

		super.disposeImages();
	}

}
