/*
 * Checks that registering a program against a copybook folder records, for the project, the
 * folder's location on disk. Project, folder and file are dynamic proxies that answer only the few
 * calls named in their handlers.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

/**
 * The file system paths that Copybooks records for a project's copybook folders.
 */
class CopybooksTest
{
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler)
	{
		// Proxies route hashCode and equals to the handler as well. Answering them by identity
		// keeps a proxy usable as a map or set key, where a null for hashCode's int result would
		// throw.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) ->
				m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) //$NON-NLS-1$
						: m.getName().equals("equals") ? (Object) (p == a[0]) : handler.invoke(p, m, a)); //$NON-NLS-1$
	}

	@Test
	void folderPathIsTheProjectLocationOnDisk() throws Exception
	{
		URI location = new URI("file:/home/user1/my%20workspace/P"); //$NON-NLS-1$
		// The project exists but is not accessible and has a location URI, and every other call on
		// it answers null.
		IProject project = proxy(IProject.class, (p, m, a) ->
				m.getName().equals("exists") ? true //$NON-NLS-1$
						: m.getName().equals("isAccessible") ? false //$NON-NLS-1$
								: m.getName().equals("getLocationURI") ? location : null); //$NON-NLS-1$
		IFolder folder = proxy(IFolder.class, (p, m, a) ->
				m.getName().equals("getType") ? IResource.FOLDER //$NON-NLS-1$
						: m.getName().equals("getName") ? "COPY" //$NON-NLS-1$ //$NON-NLS-2$
								: m.getName().equals("getParent") || m.getName().equals("getProject") ? project : null); //$NON-NLS-1$ //$NON-NLS-2$
		IFile program = proxy(IFile.class, (p, m, a) -> null);

		Copybooks.addCustomCopybookMember(program, folder);

		// The expected path turns the %20 of the location URI into a space and appends the folder
		// name COPY.
		assertEquals("/home/user1/my workspace/P/COPY", Copybooks.getCustomProjectMembers(project)); //$NON-NLS-1$
	}
}
