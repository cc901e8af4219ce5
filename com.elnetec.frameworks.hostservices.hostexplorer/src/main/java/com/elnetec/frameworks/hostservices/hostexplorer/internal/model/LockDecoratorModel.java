/*
 * Mutable holder for whether an item is locked and the image that decorates it; both fields are
 * public and also reachable through the accessors.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import org.eclipse.swt.graphics.Image;

public class LockDecoratorModel
{
    public boolean isLocked = false;
    public Image   lockImage = null;
    
    public Image getLockImage()
    {
        return lockImage;
    }
    public void setLockImage(Image lockImage)
    {
        this.lockImage = lockImage;
    }
    public void setLocked(boolean isLocked)
    {
        this.isLocked = isLocked;
    }
    public boolean isLocked()
    {
        return isLocked;
    }
}
