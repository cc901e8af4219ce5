/*
 * Builds one BundleInfo per bundle returned by the bundle context, in that order. Identity, id,
 * last-modified time, location and state are read straight from Bundle, and the manifest headers
 * are copied. PackageAdmin supplies the fragment type, attached fragments and hosts;
 * PlatformAdmin's resolver state reports which of the bundle's constraints are unsatisfied. Both
 * admin services must be non-null, since each bundle queries them.
 */
package com.elnetec.frameworks.internal.diagnostic.data.osgi;

import com.elnetec.frameworks.diagnostic.data.osgi.BundleIdentification;
import com.elnetec.frameworks.diagnostic.data.osgi.BundleInfo;
import com.elnetec.frameworks.diagnostic.data.osgi.FragmentInfo;
import com.elnetec.frameworks.diagnostic.data.osgi.ManifestHeaders;
import com.elnetec.frameworks.diagnostic.data.osgi.RegisteredServices;
import com.elnetec.frameworks.diagnostic.data.osgi.ServiceInfo;
import com.elnetec.frameworks.diagnostic.data.osgi.UnsatisfiedConstraints;

import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.service.resolver.BundleDescription;
import org.eclipse.osgi.service.resolver.PlatformAdmin;
import org.eclipse.osgi.service.resolver.VersionConstraint;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.packageadmin.PackageAdmin;

public class BundleInfoFactory {
	public BundleInfoFactory() {
	}

	public List<BundleInfo> create(BundleContext bundleContext, PackageAdmin packageAdmin, PlatformAdmin platformAdmin) {
		List<BundleInfo> bundleInfos = new ArrayList<BundleInfo>();
		// Make the bundle data
		Bundle[] allBundles = bundleContext.getBundles();
		for (Bundle bundle : allBundles) {
			BundleInfo bundleInfo = extractBundleInfo(bundle, packageAdmin, platformAdmin);
			bundleInfos.add(bundleInfo);
		}
		return bundleInfos;
	}

	private BundleInfo extractBundleInfo(Bundle bundle, PackageAdmin packageAdmin, PlatformAdmin platformAdmin) {
		long bundleID = bundle.getBundleId();
		BundleIdentification bundleIdentification = extractBundleIdentification(bundle);
		// getLastModified gives milliseconds since the epoch, which are wrapped into a Date for
		// the bean.
		Date lastModified = new Date(bundle.getLastModified());
		String location = bundle.getLocation();
		int state = bundle.getState();
		ManifestHeaders manifestHeaders = extractManifestHeaders(bundle);
		FragmentInfo fragmentInfo = extractFragmentInfo(bundle, packageAdmin);
		RegisteredServices registeredServices = extractRegisteredServices(bundle);
		UnsatisfiedConstraints unsatisfiedConstraints = extractUnsatisfiedConstraints(bundle, platformAdmin);
		// Construct a bean
		BundleInfo bundleInfo = new BundleInfo(bundleID, bundleIdentification, fragmentInfo, manifestHeaders, registeredServices, unsatisfiedConstraints);
		// These three values go through setters because the BundleInfo constructor takes only the
		// fixed parts.
		bundleInfo.setLastModified(lastModified);
		bundleInfo.setLocation(location);
		bundleInfo.setState(state);
		return bundleInfo;
	}

	private boolean isFragmentBundle(Bundle bundle, PackageAdmin packageAdmin) {
		// getBundleType returns a bit mask, and only a value exactly equal to the fragment flag
		// counts.
		if (packageAdmin.getBundleType(bundle) == PackageAdmin.BUNDLE_TYPE_FRAGMENT) {
			return true;
		}
		return false;
	}

	private BundleIdentification extractBundleIdentification(Bundle bundle) {
		String symbolicName = bundle.getSymbolicName();
		// Stores the version as its string form, e.g. 1.2.0, so the bean stays within the class
		// set that OSGIDiagnosticData.load accepts.
		String version = bundle.getVersion().toString();
		return new BundleIdentification(symbolicName, version);
	}

	private ManifestHeaders extractManifestHeaders(Bundle bundle) {
		Dictionary dictionary = bundle.getHeaders();
		Map<String, String> headers = new HashMap<String, String>();
		for (Enumeration<String> keys = dictionary.keys(); keys.hasMoreElements();) {
			String key = keys.nextElement();
			// Each header value is cast to String, so the map holds only text entries.
			headers.put(key, (String) dictionary.get(key));
		}
		return new ManifestHeaders(headers);
	}

	private FragmentInfo extractFragmentInfo(Bundle bundle, PackageAdmin packageAdmin) {
		boolean fragment = isFragmentBundle(bundle, packageAdmin);
		List<BundleIdentification> fragments = new ArrayList<BundleIdentification>();
		List<BundleIdentification> hosts = new ArrayList<BundleIdentification>();
		// PackageAdmin returns null rather than an empty array when nothing is attached, hence the
		// checks. A host fills the fragments list and a fragment fills the hosts list.
		Bundle[] fragmentBundles = packageAdmin.getFragments(bundle);
		if (fragmentBundles != null) {
			for (Bundle fragmentBundle : fragmentBundles) {
				BundleIdentification bundleIdentification = extractBundleIdentification(fragmentBundle);
				fragments.add(bundleIdentification);
			}
		}
		Bundle[] hostBundles = packageAdmin.getHosts(bundle);
		if (hostBundles != null) {
			for (Bundle host : hostBundles) {
				BundleIdentification bundleIdentification = extractBundleIdentification(host);
				hosts.add(bundleIdentification);
			}
		}
		return new FragmentInfo(fragment, fragments, hosts);
	}

	private RegisteredServices extractRegisteredServices(Bundle bundle) {
		List<ServiceInfo> serviceInfos = new ArrayList<ServiceInfo>();
		// Null when the bundle has registered no services, which gives an empty
		// RegisteredServices.
		ServiceReference[] serviceReferences = bundle.getRegisteredServices();
		if (serviceReferences != null) {
			for (ServiceReference serviceReference : serviceReferences) {
				// service.id is a Long set by the framework and is kept as text. objectClass holds
				// the String array of registered class names. service.pid is absent unless the
				// registrant set it, which gives null.
				String serviceID = serviceReference.getProperty("service.id").toString();
				String[] types = (String[]) serviceReference.getProperty("objectClass");
				String servicePID = (String) serviceReference.getProperty("service.pid");
				ServiceInfo serviceInfo = new ServiceInfo(serviceID, types, servicePID);
				serviceInfos.add(serviceInfo);
			}
		}
		return new RegisteredServices(serviceInfos);
	}

	private UnsatisfiedConstraints extractUnsatisfiedConstraints(Bundle bundle, PlatformAdmin platformAdmin) {
		long bundleID = bundle.getBundleId();
		List<String> constraints = new ArrayList<String>();
		// Find unsatisfied constraints
		BundleDescription bundleDescription = platformAdmin.getState(false).getBundle(bundleID);
		VersionConstraint[] versionConstraints = platformAdmin.getStateHelper().getUnsatisfiedConstraints(bundleDescription);
		for (VersionConstraint versionConstraint : versionConstraints) {
			// Each constraint is reduced to its toString text, so only a description is stored,
			// not the resolver object.
			String value = versionConstraint.toString();
			constraints.add(value);
		}
		return new UnsatisfiedConstraints(constraints);
	}
}
