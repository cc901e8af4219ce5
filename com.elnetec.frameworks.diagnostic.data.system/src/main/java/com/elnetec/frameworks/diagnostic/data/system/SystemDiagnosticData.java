package com.elnetec.frameworks.diagnostic.data.system;

import com.elnetec.frameworks.diagnostic.DiagnosticData;
import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticData;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds and manages system diagnostic data. Actually, system diagnostic data are the results
 * (SystemCommandExecutionInfo's) of multiple executed system commands. Commands are loaded from a properties file (see
 * PROPERTIES_SYSTEM_COMMANDS) found on the classpath and if that file does not exist, commands are loaded from a
 * default properties file (see PROPERTIES_SYSTEM_COMMANDS_DEFAULT).
 */
public class SystemDiagnosticData extends DiagnosticData implements IDiagnosticData {

    /**
     * Explicit serial version UID.
     */
    private static final long serialVersionUID = 201001251418L;

    /**
     * Name+path of properties file to look for.
     */
    private static final String PROPERTIES_SYSTEM_COMMANDS_DEFAULT = "/system-commands-default.properties";

    /**
     * Warning about the unavailability of the default properties.
     */
    private static final String PROPERTIES_SYSTEM_COMMANDS_DEFAULT_ERROR = String.format(
            "Can't find default commands '%s'.", PROPERTIES_SYSTEM_COMMANDS_DEFAULT);

    /**
     * Name+path of properties file.
     */
    private static final String PROPERTIES_SYSTEM_COMMANDS = "/system-commands.properties";

    /**
     * Warning about unavailability of the properties file (specifying commands to run).
     */
    private static final String PROPERTIES_SYSTEM_COMMANDS_ERROR = String.format(
            "Can't find commands file '%s', trying defaults...", PROPERTIES_SYSTEM_COMMANDS);

    /**
     * Filter describing the data for pulling.
     */
    private static final String FILTER_DATA = "(&(diagnostic.name=system.commands)(diagnostic.version=1.*))";

    /**
     * Logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(SystemDiagnosticData.class);

    /**
     * Commands to be run.
     */
    private Map<String, String> commands = new HashMap<String, String>();

    /**
     * Command execution infos loaded/captured.
     */
    private transient SystemCommandExecutionInfo[] systemCommandExecutionInfos = new SystemCommandExecutionInfo[0];

    /**
     * Default constructor.
     * 
     * @throws IOException IO exception
     */
    public SystemDiagnosticData() throws IOException {
        super();

        // Load the commands to run
        Map<String, String> localCommands = loadCommands();
        setCommands(localCommands);
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture()
     */
    public void capture() throws DiagnosticException {

        if (this.commands != null) {

            List<SystemCommandExecutionInfo> buildInfos = new ArrayList<SystemCommandExecutionInfo>();

            // Execute the commands
            String osName = System.getProperty("os.name");
            for (Entry<String, String> entry : this.commands.entrySet()) {

                String name = entry.getKey();
                String rawCommand = entry.getValue();

                // Execute
                SystemCommandExecutionInfo systemCommandInfo = executeCommand(name, rawCommand, osName);

                buildInfos.add(systemCommandInfo);
            }
            this.systemCommandExecutionInfos = buildInfos.toArray(new SystemCommandExecutionInfo[0]);
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(java.net.URI[])
     */
    public void capture(URI[] uris) throws DiagnosticException {
        // The URIs are not used
        capture();
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(com.elnetec.frameworks.diagnostic.
     *      IDiagnosticDataDescription)
     */
    public void capture(IDiagnosticDataDescription diagnosticDataDescription) throws DiagnosticException {
        // The diagnosticDataDescription is not used
        capture();
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#load(java.io.InputStream)
     */
    public void load(InputStream inputStream) throws DiagnosticException {
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(inputStream);
            this.systemCommandExecutionInfos = (SystemCommandExecutionInfo[]) ois.readObject();

        } catch (IOException e) {
            DiagnosticException exception = new DiagnosticException(e.getMessage());
            exception.initCause(e);
            throw exception;

        } catch (ClassNotFoundException e) {
            DiagnosticException exception = new DiagnosticException(e.getMessage());
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#save(java.io.OutputStream)
     */
    public void save(OutputStream outputStream) throws DiagnosticException {

        SystemCommandExecutionInfo[] localSystemCommandExecutionInfos = this.systemCommandExecutionInfos;
        if (localSystemCommandExecutionInfos == null) {
            localSystemCommandExecutionInfos = new SystemCommandExecutionInfo[0];
        }
        try {
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(localSystemCommandExecutionInfos);

        } catch (IOException e) {
            DiagnosticException exception = new DiagnosticException(e.getMessage());
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#getLoadFilter()
     */
    public String getLoadFilter() throws DiagnosticException {
        return FILTER_DATA;
    }

    /**
     * Return the command execution infos.
     * 
     * @return command execution infos
     */
    public SystemCommandExecutionInfo[] getSystemCommandExecutionInfos() {
        SystemCommandExecutionInfo[] localCommandExecutionInfos = this.systemCommandExecutionInfos;
        if (localCommandExecutionInfos == null) {
            localCommandExecutionInfos = new SystemCommandExecutionInfo[0];
        }
        return localCommandExecutionInfos;
    }

    /**
     * Set the commands to run.
     * 
     * @param commands commands which are copied
     */
    public void setCommands(Map<String, String> commands) {

        // Save a copy
        this.commands.clear();

        if (commands != null) {
            this.commands.putAll(commands);
        }
    }

    /**
     * Return the unmodifiable commands to execute.
     * 
     * @return commands.
     */
    public Map<String, String> getCommands() {
        return Collections.unmodifiableMap(this.commands);
    }

    /**
     * Load commands found in the properties file.
     * 
     * @return commands
     * @throws IOException IO error
     */
    private Map<String, String> loadCommands() throws IOException {

        Map<String, String> commandsMap = new HashMap<String, String>();

        InputStream is = null;
        try {
            // Search properties
            is = this.getClass().getResourceAsStream(PROPERTIES_SYSTEM_COMMANDS);

            if (is == null) {
                logger.warn(PROPERTIES_SYSTEM_COMMANDS_ERROR);
                // Not found, default one
                is = this.getClass().getResourceAsStream(PROPERTIES_SYSTEM_COMMANDS_DEFAULT);
                if (is == null) {
                    logger.warn(PROPERTIES_SYSTEM_COMMANDS_DEFAULT_ERROR);
                }
            }

            if (is != null) {
                Properties properties = new Properties();
                properties.load(is);

                // Load command properties
                Set<Entry<Object, Object>> entrySet = properties.entrySet();
                for (Entry<Object, Object> entry : entrySet) {

                    // Save
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    commandsMap.put(key, value);
                }

            } else {
                logger.warn("No command(s) defined!.");
            }

        } finally {
            // Close
            IOUtils.closeQuietly(is);
        }
        return commandsMap;
    }

    /**
     * Execute a command.
     * 
     * @param name name of the command needed for identification among all executed commands
     * @param rawCommand raw command (whitespaces are allowed)
     * @param osName OS name
     * @return java system command info.
     */
    private SystemCommandExecutionInfo executeCommand(String name, String rawCommand, String osName) {

        SystemCommandExecutionInfo systemCommandInfo;

        // Split on whitespace into command and arguments (quotes are not interpreted)
        String[] commandAndArguments = StringUtils.split(rawCommand);
        int exitStatus;
        Process process = null;
        InputStream is = null;
        try {
            // Process (stderr is discarded, so a command writing much to it cannot block)
            process = new ProcessBuilder(commandAndArguments).redirectError(ProcessBuilder.Redirect.DISCARD).start();

            is = process.getInputStream();
            byte[] bytes = IOUtils.toByteArray(is);

            // Wait and get status
            exitStatus = process.waitFor();
            process.destroy();

            // Close
            IOUtils.closeQuietly(is);

            systemCommandInfo = new SystemCommandExecutionInfo(name, rawCommand, exitStatus, osName, bytes, null);

        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            if (process != null) {
                process.destroy();
            }
            IOUtils.closeQuietly(is);

            // Error during command execution('command not found','access denied'...)
            systemCommandInfo = new SystemCommandExecutionInfo(name, rawCommand, -1, osName, null, e);

        }

        return systemCommandInfo;
    }
}
