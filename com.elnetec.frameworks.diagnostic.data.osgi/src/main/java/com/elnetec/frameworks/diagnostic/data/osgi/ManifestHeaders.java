package com.elnetec.frameworks.diagnostic.data.osgi;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The manifest headers of an OSGi bundle.
 */
public class ManifestHeaders implements Serializable {
	private static final long serialVersionUID = 201002251227L;
	/**
	 * A HashMap, so the serialized form holds only classes that load() accepts.
	 */
	private final HashMap<String, String> headers;

	public ManifestHeaders(Map<String, String> headers) {
		this.headers = new HashMap<String, String>(headers);
	}

	public Map<String, String> getHeaders() {
		return Collections.unmodifiableMap(headers);
	}
}
