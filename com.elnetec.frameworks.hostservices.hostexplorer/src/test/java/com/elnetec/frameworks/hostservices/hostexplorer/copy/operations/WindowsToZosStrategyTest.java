/*
 * Copies a windows-1252 local file into an existing PDS member through WindowsToZosStrategy, then
 * checks the member's contents and the source node's status. Each test builds a data set directory
 * under a temporary root and logs on through MainframeHostProvider. Interface proxies bound into
 * HostManagerEx and HostResourceManagerEx answer the remaining client calls, and the bindings are
 * undone after each test.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.crypto.CryptoFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.mainframe.internal.providers.MainframeHostProvider;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Copy of a local file into a PDS member of the mainframe stand-in (run under xvfb-run): the file is
 * read from its resource URI in the chosen code page and written through the member's stream writer.
 */
public class WindowsToZosStrategyTest
{
	@TempDir
	Path root;

	/** The member the copy replaces. */
	private Path member;

	/** A client object answering the named calls, or the calls with a given first argument, with the given values. */
	static <T> T answering(Class<T> type, Map<String, Object> answers)
	{
		// Lookup by method name wins, and also applies when the call has no arguments; otherwise
		// the key is the name plus ":" plus the first argument, so getProperty("RecordFormat")
		// finds "getProperty:RecordFormat". Unlisted calls return null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answers.containsKey(method.getName()) || args == null ? answers.get(method.getName()) : answers.get(method.getName() + ":" + args[0])));
	}

	static ActionResourceNode node(IHostResourceEx resource)
	{
		ActionResourceNode node = new ActionResourceNode(new Properties());
		node.setHostResource(resource);
		return node;
	}

	@AfterEach
	void unbindClientServices()
	{
		// Anonymous subclasses reach the protected unbind method, undoing the bindings made in
		// copyIntoMember so no proxy outlives its test.
		new HostManagerEx() { { unbindAPIService(null); } };
		new HostResourceManagerEx() { { unbindAPIService(null); } };
	}

	@Test
	void localFileIsCopiedIntoAMemberInItsCodePage() throws Exception
	{
		// The space in the directory name puts a space into the file URI built for the source.
		Path file = Files.write(Files.createDirectories(root.resolve("local dir")).resolve("latin.txt"),
				"CAF\u00c9 1252\r\n".getBytes("windows-1252"));
		ActionResourceNode sourceNode = copyIntoMember(file, "windows-1252");

		assertEquals(IStatus.OK, sourceNode.getStatus().getSeverity(), sourceNode.getStatus().getMessage());
		// The value is trimmed, so the line end written to the member does not matter; the É
		// survives only if the file was decoded as windows-1252.
		assertEquals("CAF\u00c9 1252", Files.readString(member, StandardCharsets.UTF_8).trim());
	}

	/** A local file that can't be read in the chosen code page: the copy ends in an error and the member keeps its contents. */
	@Test
	void aFileThatCannotBeReadLeavesTheMemberAsItWas() throws Exception
	{
		// windows-1252 bytes, read as UTF-8: the first read fails
		Path file = Files.write(root.resolve("latin.txt"), "CAF\u00c9\r\n".getBytes("windows-1252"));
		// In windows-1252 É is the single byte 0xC9, a UTF-8 lead byte that needs a continuation
		// byte but is followed here by a carriage return.
		ActionResourceNode sourceNode = copyIntoMember(file, "UTF-8");

		assertEquals(IStatus.ERROR, sourceNode.getStatus().getSeverity());
		// The member still holds OLD, so no partial write reached it.
		assertEquals("OLD", Files.readString(member, StandardCharsets.UTF_8).trim());
	}

	/** Copies the file, replacing member USER1.LOCAL.COBOL(LATIN) ("OLD") of the stand-in, and answers the source's node. */
	private ActionResourceNode copyIntoMember(Path file, String codePage) throws Exception
	{
		// The directory name pairs the host and port given to HostURI below; the member file LATIN
		// starts out holding OLD.
		Path pds = Files.createDirectories(root.resolve("localhost_16198/datasets/USER1.LOCAL.COBOL"));
		member = Files.writeString(pds.resolve("LATIN"), "OLD\n");
		Files.writeString(root.resolve("localhost_16198/users.properties"), "USER1=secret\n");
		System.setProperty("hostservices.stub.root", root.toString());
		IHostURI zosURI = HostURI.createInstanceForHCIHost("localhost", 16198);
		Properties logon = new Properties();
		logon.setProperty("HostUserName", "USER1");
		// The plain password matches the one in users.properties; only its CryptoFactory-encrypted
		// form goes into the logon properties.
		logon.setProperty("HostAuthenticationString", CryptoFactory.getInstance(1).encrypt("secret"));
		// The host proxy below returns this token from getUserAccessToken.
		String token = new MainframeHostProvider().open(zosURI, "machine1", logon);

		IHostURI fileURI = HostURI.createInstanceForFileSystemHost("localhost");
		IHostResourceEx source = answering(IHostResourceEx.class, Map.of("getHostURI", fileURI, "getType", "File",
				"getHostResourceURI", HostResourceURI.createInstance("file:///" + file.toString().replace('\\', '/').replaceFirst("^/", ""))));
		IZOSHostEx zosHost = answering(IZOSHostEx.class, Map.of("getUserAccessToken", token, "getName", "localhost", "getHostURI", zosURI,
				"getCodePage", "1047"));
		IPartitionedDatasetEx target = answering(IPartitionedDatasetEx.class, Map.of("getHostURI", zosURI, "getType", "PDS", "getHost", zosHost,
				"getHostResourceURI", HostResourceURI.createInstanceForDataset("USER1.LOCAL.COBOL"), "getProperty:RecordFormat", "FB",
				"getProperty:LogicalRecordLength", "80"));
		IPartitionedDatasetMemberEx targetMember = answering(IPartitionedDatasetMemberEx.class, Map.of("getName", "LATIN", "getDatasetName",
				"USER1.LOCAL.COBOL", "getHost", zosHost, "getHostURI", zosURI, "getDataset", target));
		new HostManagerEx() { { bindAPIService(answering(IHostManagerEx.class, Map.of("getHost", zosHost))); } };
		// getHostResource is matched by name, so the resource manager returns this member whatever
		// it is asked for.
		new HostResourceManagerEx() { { bindAPIService(answering(IHostResourceManagerEx.class, Map.of("getHostResource", targetMember))); } };

		ActionResourceNode sourceNode = node(source);
		// Names the target member in DSN(MEMBER) form.
		sourceNode.setNewName("USER1.LOCAL.COBOL(LATIN)");
		Properties options = new Properties();
		options.put("CopyReplaceSelected", Boolean.TRUE);
		WindowsToZosStrategy strategy = new WindowsToZosStrategy(codePage);
		// The source is its own and only selected node. initialize must run before performCopy,
		// which reports through the source node's status rather than by throwing.
		strategy.initialize(sourceNode, List.of(sourceNode), zosURI, IHostExplorerMoveCopyDialog.ActionType.COPY_ACTION, node(target), new HashMap<>(), options);
		strategy.performCopy(new NullProgressMonitor());
		return sourceNode;
	}
}
