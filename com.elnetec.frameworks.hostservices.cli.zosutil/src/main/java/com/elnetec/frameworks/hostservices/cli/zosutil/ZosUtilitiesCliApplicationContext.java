package com.elnetec.frameworks.hostservices.cli.zosutil;

import com.elnetec.frameworks.hostservices.cli.AbstractApplicationContext;
import com.elnetec.frameworks.hostservices.cli.AbstractOptionProcessor;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;

import org.eclipse.equinox.app.IApplicationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application context for the z/OS Utilities CLI 
 */
public class ZosUtilitiesCliApplicationContext extends AbstractApplicationContext
{
    private static final Logger m_logger = LoggerFactory.getLogger(ZosUtilitiesCliApplicationContext.class);

    protected ZosUtilitiesCliApplicationContext()
    {
        super();
    }
    
    public ZosUtilitiesCliApplicationContext(IApplicationContext callerContext)
    {
        super(callerContext);
    }

    /**
     * Print the args after being parsed.
     * 
     * @param argProcessor arguments processor, used to extract the arguments, is specific to the CLI to be started
     */
    @Override
    protected void printArgs(AbstractOptionProcessor argProcessor)
    {
        super.printArgs(argProcessor);
        // Other processor types get only the base class output.
        if (argProcessor instanceof OptionProcessorZozutil)
        {
            StringBuilder buf = new StringBuilder(1024);
            buf.append("Parsed arguments: ").append(" ");

            // Log all arguments 
            OptionProcessorZozutil utilProcessor = (OptionProcessorZozutil) argProcessor;
            // Logs the effective value, so an absent or negative maxcc appears as 8.
            buf.append("maxcc").append("=").append(utilProcessor.getMaxCc()).append("; "); //$NON-NLS-1$ //$NON-NLS-2$
            
            // The jcl list is logged in full, as joined by createCDString.
            String freeFormJcl = HostServicesCommonUtilities.createCDString(utilProcessor.getJcl());
            buf.append("jcl").append("=").append(freeFormJcl).append("; "); //$NON-NLS-1$ //$NON-NLS-2$
                       
            String jclDsnList = HostServicesCommonUtilities.createCDString(utilProcessor.getJclDsns());
            buf.append("jcldsns").append("=").append(jclDsnList).append("; "); //$NON-NLS-1$ //$NON-NLS-2$
            
            m_logger.info(buf.toString());
        }
    }
    /**
     * Creates the ArgProcessor object to be used with this application
     * @param args the command line arguments for this application.
     */
    @Override
    protected AbstractOptionProcessor createOptionProcessor(String[] args)
    {
        // ZosUtilitiesCli.start casts the option processor to OptionProcessorZozutil, which relies
        // on this factory returning that type.
        return new OptionProcessorZozutil(args);
    }
}
