/*
 * Exposes one generated dataset entry, its name and member names, through the client API
 * interface.
 */
package com.elnetec.frameworks.hostservices.client.compile.internal.impl;

import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesDataset;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDataset;

public class HostServicesDatasetImpl implements IHostServicesDataset {
	private HostServicesDataset m_dataset;

	public HostServicesDatasetImpl(HostServicesDataset dataset) {
		m_dataset = dataset;
	}

	@Override
	public String getDatasetName() {
		return m_dataset.getDsname();
	}

	/**
	 * Copies the member-name list into a new array; an empty list gives an empty array.
	 */
	@Override
	public String[] getMemberNames() {
		return m_dataset.getPdsmem().toArray(new String[m_dataset.getPdsmem().size()]);
	}
}
