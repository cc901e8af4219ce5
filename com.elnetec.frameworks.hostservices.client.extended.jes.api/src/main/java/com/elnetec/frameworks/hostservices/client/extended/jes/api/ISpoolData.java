/*
 * Hands back spool output as java.io.File objects, with an append variant.
 */
package com.elnetec.frameworks.hostservices.client.extended.jes.api;

import java.io.File;

public interface ISpoolData {

	public File getSpoolData();
	public File appendSpoolData(boolean includeDDName);
}
