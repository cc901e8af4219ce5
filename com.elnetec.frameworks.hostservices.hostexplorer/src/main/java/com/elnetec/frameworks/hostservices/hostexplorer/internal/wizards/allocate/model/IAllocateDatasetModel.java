/*
 * Declares a single contract for allocation models: report their current values as a Properties
 * object.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model;

import java.util.Properties;

public interface IAllocateDatasetModel
{
    public Properties toProperties();
}
