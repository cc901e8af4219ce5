/*
 * Each job is a public static method with no parameters, found by reflection from its argument
 * name, so the arguments and the method names must agree. Jobs share state through the running
 * program and the stub folder: the connection made by the first jobs, the HCI connection that
 * configuration keeps and files written by earlier jobs, so the order of the arguments matters. A
 * failed check throws AssertionError, which invoke wraps, so it counts as one failure and the next
 * job still runs. The helpers find the stub's files under the hostservices.stub.root property,
 * which the launching test sets.
 */
package jobapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.MemberNotFoundException;
import com.elnetec.frameworks.hostservices.client.configuration.api.HostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.configuration.api.IDatabaseConfigurationProvider;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConfigurationProvider;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.ILicenseManager;
import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.client.extended.api.LicenseManager;
import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostCopyOperand;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostCopyOperation;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IVSAMDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobStatusEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISubmitResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.HostServicesCredentialsManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.api.AuthenticationType;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.mainframe.io.HostResourceExMetaData;

/**
 * Equinox application "jobapp.app": runs the client jobs named as its arguments, one public method
 * each, through the DS services of the running program against the sample mainframe stand-in
 * (localhost:16196, USER1/secret1). Prints "JOB name OK" or "JOB name FAILED" with the cause and
 * exits with the number of failures.
 */
public class Jobs implements IApplication {
	/**
	 * Port of the stub host; other hosts are derived from it, PORT + 1 for a second system and
	 * PORT + 9 for one that nobody answers.
	 */
	static final int PORT = 16196;

	public Object start(IApplicationContext context) throws Exception {
		int failures = 0;
		// The arguments left for the application after the launcher's own, in command-line order.
		for (String job : (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS)) {
			try {
				// getMethod finds only public methods, and invoke with a null target needs them
				// static; a name with no such method throws NoSuchMethodException, which is not
				// caught here and ends the whole run.
				Jobs.class.getMethod(job).invoke(null);
				System.out.println("JOB " + job + " OK");
			} catch (InvocationTargetException e) {
				failures++;
				System.out.println("JOB " + job + " FAILED");
				e.getCause().printStackTrace(System.out);
			}
		}
		// Two failed jobs give 2; a run where every job passed gives 0.
		return Integer.valueOf(failures);
	}

	public void stop() {
	}

	/**
	 * AssertionError is an Error, so a catch of Exception in a job, or in refusal, doesn't swallow
	 * a failed check.
	 */
	static void check(boolean condition, Object what) {
		if (!condition) {
			throw new AssertionError(what);
		}
	}

	/**
	 * A member is a file inside its data set's folder, so hostFile("USER1.SOURCE.COBOL/HELLO")
	 * names one member of a PDS.
	 */
	static File hostFile(String name) {
		return new File(System.getProperty("hostservices.stub.root"), "localhost_" + PORT + "/datasets/" + name);
	}

	static IHostEx host() throws Exception {
		// Asked for anew on each call; whether the host is connected depends on the jobs that ran
		// before.
		return HostManagerEx.getInstance().getHost(HostURI.createInstanceForHCIHost("localhost", PORT));
	}

	static boolean connect(IHostEx host, String password) throws Exception {
		// The same host URI is passed for both URI parameters; the credentials are for USER1 with
		// user ID and password.
		IHostCredentials c = HostServicesCredentialsManager.getInstance().createHostCredentialsInstance(host.getHostURI(),
				host.getHostURI(), "USER1", AuthenticationType.USERID_PASSWORD);
		c.encryptAndSetAuthenticationString(password);
		// No second argument is passed; a wrong password can surface as an exception, as refusals
		// shows, so callers that expect a refusal catch it.
		return host.connect(c, null);
	}

	static IZOSHostEx zos() throws Exception {
		IHostEx host = host();
		// Logs on only when no connection is open, so jobs can call zos repeatedly without a
		// second logon.
		if (!host.isConnected()) {
			connect(host, "secret1");
		}
		// The z/OS view of the same host, looked up by its URI.
		return HostManagerEx.getInstance().getZOSHost(host.getHostURI());
	}

	public static void services() throws Exception {
		// Every getInstance must return non-null; the && stops at the first null, and the message
		// doesn't say which service is missing.
		check(HostManagerEx.getInstance() != null && HostResourceManagerEx.getInstance() != null
				&& JESManagerEx.getInstance() != null && HostConfigurationManager.getInstance() != null
				&& LicenseManager.getInstance() != null, "a service is not bound");
	}

	/** Adds the stand-in's HCI connection (kept for the later jobs) and another one, removes that; a DB connection likewise. */
	public static void configuration() throws Exception {
		// Connections are stored under the internal server's URI, and every call below uses the
		// same one.
		IServerURI server = HostServicesCoreUtilities.getInternalServerURI();
		IHCIConfigurationProvider hci = HostConfigurationManager.getHCIConfigurationProvider();
		IHCIConnection other = null;
		// After the loop, other holds the result for otherhost, the second connection, and that is
		// the one removed.
		for (String name : new String[] { "localhost", "otherhost" }) {
			IHCIConnection c = HostConfigurationManager.getHCIConfigurationObjectFactory().createHCIConnection();
			c.setHost(name);
			c.setPort(PORT);
			c.setDescription(name);
			other = hci.createHCIConnection(server, c);
		}
		// Exactly 2 holds only if the store starts empty, so the job needs a fresh user home and
		// workspace.
		check(hci.retrieveAllHCIConnections(server).getHCIConnectionList().length == 2, "HCI connections not added");
		hci.removeHCIConnection(server, other);
		IHCIConnection[] left = hci.retrieveAllHCIConnections(server).getHCIConnectionList();
		check(left.length == 1 && left[0].getHost().equals("localhost"), "HCI connection not removed");
		// addHost sets the same property after it stores a connection.
		System.setProperty("elnetec.hostservices.refresh.hosts", "true");
		IDatabaseConfigurationProvider db = HostConfigurationManager.getDatabaseConfigurationProvider();
		// The URL comes from the created connection, so the listing and the removal are checked by
		// the same key.
		String url = db.createDatabaseConnection(server, "test db", "DB2", "localhost", "50000", "SAMPLE", "NONE").getURL();
		// Index 0 assumes this is the only DB connection in the store.
		check(db.retrieveAllDatabaseConnections(server).getDatabaseConnectionList()[0].getURL().equals(url), "DB connection not listed");
		db.removeDatabaseConnection(server, url);
		check(db.retrieveAllDatabaseConnections(server).getDatabaseConnectionList().length == 0, "DB connection not removed");
	}

	public static void connect() throws Exception {
		IHostEx host = host();
		boolean connected;
		try {
			// A wrong password may return false or throw; either counts as not connected.
			connected = connect(host, "wrong");
		} catch (Exception refused) {
			connected = false;
		}
		check(!connected && !host.isConnected(), "connected with a wrong password");
		// This connection is left open for the jobs that follow.
		check(connect(host, "secret1") && host.isConnected(), "not connected with the right password");
	}

	public static void licences() throws Exception {
		ILicenseManager licences = LicenseManager.getInstance();
		// zos() logs on first, since the workbench licence is asked for a host URI.
		check(!licences.getWorkbenchLicense(zos().getHostURI()) && !licences.haveAnyLicenses(), "licensed");
		// The loop covers every LicensedProduct value, not a chosen few.
		for (LicensedProduct product : LicensedProduct.values()) {
			check(!licences.isLicensed(product), product + " licensed");
		}
	}

	public static void list() throws Exception {
		// Only these two names must be in the listing, so other data sets in the sample don't fail
		// the job.
		List<String> names = zos().getDatasets("USER1.**").stream().map(IHostResourceEx::getName).collect(Collectors.toList());
		check(names.contains("USER1.JCL") && names.contains("USER1.SOURCE.COBOL"), names);
		// Sorted because the listing order isn't checked; exactly ADDUP and HELLO must be there,
		// so this job has to run before saveAs adds NEWMEM to the same PDS.
		List<String> members = zos().getDataset("USER1.SOURCE.COBOL").getChildResources().stream().map(IHostResourceEx::getName)
				.sorted().collect(Collectors.toList());
		check(members.equals(List.of("ADDUP", "HELLO")), members);
	}

	/** Loads a member with its lock, changes the local copy and saves it, as the editor's save does. */
	public static void edit() throws Exception {
		IHostResourceEx member = zos().getPDSMember("USER1.SOURCE.COBOL", "HELLO");
		member.loadResourceData(false); // not read-only: takes the lock
		check(member.isLocked(), "not locked");
		// The local copy made by the load, which must equal the stub file as text.
		File copy = member.getRepositoryFile(null, null);
		String text = Files.readString(copy.toPath());
		check(text.equals(Files.readString(hostFile("USER1.SOURCE.COBOL/HELLO").toPath())), "local copy " + text);
		// Every HELLO becomes HOWDY, including in the member's name lines; the save check only
		// asks that HOWDY appears.
		Files.writeString(copy.toPath(), text.replace("HELLO", "HOWDY"));
		Properties properties = new Properties();
		// The member's metadata goes into the properties handed to the save.
		new HostResourceExMetaData(member).writeTo(properties);
		// Afterwards the stub file must hold the change and the lock must be gone, so the save
		// also releases the lock.
		member.saveResourceData(copy, true, properties, false);
		check(Files.readString(hostFile("USER1.SOURCE.COBOL/HELLO").toPath()).contains("HOWDY") && !member.isLocked(), "not saved");
	}

	/** Loads a member as a local user copy for a project without a project nature: the load answers with no file. */
	public static void userCopy() throws Exception {
		// IProject.create fails if the project exists, so the job needs a workspace without a
		// project named plain.
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject("plain");
		plain.create(null);
		plain.open(null);
		Properties load = new Properties();
		// The project object itself, not its name, goes into the load properties.
		load.put("ProjectObject", plain);
		load.put("LocalFileObject", "LocalUserCopy");
		// true asks for a read-only load, so no lock is taken, unlike in edit.
		check(zos().getPDSMember("USER1.SOURCE.COBOL", "ADDUP").loadResourceData(true, load).getFileData() == null, "a file");
	}

	/** Allocates a data set like USER1.README, renames and deletes it; a PDSE, whose information says LIBRARY; a KSDS, listed with its data and index components. */
	public static void allocate() throws Exception {
		IZOSHostEx z = zos();
		IDatasetResourceEx like = z.getDataset("USER1.README");
		Properties properties = new Properties();
		// Starts from the properties of USER1.README, so the new data set takes its attributes;
		// only the name and host are set here.
		properties.putAll(like.getProperties());
		properties.setProperty("userdsn", "USER1.NEW.DATA");
		properties.setProperty("ResourceName", "USER1.NEW.DATA");
		properties.setProperty("HostURI", z.getHostURI().getHostNameURIAsString());
		// The provider of the model data set also allocates the new one.
		HostResourceManagerEx.getInstance().allocateResourceOnHost(z.getHostURI(), like.getProviderName(), "USER1.NEW.DATA", properties);
		check(hostFile("USER1.NEW.DATA").exists(), "not allocated");
		z.getDataset("USER1.NEW.DATA").rename("USER1.NEW.NAME");
		check(hostFile("USER1.NEW.NAME").exists() && !hostFile("USER1.NEW.DATA").exists(), "not renamed");
		// A rename onto an existing name must be refused; refusal turns a thrown exception or a
		// returned message into one exception, so both forms pass.
		check(refusal(() -> z.getDataset("USER1.NEW.NAME").rename("USER1.README")).getMessage()
				.contains("A data set of that name already exists."), "renamed onto USER1.README");
		z.getDataset("USER1.NEW.NAME").delete();
		check(!hostFile("USER1.NEW.NAME").exists(), "not deleted");
		// The same properties are reused, now with dstype PDSE and a new name, while HostURI and
		// the README attributes carry over.
		properties.setProperty("dstype", "PDSE");
		properties.setProperty("userdsn", "USER1.NEW.LIB");
		properties.setProperty("ResourceName", "USER1.NEW.LIB");
		HostResourceManagerEx.getInstance().allocateResourceOnHost(z.getHostURI(), like.getProviderName(), "USER1.NEW.LIB", properties);
		// A PDSE shows in the stub as a folder together with an .attributes file that says
		// DSNTYPE=LIBRARY.
		check(Files.readString(hostFile("USER1.NEW.LIB.attributes").toPath()).contains("DSNTYPE=LIBRARY")
				&& hostFile("USER1.NEW.LIB").isDirectory(), "no PDSE");
		IDatasetResourceEx lib = z.getDataset("USER1.NEW.LIB");
		// The properties are fetched again before DSType is read.
		lib.retrieveProperties(true);
		check("LIBRARY".equals(lib.getProperty("DSType")), lib.getProperty("DSType"));
		// A second allocation of USER1.NEW.LIB must fail because it now exists; the library is not
		// deleted and stays in the stub.
		Exception e = refusal(() -> HostResourceManagerEx.getInstance().allocateResourceOnHost(z.getHostURI(), like.getProviderName(),
				"USER1.NEW.LIB", properties));
		check(e.getLocalizedMessage().contains("A data set of that name already exists."), e);
		// A fresh property set, so the KSDS gets none of USER1.README's attributes.
		Properties ksds = new Properties();
		ksds.setProperty("dstype", "VSAM");
		ksds.setProperty("clustname", "USER1.KSDS");
		ksds.setProperty("clusttype", "KSDS");
		HostResourceManagerEx.getInstance().allocateResourceOnHost(z.getHostURI(), like.getProviderName(), "USER1.KSDS", ksds);
		// The cluster is found through the listing; the cast fails the job if the listing gives
		// another kind of data set, and get throws if USER1.KSDS is missing.
		IVSAMDatasetEx cluster = (IVSAMDatasetEx) z.getDatasets("USER1.**").stream().filter(d -> d.getName().equals("USER1.KSDS")).findFirst().get();
		check("USER1.KSDS.DATA".equals(cluster.getDataComponent().getName()) && "USER1.KSDS.INDEX".equals(cluster.getIndexComponent().getName()), "no components");
	}

	/**
	 * Lets one helper take calls that return a value and, through a lambda that returns null,
	 * calls that return nothing.
	 */
	interface Call {
		Object call() throws Exception;
	}

	/** @return the failure of the call, or (when it answered) its answer's message as an exception */
	static Exception refusal(Call call) {
		// A call that returns has not thrown, so its answer becomes the exception's message: an
		// IMessageEx gives its text, and any other answer gives String.valueOf, so null becomes
		// "null" and the caller's text check fails.
		try {
			Object answer = call.call();
			return new Exception(answer instanceof IMessageEx ? ((IMessageEx) answer).getMessage() : String.valueOf(answer));
		} catch (Exception e) {
			return e;
		}
	}

	/** Logon refusals and a new connection without host read as what they are. */
	public static void refusals() throws Exception {
		// Disconnected first, so the wrong password is tried on a new logon and not on an open
		// session.
		host().disconnect();
		Exception e = refusal(() -> connect(host(), "wrong"));
		check(e.getLocalizedMessage().contains("The user ID or password is not valid."), e);
		// PORT + 9 gives a connection to a port where no stub listens, so the logon fails with the
		// no-answer message.
		e = refusal(() -> connect(addHost(PORT + 9), "secret1"));
		check(e.getLocalizedMessage().contains("No host answers at"), e);
		// Port 0 is out of range; the refusal is recognised by its reason key, not by its message.
		e = refusal(() -> addHost(0));
		check(e instanceof HostServicesCoreException && "hostservices_argument_invalid_range".equals(((HostServicesCoreException) e).getReason()), e);
		IHCIConnection c = HostConfigurationManager.getHCIConfigurationObjectFactory().createHCIConnection();
		// An empty host name is refused with a reason key of its own.
		c.setHost("");
		c.setPort(PORT);
		e = refusal(() -> HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(HostServicesCoreUtilities.getInternalServerURI(), c));
		check(e instanceof HostServicesCoreException && "hostservices_config_create_host_required".equals(((HostServicesCoreException) e).getReason()), e);
	}

	/** Adds a connection to localhost at the port. */
	static IHostEx addHost(int port) throws Exception {
		// Returns the host for the new connection without logging on; refusals passes ports 0 and
		// PORT + 9, and copy passes PORT + 1.
		IHCIConnection c = HostConfigurationManager.getHCIConfigurationObjectFactory().createHCIConnection();
		c.setHost("localhost");
		c.setPort(port);
		HostConfigurationManager.getHCIConfigurationProvider().createHCIConnection(HostServicesCoreUtilities.getInternalServerURI(), c);
		System.setProperty("elnetec.hostservices.refresh.hosts", "true");
		return HostManagerEx.getInstance().getHost(HostURI.createInstanceForHCIHost("localhost", port));
	}

	/** Logs on with the sample certificate of USER1; a certificate the host doesn't know is refused. */
	public static void certificate() throws Exception {
		// The PKCS12 file sits at the top of the stub folder, next to the host folders, and is
		// opened with USER1's logon password.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(System.getProperty("hostservices.stub.root"), "USER1.p12"))) {
			keys.load(in, "secret1".toCharArray());
		}
		IHostEx host = host();
		// Disconnected, and the unknown certificate is tried first, so a success can't come from
		// an earlier session.
		host.disconnect();
		for (boolean known : new boolean[] { false, true }) {
			byte[] der = keys.getCertificate("user1").getEncoded();
			IHostCredentials c = HostServicesCredentialsManager.getInstance().createHostCredentialsInstance(host.getHostURI(),
					host.getHostURI(), "user1", AuthenticationType.SMARTCARD);
			// The unknown certificate is the known one with its last byte cut, so 800 DER bytes
			// become 799 and no longer match USER1's; both go out as Base64 text.
			c.setAuthenticationString(Base64.getEncoder().encodeToString(known ? der : Arrays.copyOf(der, der.length - 1)));
			Exception e = refusal(() -> host.connect(c, null));
			// For the known certificate only the connection is checked, and refusal's result is
			// ignored.
			check(known ? host.isConnected() : e.getLocalizedMessage().contains("The certificate stands for no user of the host."), e);
		}
	}

	/** New member as NewMemberDialog makes it: save as, then release the lock the save took. */
	public static void saveAs() throws Exception {
		IDatasetResourceEx pds = zos().getDataset("USER1.SOURCE.COBOL");
		// Switched to PDSMEMBER only for the save-as and set back to PDS right after, so the data
		// set object reads as a PDS again.
		pds.setProperty("ResourceType", "PDSMEMBER");
		// The target URI is the data set's URI with (NEWMEM) appended, and null is passed in place
		// of a local file.
		IHostResourceEx member = pds.saveResourceDataAs(null, pds.getHostResourceURI() + "(NEWMEM)", "NEWMEM");
		pds.setProperty("ResourceType", "PDS");
		member.releaseResourceData();
		check(hostFile("USER1.SOURCE.COBOL/NEWMEM").isFile(), "no NEWMEM");
	}

	static List<String> copy(IHostEx to, String pds, Properties operation) throws Exception {
		IZOSHostEx z = zos();
		IHostResourceEx member = z.getPDSMember("USER1.SOURCE.COBOL", "HELLO");
		Properties from = new Properties();
		from.setProperty("ResourceType", "PDSMEMBER");
		Properties target = new Properties();
		target.setProperty("ResourceType", "PDS");
		return HostResourceManagerEx.getInstance().moveCopyResources(z.getHostURI(), z.getDataset("USER1.SOURCE.COBOL").getHostResourceURI(),
				from, List.of(member.getHostResourceURI()), member.getProviderName(), to.getHostURI(),
				HostResourceURI.createInstance("file:///" + pds), target, member.getProviderName(), operation)
				.stream().map(IMessageEx::getMessage).collect(Collectors.toList());
	}

	/** Copies a member to another PDS, again without replace, and to a PDS of a second system. */
	public static void copy() throws Exception {
		Properties operation = new Properties();
		// Replace is off for all three copies, which is why the second copy to the same PDS must
		// report that the member exists.
		operation.put("CopyReplaceSelected", Boolean.FALSE);
		List<String> messages = copy(host(), "USER1.SOURCE.COPY", operation);
		// allMatch holds for an empty list too, so it is the file check that proves the copy.
		check(hostFile("USER1.SOURCE.COPY/HELLO").isFile() && messages.stream().allMatch(m -> m.endsWith("was written.")), messages);
		messages = copy(host(), "USER1.SOURCE.COPY", operation);
		check(messages.contains("A member of that name already exists."), messages);
		// The second system is a second stub folder at PORT + 1, given the target data set and a
		// users file for USER1 before the host is added and logged on.
		File second = new File(System.getProperty("hostservices.stub.root"), "localhost_" + (PORT + 1));
		new File(second, "datasets/USER1.TARGET").mkdirs();
		Files.writeString(new File(second, "users.properties").toPath(), "USER1=secret1\n");
		IHostEx to = addHost(PORT + 1);
		connect(to, "secret1");
		messages = copy(to, "USER1.TARGET", operation);
		check(new File(second, "datasets/USER1.TARGET/HELLO").isFile(), messages);
	}

	static String copyFile(HostCopyOperand from, HostCopyOperand to, String name) throws Exception {
		// The new name goes on the source operand and both sides are typed txt; only the first
		// result's message is returned.
		from.setNewFileName(name);
		from.setFileResourceType("txt");
		to.setFileResourceType("txt");
		return HostResourceManagerEx.getInstance().hostCopyResources(List.of(new HostCopyOperation(from, to)), new NullProgressMonitor()).get(0).getMessage();
	}

	/** Copies a local file to a zFS folder and a zFS file to a local folder, each again without replace; deletes the local file, as a move does. */
	public static void localFiles() throws Exception {
		// The local file system is a host of its own, named by the local host name, and it takes a
		// logon like the others.
		IHostEx local = HostManagerEx.getInstance().getHost(HostURI.createInstanceForFileSystemHost(HostServicesCommonUtilities.getInstance().getLocalHostName()));
		connect(local, "any");
		// The local folder is a sibling of the stub root, so the local files never mix with host
		// data.
		File folder = new File(new File(System.getProperty("hostservices.stub.root")).getParentFile(), "local");
		folder.mkdirs();
		File note = Files.writeString(new File(folder, "note.txt").toPath(), "LOCAL NOTE\n").toFile();
		String noteURI = "file:///" + note.getPath().replace('\\', '/').replaceFirst("^/", "");
		HostCopyOperand toZfs = new HostCopyOperand(zos(), HostResourceURI.createInstance("zfs:///u/user1"), "ZFSDirectory");
		copyFile(new HostCopyOperand(local, HostResourceURI.createInstance(noteURI), "File"), toZfs, "note.txt");
		File zfs = new File(System.getProperty("hostservices.stub.root"), "localhost_" + PORT + "/zfs/u/user1");
		check(Files.readString(new File(zfs, "note.txt").toPath()).equals("LOCAL NOTE\n"), "not on zFS");
		String again = copyFile(new HostCopyOperand(local, HostResourceURI.createInstance(noteURI), "File"), toZfs, "note.txt");
		// Without replace, the second copy of the same name must answer with a message that
		// contains exists.
		check(again.contains("exists"), again);
		// The local target folder is the note's URI cut at its last slash.
		HostCopyOperand toLocal = new HostCopyOperand(local, HostResourceURI.createInstance(noteURI.substring(0, noteURI.lastIndexOf('/'))), "Directory");
		copyFile(new HostCopyOperand(zos(), HostResourceURI.createInstance("zfs:///u/user1/hello.txt"), "ZFSFile"), toLocal, "hello.txt");
		check(Files.readString(new File(folder, "hello.txt").toPath()).equals(Files.readString(new File(zfs, "hello.txt").toPath())), "not local");
		again = copyFile(new HostCopyOperand(zos(), HostResourceURI.createInstance("zfs:///u/user1/hello.txt"), "ZFSFile"), toLocal, "hello.txt");
		check(again.contains("exists"), again);
		// The delete goes through the host-services provider for the local file system, while the
		// check below looks at the file itself.
		HostResourceManagerEx.getInstance().getHostResource(HostResourceManagerEx.getInstance().createHostResourceToken(local.getHostURI(),
				HostResourceURI.createInstance(noteURI), "HostServicesFileSystemCommandProvider"), true).delete();
		check(!note.exists(), "not deleted");
	}

	/** A GDG whose attributes say DSORG=GDG alone lists its generations newest first; it can't be defined again. */
	public static void gdg() throws Exception {
		// Writes the stub files directly and overwrites any from an earlier run, so the listing
		// sees exactly two generations.
		Files.writeString(hostFile("USER1.GDG.attributes").toPath(), "DSORG=GDG\n");
		Files.writeString(hostFile("USER1.GDG.G0001V00").toPath(), "ONE\n");
		Files.writeString(hostFile("USER1.GDG.G0002V00").toPath(), "TWO\n");
		IDatasetResourceEx gdg = zos().getDataset("USER1.GDG");
		check(gdg instanceof IGenerationDataGroupEx, gdg);
		List<String> names = ((IGenerationDataGroupEx) gdg).getGenerationList().stream().map(IHostResourceEx::getName).collect(Collectors.toList());
		// Newest first means the higher generation number first: G0002V00 before G0001V00.
		check(names.equals(List.of("USER1.GDG.G0002V00", "USER1.GDG.G0001V00")), names);
		Properties define = new Properties();
		define.setProperty("dstype", "GDG");
		define.setProperty("GdgName", "USER1.GDG");
		define.setProperty("GdgLimit", "5");
		// Defining the group again must be refused because the data set exists, though the limit
		// is valid.
		Exception e = refusal(() -> HostResourceManagerEx.getInstance().allocateResourceOnHost(zos().getHostURI(), gdg.getProviderName(), "USER1.GDG", define));
		check(e.getLocalizedMessage().contains("A data set of that name already exists."), e);
	}


	/** Submits USER1.JCL(BR14), reads its status and spool, purges it; a purge of the job that is gone says why, with the host's codes. */
	public static void jes() throws Exception {
		IZOSHostEx z = zos();
		IJESManagerEx jes = JESManagerEx.getInstance();
		// The stub names the submitted job USER1A, and the job must show up in the USER1* listing.
		ISubmitResponseEx job = jes.submitJob(z, z.getPDSMember("USER1.JCL", "BR14"));
		check("USER1A".equals(job.getJobName()) && jobIds(z).contains(job.getJobID()), "submitted " + job.getJobID());
		// Checked at once, with no waiting, so the stub must put the job straight on the output
		// queue.
		check(jes.getJobStatus(z, job.getJobName(), job.getJobID()).getJobStatus() == IJobStatusEx.STATUS_ON_OUTPUT_QUEUE, "status");
		// The spool comes back as a local file, which must hold the program name from the JCL.
		File spool = ((ISpoolData) jes.viewJobSpool(z, job.getJobName(), job.getJobID()).getData()).getSpoolData();
		check(Files.readString(spool.toPath()).contains("IEFBR14"), "spool " + spool);
		jes.purgeJob(z, job.getJobName(), job.getJobID());
		check(!jobIds(z).contains(job.getJobID()), "not purged");
		// The lambda returns null so that purgeJob fits Call; if the second purge didn't throw,
		// refusal's plain Exception would fail the instanceof check.
		Exception e = refusal(() -> { jes.purgeJob(z, job.getJobName(), job.getJobID()); return null; });
		check(e instanceof HostServicesException && ((HostServicesException) e).getReturnCode() == 8 && "00000001".equals(((HostServicesException) e).getReason())
				&& e.getLocalizedMessage().equals("The request failed. The job is not on the JES queue."), e);
	}

	static List<String> jobIds(IZOSHostEx z) throws Exception {
		// Only the job IDs of the USER1* listing are kept.
		return Arrays.stream(JESManagerEx.getInstance().getJobList(z, "USER1*", "*", null, true, false, false).getJobList())
				.map(IJobInfo::getJobID).collect(Collectors.toList());
	}

	/** Reads and writes a member as an Eclipse file. */
	public static void zosfs() throws Exception {
		// Called only for its side effect: the host is logged on before the file store is asked
		// for.
		zos();
		// Host and port name the system, the path gives data set and member, and the query gives
		// the kind of resource.
		IFileStore store = EFS.getStore(new URI("zosfs://localhost:" + PORT + "/USER1.SOURCE.COPY/GREETING?PDSMEMBER"));
		store.fetchInfo(); // as the resources layer does before opening: the store takes the host's timestamp
		String text;
		// Read as UTF-8 and compared with the stub file as text.
		try (InputStream in = store.openInputStream(EFS.NONE, null)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		check(text.equals(Files.readString(hostFile("USER1.SOURCE.COPY/GREETING").toPath())), "read " + text);
		// The member's text becomes this one line; the check only looks for CHANGED.
		try (OutputStream out = store.openOutputStream(EFS.NONE, null)) {
			out.write("       01 CHANGED PIC X.\n".getBytes(StandardCharsets.UTF_8));
		}
		check(Files.readString(hostFile("USER1.SOURCE.COPY/GREETING").toPath()).contains("CHANGED"), "not saved");
	}

	/** A member that is not there: the file store reports the host's "member not found". */
	public static void notFound() throws Exception {
		zos();
		IFileStore store = EFS.getStore(new URI("zosfs://localhost:" + PORT + "/USER1.SOURCE.COBOL/NOPE?PDSMEMBER"));
		// If opening succeeds, check throws AssertionError, which the catch of CoreException
		// doesn't take, so the job fails.
		try (InputStream in = store.openInputStream(EFS.NONE, null)) {
			check(false, "a missing member was read");
		} catch (CoreException e) {
			// The cause is taken from the status, where the file store puts the host's exception.
			check(e.getStatus().getException() instanceof MemberNotFoundException, e.getStatus().getException());
		}
	}
}
