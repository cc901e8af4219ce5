package com.elnetec.frameworks.logging.configuration;

import com.elnetec.frameworks.logback.ext.LogbackUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.equinox.internal.p2.core.helpers.ServiceHelper;
import org.eclipse.osgi.service.datalocation.Location;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * <ul>
 * <li>Look for the "com.elnetec.frameworks.workbench.logging.feature" eclipse feature in the install area's features
 * directory, then in the dropins directories, then in the install area's data/configuration directory and finally
 * next to this bundle's location.</li>
 * <li>If root/data/configuration/logback.xml exists in this feature, copy it to <i>dataDirectory/configuration/logback.xml</i>;
 * otherwise copy the bundled logback.xml there. An existing file is kept.</li>
 * <li>Set system property "logback.configurationFile" to the absolute file path of
 * <i>dataDirectory/configuration/logback.xml</i>.</li>
 * </ul>
 */
public class PlatformLogConfig {
		
	private static final String DROPINS_DIRECTORY = "org.eclipse.equinox.p2.reconciler.dropins.directory"; //$NON-NLS-1$
	private static final String DROPINS = "dropins"; //$NON-NLS-1$
	private static final String LINKS_PATH = "path"; //$NON-NLS-1$
	private static final String LINK = ".link"; //$NON-NLS-1$
	
	private static final String PLUGINS = "plugins"; //$NON-NLS-1$
	private static final String FEATURES = "features"; //$NON-NLS-1$

	private Plugin plugin;
	private BundleContext bundleContext;
	
	/**
	 * The plugin's bundle must already have a BundleContext; it is captured here for the service
	 * lookups and property reads below.
	 */
	public PlatformLogConfig(Plugin plugin) {
		this.plugin = plugin;
		this.bundleContext = this.plugin.getBundle().getBundleContext();
	}

	/**
	 * Returns root/data/configuration/logback.xml of a logging feature inside featuresPath, or
	 * null. Any entry whose name contains the feature id matches, so versioned names such as
	 * id_1.2.0 qualify.
	 */
	private File getLog4jXmlInFeature(File featuresPath) {
		File log4jFile = null;
		File[] pathesToLogFeature = featuresPath.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.indexOf("com.elnetec.frameworks.workbench.logging.feature") != -1) { //$NON-NLS-1$
					return true;
				}
				return false;
			}
		});

		// listFiles gives null when featuresPath is missing or not a directory, and it guarantees
		// no ordering, so the last match need not be the highest version.
		if (pathesToLogFeature != null && pathesToLogFeature.length != 0) {
			// pick the last one when we have multiple...
			log4jFile = new File(pathesToLogFeature[pathesToLogFeature.length - 1],"root/data/configuration/logback.xml"); //$NON-NLS-1$
			if (!log4jFile.exists()) {
				LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.getLog4jXmlInFeature(): WARN - "
						+ log4jFile + " doesn't exist in "); //$NON-NLS-1$
				log4jFile = null;
			}
		}
		return log4jFile;
	}

	/**
	 * Adds to matchedDir every directory under baseDir that directly holds both a "features" and a
	 * "plugins" subdirectory. Below a match, the search continues only into children whose names
	 * contain neither word.
	 */
	private void traverseFeaturePluginDir(List<File> matchedDir, File baseDir){
	    File[] listFile = baseDir.listFiles();
	    if(listFile == null){
	    	return;
	    }
	    
	    // Names are wrapped in commas, e.g. ",features,plugins,eclipse,", so the indexOf test
	    // matches whole names only: "features2" does not count as "features".
	    String s = ","; //$NON-NLS-1$
	    for(File file : listFile){
	        if(file.isDirectory()){
	            s += file.getName() + ","; //$NON-NLS-1$
	        }
	    }
	    if(s.indexOf("," + FEATURES +",") != -1 && s.indexOf("," + PLUGINS +",")!=-1){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	        matchedDir.add(baseDir);
	        
	        for(File dir : listFile){
	            // This is a substring test, so a child such as "myplugins" is also skipped.
	            if(dir.isDirectory() && (dir.getName().indexOf(FEATURES) == -1 && dir.getName().indexOf(PLUGINS) == -1)){
	                traverseFeaturePluginDir(matchedDir,dir);
	            }
	        }
	    }else{
	        for(File dir : listFile){
	            if(dir.isDirectory()){
	                traverseFeaturePluginDir(matchedDir, dir);
	            }
	        }
	    } 
	}		
		
	/**
	 * The search stops at the first place that yields a file: install area features, then dropins,
	 * then install area data/configuration, then the feature beside this bundle. A file found is
	 * copied only when the data directory has no logback.xml yet, so local edits survive restarts.
	 */
	public void initialize() {
		String sPlatformLogConfigPath = null;

		try {

			URL installArea = LogConfigUtils.getInstallArea();	
			File featuresPath = new File(installArea.toURI().getPath(),"features"); //$NON-NLS-1$
			File log4jFile = getLog4jXmlInFeature(featuresPath);

			if(log4jFile == null){

				File[] dropins = getDropinsDirectories();
				for (int i =0; i < dropins.length && log4jFile == null; i++){

				    File dropin = dropins[i];

                    // Adding support for feature-based drop-ins:
					// look for directories holding both features and plugins
                    // under the dropins location and search their features
					if (dropin.exists()){

							List<File> featurePluginDirs = new ArrayList<File>();
							traverseFeaturePluginDir(featurePluginDirs, dropin);
							Iterator<File> featurePluginDirIt = featurePluginDirs.iterator();

							while (featurePluginDirIt.hasNext()){
								File featurePluginDir = featurePluginDirIt.next();
								featuresPath = new File(featurePluginDir, FEATURES);
								if (featuresPath.exists()){
								    log4jFile = getLog4jXmlInFeature(featuresPath);
								    if (log4jFile != null){
								        break;
							    	}
		        				}
				        }
					}
				}
				// Otherwise look in the install area's data/configuration directory,
				// then in the logging feature next to this bundle
				if (log4jFile == null){
					log4jFile = new File(LogConfigUtils.getInstallArea().toURI().getPath(), "data/configuration/logback.xml");
					if (!log4jFile.exists()){
						// Converts the bundle root to a file: URL so it can be used as a path.
						// "../" reaches a sibling directory named exactly as the feature id, with
						// no version suffix.
						String sPluginPath = FileLocator.toFileURL(this.plugin.getBundle().getEntry("/")).getPath(); //$NON-NLS-1$
						log4jFile = new File(sPluginPath,"../com.elnetec.frameworks.workbench.logging.feature/root/data/configuration/logback.xml"); //$NON-NLS-1$
						if (!log4jFile.exists()){
							LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): WARN - cannot find logback.xml in logging.feature's /root/data/configuration folder."); //$NON-NLS-1$
							log4jFile = null;
						}
					}
				}
			}

			// Bottom line, one way or another, we did our best to try to find a valid file 
			// Hopefully the log4jFile is not null anymore.
			// If it isn't, then we copy the file based on the log4jFile (feature's logback.xml)
			LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): path to logging feature - " + log4jFile); //$NON-NLS-1$

			if (log4jFile != null) {
				LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): logback.xml found in logging feature"); //$NON-NLS-1$
				InputStream logFileIS = new FileInputStream(log4jFile);
				try {
				File workspaceLoc = LogConfigUtils.getDataDirectory();
				File dataDir = new File(workspaceLoc,"configuration"); //$NON-NLS-1$
				if (!dataDir.exists())
					dataDir.mkdirs();
				File logFile = new File(dataDir, "logback.xml"); //$NON-NLS-1$
				// The target path is computed before copying, so logback.configurationFile points
				// here even if the copy below throws.
				sPlatformLogConfigPath = logFile.getCanonicalPath();

				// An existing file is never overwritten.
				if (logFile.exists()) {
					LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): Platform log configuration file [" //$NON-NLS-1$
							+ sPlatformLogConfigPath
							+ "] already exists: honoring ..."); //$NON-NLS-1$
				} else {
					LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): Copying default log configuration file from feature to [" //$NON-NLS-1$
							+ sPlatformLogConfigPath + "]"); //$NON-NLS-1$
					FileOutputStream logFileOS = new FileOutputStream(logFile);
					boolean copied = false;
					try {
						byte[] inputBuffer = new byte[1024];
						int bytesRead = 1;
						while ((logFileIS.available() > 0) && (bytesRead > 0)) {
							if ((bytesRead = logFileIS.read(inputBuffer)) > 0) {
								logFileOS.write(inputBuffer, 0, bytesRead);
							}
						}
						copied = true;
					} finally {
						logFileOS.close();
						if (!copied)
							logFile.delete();
					}
				}
				} finally {
					logFileIS.close();
				}
			}
			else {
				// cannot create logback from local feature directory 
				// -- it means we probably were launched as a jar or drop-in
				//    In that case, we get logback.xml from the jar logging.configuration.
				//    In both cases, put a copy of logback.xml in data directory
				File workspaceLoc = LogConfigUtils.getDataDirectory();
				File dataDir = new File(workspaceLoc,"configuration"); //$NON-NLS-1$
				if (!dataDir.exists())
					dataDir.mkdirs();
				File logFile = new File(dataDir, "logback.xml"); //$NON-NLS-1$
				sPlatformLogConfigPath = logFile.getCanonicalPath();

				if (logFile.exists()) {
					LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): Platform log configuration file [" //$NON-NLS-1$
							+ sPlatformLogConfigPath
							+ "] already exists: honoring ..."); //$NON-NLS-1$
				} else {
					LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): Copying default log configuration file from jar to [" //$NON-NLS-1$
							+ sPlatformLogConfigPath + "]"); //$NON-NLS-1$
					// The boolean result is not checked; a failure is only logged inside, and the
					// property is still set to this path.
					createLogbackXmlFromJar(logFile);
				}
			}						
		}
		catch (Exception t) {
			// If the exception came before the target path was computed, sPlatformLogConfigPath is
			// still null and the property below is left as it was.
			LogbackUtils.printMessage("c.c.f.l.c.PlatformLogConfig.initialize(): WARN - Unable to copy default logging configuration file to [" + sPlatformLogConfigPath + "]"); //$NON-NLS-1$ //$NON-NLS-2$   //$NON-NLS-3$
			LogbackUtils.printStackTrace(t);
		}

		if (sPlatformLogConfigPath != null) {
			System.setProperty("logback.configurationFile", sPlatformLogConfigPath); //$NON-NLS-1$
		}

		LogbackUtils.printMessage("...logback.configurationFile:" + sPlatformLogConfigPath); //$NON-NLS-1$
	}

	/**
	 * Copies the logback.xml at the root of this plug-in's bundle to the given file. It returns false
	 * after logging on any failure, including a missing bundle or entry. Each byte becomes one
	 * char, and FileWriter writes in the platform default charset, so only ASCII content is copied
	 * byte for byte.
	 */
	public boolean createLogbackXmlFromJar(File toLobackXml){
		
		boolean success = false;
		
		// copy logback.xml from jar
		try {
			// This plug-in's own bundle: the bundle starts early, before Platform can look bundles up.
			Bundle bundle = this.plugin.getBundle();
			URL jarLogbackXmlUrl = bundle.getEntry("logback.xml"); //$NON-NLS-1$
			InputStream isLogbackXml = jarLogbackXmlUrl.openStream();
			StringBuilder logbackXmlText = new StringBuilder(1024);
			int ch = -1;
			
			try {
				while ((ch = isLogbackXml.read()) != -1) {
					logbackXmlText.append((char) ch);
				}
			} finally {
				isLogbackXml.close();
			}
			
			BufferedWriter writer = new BufferedWriter(new FileWriter(toLobackXml));
			try {
				writer.write(logbackXmlText.toString());
			} finally {
				writer.close();
			}
			success = true;
		}
		catch (Exception x) {		
			// A partly written file would be kept by later starts, which never overwrite it.
			toLobackXml.delete();
			System.err.println("c.c.f.l.c.PlatformLogConfig.createLogbackXmlFromJar(): WARN - Unable to create logback.xml " + 
							"to " + toLobackXml + " from jar com.elnetec.frameworks.logging.configuration/logback.xml"); //$NON-NLS-1$ //$NON-NLS-2$
			LogbackUtils.printStackTrace(x);
		}
		return success;
	}
	
	/**
	 * Get the location of the Eclipse installation folder.
	 * @return the location of the Eclipse installation folder
	 */
	public File getEclipseHome() {

		// A null or unset location, or a missing URL, gives null; a non-file URL also gives null
		// through URLUtil.toFile.
		Location eclipseHome = (Location) ServiceHelper.getService(bundleContext, Location.class.getName(), Location.ECLIPSE_HOME_FILTER);

		if (eclipseHome == null || !eclipseHome.isSet()) {
			return null;
		}
		
		URL url = eclipseHome.getURL();
		
		if (url == null) {
			return null;
		}
		
		return URLUtil.toFile(url);
	}
	
	/**
	 * Get the list of directories that contains resource to import in this configuration of Eclipse.
	 * @return the locations of the directories containing resource to import.
	 */
	public File[] getDropinsDirectories() {
	
		// The order is the reconciler's watched directory, then eclipse-home/dropins, then dropins
		// beside a shared configuration, each followed by its .link targets. Entries are not
		// checked for existence or duplicates, and callers test exists(). The result is never
		// null, only empty.
		List<File> dropinsDirectories = new ArrayList<File>();

		String watchedDirectoryProperty = bundleContext.getProperty(DROPINS_DIRECTORY);

		if (watchedDirectoryProperty != null) {
		    File watchedDir = new File(watchedDirectoryProperty);
		    dropinsDirectories.add(watchedDir); 
		    dropinsDirectories.addAll(getLinkedDropinsDir(watchedDir));

		}

		File root = getEclipseHome();

		if (root != null) {
	    	File dropins = new File(root, DROPINS);
	    	dropinsDirectories.add(dropins);
	    	dropinsDirectories.addAll(getLinkedDropinsDir(dropins)); 
		}

		// shared configuration: also look in the dropins next to the configuration directory
		if (getParentConfigurationLocation() != null) {
			// A parent location means the configuration is layered on a shared one. The dropins
			// searched are the sibling of this configuration directory, e.g.
			// /opt/eclipse/configuration gives /opt/eclipse/dropins.
			File configuration = getConfigurationLocation();
				if (configuration != null && configuration.getParentFile() != null) {
					File sharedDir = new File(configuration.getParentFile(), DROPINS);
					dropinsDirectories.add(sharedDir); 
					dropinsDirectories.addAll(getLinkedDropinsDir(sharedDir));
				}
		}

		return dropinsDirectories.toArray(new File[dropinsDirectories.size()]);
	}
		
	/**
	 * Get the location that contains *.link files from the specified directory.
	 * @param dropins the directory where to look for *.link files
	 * @return the location of the directories containing resource to import.
	 */
	public List<File> getLinkedDropinsDir(File dropins) {
	
		// A missing dropins directory gives an empty list. Only regular *.link files count, and
		// only targets that resolve to existing directories are returned.
		List<File> linkedDropins = new ArrayList<File>();
		
		if (!dropins.exists()) 
			return linkedDropins;

		File[] files = dropins.listFiles();
		if (files == null)
			return linkedDropins;
		
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(LINK)) {
				File linkedFile = getLinkedFile(file);
				
				if (linkedFile != null && linkedFile.exists() && linkedFile.isDirectory()) {
					linkedDropins.add(linkedFile);
				}
			}
		}
	
		return linkedDropins;
	}
	
	/**
	 * Get the location of the configuration directory for Eclipse.
	 * @return the location of the configuration directory for Eclipse
	 */
	public File getConfigurationLocation() {

		Location configurationLocation = (Location) ServiceHelper.getService(bundleContext, Location.class.getName(), Location.CONFIGURATION_FILTER);

		if (configurationLocation == null || !configurationLocation.isSet()) {
			return null;
		}

		URL url = configurationLocation.getURL();
		
		if (url == null) {
			return null;
		}
		
		return URLUtil.toFile(url);
	}
	
	/**
	 * Get parent location for Eclipse configuration
	 * @return the parent location for Eclipse configuration
	 */
	public File getParentConfigurationLocation() {

		Location configurationLocation = (Location) ServiceHelper.getService(bundleContext, Location.class.getName(), Location.CONFIGURATION_FILTER);
		
		if (configurationLocation == null || !configurationLocation.isSet()) {
			return null;
		}
		
		// This is present only when the configuration is layered on a shared one.
		Location sharedConfigurationLocation = configurationLocation.getParentLocation();
		
		if (sharedConfigurationLocation == null) {
			return null;
		}
		
		URL url = sharedConfigurationLocation.getURL();

		if (url == null) {
			return null;
		}
		
		return URLUtil.toFile(url);
	}

	/**
	 * Given a .link file, resolve the location that matches the content of the
	 * <i>path</i> property.
	 * 
	 * @param file .link file that we should resolve
	 * @return the directory where the .link point or null if could not resolve it.
	 */
	public File getLinkedFile(File file) {
		
		// The .link file is read as a properties file. A leading "r " or "rw " marker is stripped
		// from its path value, e.g. "path=rw ../shared" gives "../shared". The method returns null
		// on a read failure, a missing property or a canonicalization failure.
		Properties links = new Properties();

		try {
		    InputStream input = new BufferedInputStream(new FileInputStream(file));
			try {
			    links.load(input);
			} finally {
			    input.close();
			}
		} catch (IOException e) {
			LogbackUtils.printStackTrace(e);
			return null;
		}

		String path = links.getProperty(LINKS_PATH);
		if (path == null)
			return null;

		// The marker must be followed by exactly one space; otherwise it stays part of the path.
		if (path.startsWith("r ")) { //$NON-NLS-1$
			path = path.substring(2).trim();
		}
		else if (path.startsWith("rw ")) { //$NON-NLS-1$
			path = path.substring(3).trim();
		}
		else
		{
			path = path.trim();
		}
		
		File linkedFile = new File(path);

		//If linkedFile is not absolute then resolve it relative to eclipse home
		if (!linkedFile.isAbsolute()) {
	        // With no Eclipse home, a relative path stays relative to the working directory.
	        File root = getEclipseHome();
	        if (root != null) {
	        	linkedFile = new File(root, path);
	        }
		}

		try {
			return linkedFile.getCanonicalFile();
		} catch (IOException e) {
			LogbackUtils.printStackTrace(e);
			return null;
		}
	}
}
