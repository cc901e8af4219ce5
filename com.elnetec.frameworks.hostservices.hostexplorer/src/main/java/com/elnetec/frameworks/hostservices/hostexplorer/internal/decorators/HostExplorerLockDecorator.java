/*
 * Works out whether a host resource node is locked, and which overlay to draw, from two resource
 * properties: the sign-out user ID and the member lock state. The answer is a LockDecoratorModel
 * that the abstract decorator reads before it adds the overlay. Both images are created with the
 * decorator and released in dispose().
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.LockDecoratorModel;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.swt.graphics.Image;

public class HostExplorerLockDecorator extends AbstractLockDecorator
{
    // ID of this decorator, must match id attribute found in the plugin.xml file
    public static final String   ID                     = "com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators.HostExplorer_LockDecorator";                                                                                                                       //$NON-NLS-1$
    /**
     * Each decorator instance creates these once and shares them across every element it
     * decorates.
     */
    private Image                m_lockDecorator        = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_LOCK_DECORATOR").createImage(); //$NON-NLS-1$
    private Image                m_manualLockDecorator  = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_MANUAL_LOCK_DECORATOR").createImage(); //$NON-NLS-1$

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators.AbstractLockDecorator#isLocked(java.lang.Object)
     */
    @Override
    protected LockDecoratorModel isLocked(Object element)
    {
        // Other element types, and nodes with no resource, get this model back with no changes.
        LockDecoratorModel lockInformation = new LockDecoratorModel();

        if (element instanceof HostServiceHostResourceNode)
        {
            HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) element;
            IHostResourceEx hostResource = resourceNode.getHostResource();

            if (hostResource != null)
            {
                String userid = hostResource.getProperty("signout", null); //$NON-NLS-1$
                String lockState = hostResource.getProperty("DDIOMemberLockState", null); //$NON-NLS-1$

                // A sign-out value of "none" in any case, or an empty one, means no user, so only
                // a real ID counts.
                if ((userid != null) && ((userid.equalsIgnoreCase("none")) || (userid.isEmpty())))
                {
                    userid = null;
                }

                // Example: lockState "Pending" with no user is locked but gets no image below, so
                // no overlay is drawn.
                if ((userid != null) || (lockState != null))
                {
                    lockInformation.setLocked(true);
                }

                // The match is case-sensitive, and "Manual" wins even when a sign-out user is also
                // set.
                if ((lockState != null) && (lockState.equals("Manual")))
                {
                    lockInformation.setLockImage(m_manualLockDecorator);
                }
                else if ((userid != null) || ((lockState != null) && (lockState.equals("Locked"))))
                {
                    lockInformation.setLockImage(m_lockDecorator);
                }
            }
        }

        return lockInformation;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.decorators.AbstractLockDecorator#dispose()
     */
    @Override
    public void dispose()
    {
        // Images hold OS resources and must be disposed, and afterwards both fields are null.
        m_lockDecorator.dispose();
        m_lockDecorator = null;

        m_manualLockDecorator.dispose();
        m_manualLockDecorator = null;
    }
}
