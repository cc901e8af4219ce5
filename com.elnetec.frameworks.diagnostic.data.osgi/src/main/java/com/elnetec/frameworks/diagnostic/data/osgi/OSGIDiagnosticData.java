/*
 * Collects one BundleInfo per installed bundle of the running framework, and moves that list to
 * and from a stream with Java serialization. The capture overloads taking URIs or a description
 * ignore their argument and rebuild the list through BundleInfoFactory. PackageAdmin comes from a
 * cached ServiceTracker and PlatformAdmin from Platform. save writes only the list; load reads it
 * back and accepts only this package's classes and a fixed set of JDK types.
 */
package com.elnetec.frameworks.diagnostic.data.osgi;

import com.elnetec.frameworks.diagnostic.DiagnosticData;
import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;
import com.elnetec.frameworks.internal.diagnostic.data.osgi.BundleInfoFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.resolver.PlatformAdmin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.packageadmin.PackageAdmin;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The OSGi specific diagnostic data.
 */
public class OSGIDiagnosticData extends DiagnosticData {
	private static final long serialVersionUID = 201002231726L;
	/**
	 * Returned by getLoadFilter: an LDAP-style filter matching diagnostic.name osgi.bundle with a
	 * diagnostic.version beginning 1.1.
	 */
	private static final String FILTER_DATA = "(&(diagnostic.name=osgi.bundle)(diagnostic.version=1.1.*))";
	private static final String DATA_PACKAGE_PREFIX = "com.elnetec.frameworks.diagnostic.data.osgi.";
	/**
	 * Exact JDK class names that load may resolve besides the data package. A new bean field type
	 * from outside that package must be listed here, or reading saved data fails with
	 * InvalidClassException.
	 */
	private static final Set<String> LOADABLE_CLASSES = new HashSet<String>(Arrays.asList(
			"java.lang.String", "java.lang.String$CaseInsensitiveComparator", "java.lang.Number", "java.lang.Boolean",
			"java.lang.Integer", "java.lang.Long", "java.util.ArrayList", "java.util.LinkedList", "java.util.HashMap",
			"java.util.LinkedHashMap", "java.util.TreeMap", "java.util.Hashtable", "java.util.Date",
			"java.util.Collections$UnmodifiableCollection", "java.util.Collections$UnmodifiableList",
			"java.util.Collections$UnmodifiableRandomAccessList", "java.util.Collections$UnmodifiableMap",
			"java.util.Collections$EmptyList", "java.util.Collections$EmptyMap"));
	private transient PackageAdmin packageAdmin;
	private transient PlatformAdmin platformAdmin;
	/**
	 * Maps a service class name to the ServiceTracker opened on first use by getService.
	 */
	private transient Map<String, ServiceTracker> services = new HashMap<String, ServiceTracker>();
	private final List<BundleInfo> bundleInfos = new ArrayList<BundleInfo>();

	public List<BundleInfo> getBundleInfos() {
		return Collections.unmodifiableList(bundleInfos);
	}

	@Override
	public void capture() throws DiagnosticException {
		BundleContext context = getBundleContext();
		if (context != null) {
			BundleInfoFactory factory = new BundleInfoFactory();
			// The result is gathered before clearing, so an exception from the factory leaves the
			// previous list in place. A null context leaves it in place as well.
			List<BundleInfo> tempInfos = factory.create(context, getPackageAdmin(), getPlatformAdmin());
			// Put our results
			bundleInfos.clear();
			bundleInfos.addAll(tempInfos);
		}
	}

	@Override
	public void capture(URI[] resources) throws DiagnosticException {
		capture();
	}

	@Override
	public void capture(IDiagnosticDataDescription description) throws DiagnosticException {
		capture();
	}

	@Override
	public void load(InputStream inputStream) throws DiagnosticException {
		try {
			ObjectInputStream ois = new ObjectInputStream(inputStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Every class descriptor met in the stream, including field and array types,
					// is checked before resolution, so any unlisted class stops the read.
					if (!isLoadableClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected class in diagnostic data");
					}
					return super.resolveClass(desc);
				}
			};
			// Get our data
			@SuppressWarnings("unchecked")
			List<BundleInfo> localBundleInfos = (List<BundleInfo>) ois.readObject();
			// A stream holding null leaves the current list unchanged rather than emptying it.
			if (localBundleInfos != null) {
				// Put our results
				bundleInfos.clear();
				bundleInfos.addAll(localBundleInfos);
			}
		} catch (IOException e) {
			throw new DiagnosticException(e);
		} catch (ClassNotFoundException e) {
			throw new DiagnosticException(e);
		}
	}

	@Override
	public void save(OutputStream outputStream) throws DiagnosticException {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(outputStream);
			oos.writeObject(bundleInfos);
		} catch (IOException e) {
			throw new DiagnosticException(e);
		}
	}

	/**
	 * Array names are reduced to their element type. For "[[Ljava.lang.String;" both brackets go,
	 * then the L and the semicolon, leaving the listed java.lang.String. "[I" leaves the single
	 * letter I, a primitive array, which is accepted at once.
	 */
	private static boolean isLoadableClass(String className) {
		String name = className;
		if (name.startsWith("[")) {
			while (name.startsWith("[")) {
				name = name.substring(1);
			}
			if (name.length() == 1) {
				return true;
			}
			if (name.startsWith("L") && name.endsWith(";")) {
				name = name.substring(1, name.length() - 1);
			}
		}
		return name.startsWith(DATA_PACKAGE_PREFIX) || LOADABLE_CLASSES.contains(name);
	}

	@Override
	public String getLoadFilter() throws DiagnosticException {
		return FILTER_DATA;
	}

	private PackageAdmin getPackageAdmin() {
		// Looks the service up only while the field is unset, so a value given through
		// setPackageAdmin is used as is. If no service is found the field stays null and the
		// lookup is retried on the next call.
		if (packageAdmin == null) {
			packageAdmin = (PackageAdmin) getService(PackageAdmin.class.getName());
		}
		return packageAdmin;
	}

	public void setPackageAdmin(PackageAdmin packageAdmin) {
		this.packageAdmin = packageAdmin;
	}

	private PlatformAdmin getPlatformAdmin() {
		if (platformAdmin == null) {
			platformAdmin = Platform.getPlatformAdmin();
		}
		return platformAdmin;
	}

	public void setPlatformAdmin(PlatformAdmin platformAdmin) {
		this.platformAdmin = platformAdmin;
	}

	/**
	 * The tracker stays open after the first request, and getService returns null while no
	 * matching service is registered.
	 */
	protected Object getService(String serviceName) {
		ServiceTracker serviceTracker = services.get(serviceName);
		if (serviceTracker == null) {
			serviceTracker = new ServiceTracker(getBundleContext(), serviceName, null);
			serviceTracker.open();
			services.put(serviceName, serviceTracker);
		}
		return serviceTracker.getService();
	}

	private BundleContext getBundleContext() {
		// Uses the bundle that loaded this class. Its context is null when that bundle is not
		// started, which capture treats as nothing to collect.
		return FrameworkUtil.getBundle(getClass()).getBundleContext();
	}
}
