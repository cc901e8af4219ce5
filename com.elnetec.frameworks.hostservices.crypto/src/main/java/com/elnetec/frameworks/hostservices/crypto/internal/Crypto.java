package com.elnetec.frameworks.hostservices.crypto.internal;

/**
 * Base of the encryption implementations.
 */
public abstract class Crypto {

	protected Crypto() {
	}
}
