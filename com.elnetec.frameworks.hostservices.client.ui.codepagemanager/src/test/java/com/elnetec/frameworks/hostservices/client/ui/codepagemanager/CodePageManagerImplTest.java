/*
 * Tests CodePageManagerImpl after activation, with a component context built as a dynamic proxy.
 * The tests cover hosts that have no stored code page, a system URI without an IP address, the
 * DBCS check for two code pages, and the order and shape of the code page table.
 */
package com.elnetec.frameworks.hostservices.client.ui.codepagemanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.common.api.HostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.osgi.service.component.ComponentContext;

class CodePageManagerImplTest {

	private static CodePageManagerImpl activatedManager() {
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put("version", "1.0");
		// getProperties returns the table holding version 1.0, and every other context method
		// returns null.
		ComponentContext context = (ComponentContext) Proxy.newProxyInstance(CodePageManagerImplTest.class.getClassLoader(),
				new Class<?>[] { ComponentContext.class }, (proxy, method, args) -> "getProperties".equals(method.getName()) ? props : null);
		CodePageManagerImpl manager = new CodePageManagerImpl();
		// Each test activates the manager through this helper before calling it.
		manager.activateService(context);
		return manager;
	}

	@Test
	void unknownHostHasNoCodePage() throws Exception {
		CodePageManagerImpl manager = activatedManager();
		assertNull(manager.retrieveCodePage(HostURI.createInstanceForHCIHost("127.0.0.1", 16197)));
		assertNull(manager.retrieveCodePage(HostSystemURI.createInstance("hci://127.0.0.1:16197/SYSA")));
		// Storing a null code page reports false.
		assertFalse(manager.storeCodePage(HostURI.createInstanceForHCIHost("127.0.0.1", 16197), null));
		// Of these two, only 939 is treated as a double-byte code page.
		assertFalse(manager.isDBCSCodePage("1140"));
		assertTrue(manager.isDBCSCodePage("939"));
	}

	@Test
	void hostWithoutIpAddressHasNoCodePage() throws Exception {
		// a host name whose IP address could not be resolved
		IHostSystemURI uri = (IHostSystemURI) Proxy.newProxyInstance(CodePageManagerImplTest.class.getClassLoader(),
				new Class<?>[] { IHostSystemURI.class }, (proxy, method, args) -> "getPort".equals(method.getName()) ? Integer.valueOf(16197)
						: "getSystemName".equals(method.getName()) ? "SYSA" : null);
		CodePageManagerImpl manager = activatedManager();
		// The cast to IHostURI selects the host overload, and the uncast call selects the system
		// overload; both must return null.
		assertNull(manager.retrieveCodePage((IHostURI) uri));
		assertNull(manager.retrieveCodePage(uri));
	}

	@Test
	void codePageTableIsSortedByNumberWithDescriptions() {
		// Each row holds a description in column 0 and the code page number in column 1.
		String[][] table = activatedManager().obtainCodePageTable();
		assertTrue(table.length >= 35, "local copybooks select row 34 by default");
		assertEquals("37", table[0][1]);
		// Worked values: the first row is 37, and row 34 is 1140.
		assertEquals("1140", table[34][1]);
		// Numbers rise strictly, so the table has no duplicates. Each description starts with its
		// number, or with a leading 0, so 37 may read 37 or 037.
		for (int i = 1; i < table.length; i++) {
			assertTrue(Integer.parseInt(table[i - 1][1]) < Integer.parseInt(table[i][1]));
			assertTrue(table[i][0].startsWith(table[i][1]) || table[i][0].startsWith("0" + table[i][1]));
		}
	}
}
