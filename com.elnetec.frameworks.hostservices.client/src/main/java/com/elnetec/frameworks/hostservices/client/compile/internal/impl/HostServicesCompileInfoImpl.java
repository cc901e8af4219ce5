/*
 * Adapts the generated compile-info object to the client API interface. Each array getter builds
 * fresh wrapper objects from the underlying generated lists on every call, so callers get new
 * arrays and wrappers each time. The scalar getters pass the generated string values through
 * unchanged.
 */
package com.elnetec.frameworks.hostservices.client.compile.internal.impl;

import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesDataset;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesDiagnostic;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDataset;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDiagnostic;

import java.util.ArrayList;
import java.util.List;

public class HostServicesCompileInfoImpl implements IHostServicesCompileInfo {
    
	/**
	 * The wrapped generated object; every getter reads from it, so it must not be null.
	 */
	private HostServicesCompileInfo m_compileInfo;

	public HostServicesCompileInfoImpl(HostServicesCompileInfo compileInfo) {
		m_compileInfo = compileInfo;
		
	}

	/**
	 * Wraps each generated diagnostic in a HostServicesDiagnosticImpl, keeping the list order. An
	 * empty list gives an empty array rather than null.
	 */
	@Override
	public IHostServicesDiagnostic[] getDiagnostics() {
		List<IHostServicesDiagnostic> usedDiagnostics = new ArrayList<IHostServicesDiagnostic>();
		for (HostServicesDiagnostic diagnostic : m_compileInfo.getDiagnostic()) {
			usedDiagnostics.add(new HostServicesDiagnosticImpl(diagnostic));
		}
		return usedDiagnostics.toArray(new IHostServicesDiagnostic[usedDiagnostics.size()]);
	}

	/**
	 * Does the same for datasets, wrapping each in a HostServicesDatasetImpl; for example, two
	 * datasets in the list yield a two-element array.
	 */
	@Override
	public IHostServicesDataset[] getUsedDatasets() {
		List<IHostServicesDataset> usedDatasets = new ArrayList<IHostServicesDataset>();
		for (HostServicesDataset dataset : m_compileInfo.getDataset()) {
			usedDatasets.add(new HostServicesDatasetImpl(dataset));
		}
		return usedDatasets.toArray(new IHostServicesDataset[usedDatasets.size()]);
	}

	/**
	 * The timestamp comes back as the raw string, with no parsing or formatting.
	 */
	@Override
	public String getCompileTime() {
		return m_compileInfo.getTimestamp();
	}

	@Override
	public String getLanguageCode() {
		return m_compileInfo.getLangcode();
	}

}
