/*
 * Parses a job notification message with the inherited parser, after stripping a leading
 * compile-job prefix and recording that it was present. Construction fails with ParseException
 * when parsing yields no job ID. isCompile combines the recorded prefix with a lookup in
 * HostServicesProgramCompileManager.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing;

import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.jface.bindings.keys.ParseException;

/**
 * JESMessage parsing utility code.
 */
public class JesMessageParser extends
        com.elnetec.frameworks.hostservices.common.eventing.JesMessageParser {

    private boolean m_isCompile = false;

    public JesMessageParser(String message) throws ParseException {
        super();
        if (message != null) {

            // A message with this prefix is marked as a compile job right away, and the prefix is
            // cut off so the inherited parser sees only the text after it.
            if (message
                    .startsWith(HostExplorerMessages.event_description_compile_job_prefix)) {
                m_isCompile = true;
                message = message
                        .substring(HostExplorerMessages.event_description_compile_job_prefix
                                .length());
            }

            super.parseMessage(message);
        }
        // A null message is never parsed, so it also reaches this check and always throws.
        if (getJobID() == null) {
            throw new ParseException("Jes JobID null");
        }
    }

    public boolean isCompile() {
        // Only a true result is stored. While the result is false, each call repeats the compile
        // manager lookup; once it is true, the flag stays set.
        if (!m_isCompile && getJobID() != null && getJobName() != null) {
            m_isCompile = HostServicesProgramCompileManager.getInstance()
                    .isCompile(getJobName(), getJobID());
        }
        return m_isCompile;
    }
}
