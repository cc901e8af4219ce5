package com.elnetec.frameworks.hostservices.hostexplorer.controls;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.filters.DatasetViewerFilter;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The data set type toggles of the data set selection controls: which resources each toggle lets
 * through.
 */
public class DatasetViewerFilterTest
{
	private static IHostResourceEx resource(String type, String subType)
	{
		return (IHostResourceEx) Proxy.newProxyInstance(IHostResourceEx.class.getClassLoader(), new Class<?>[] { IHostResourceEx.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getType" -> type;
					case "getSubType" -> subType;
					default -> null;
				});
	}

	private static boolean shown(int toggles, boolean ddioAsVsam, IHostResourceEx resource)
	{
		return new DatasetViewerFilter(toggles, ddioAsVsam).select(null, null, resource);
	}

	@Test
	void togglesPickTheResourceTypes()
	{
		assertTrue(shown(DatasetTypeToggleToolBar.PDS, false, resource("PDS", null)));
		assertFalse(shown(DatasetTypeToggleToolBar.SEQUENTIAL, false, resource("PDS", null)));
		// unknown types count as OTHER
		assertTrue(shown(DatasetTypeToggleToolBar.OTHER, false, resource("XYZ", null)));
		assertFalse(shown(DatasetTypeToggleToolBar.PDS, false, resource("XYZ", null)));
	}

	@Test
	void vsamSubTypeAndDdio()
	{
		// a DDIO file with VSAM sub-type goes to the VSAM toggle, and needs the DDIO toggle too
		IHostResourceEx ddio = resource("DDIO", "VSAM");
		assertFalse(shown(DatasetTypeToggleToolBar.VSAM, false, ddio));
		assertTrue(shown(DatasetTypeToggleToolBar.VSAM, true, ddio));
		assertTrue(shown(DatasetTypeToggleToolBar.VSAM | DatasetTypeToggleToolBar.DDIO, false, ddio));
		assertTrue(shown(DatasetTypeToggleToolBar.VSAM, false, resource("VSAM-K", null)));
	}
}
