/*
 * Stand-in for the mainframe client library's (CSS) IJCLParser: the request and answer of the
 * host's JCL parse service.
 */
package com.elnetec.ecc.core.util;

import java.util.List;

/**
 * The request (data set, member, procedure libraries, answer type) and answer (job name, steps,
 * parser return code and message) of a JCL parse.
 */
public interface IJCLParser {

	void setDatasetName(String datasetName);

	void setMemberName(String memberName);

	void addProcLibs(List<String> procLibs);

	void setParserReponseType(String parserRespType);

	boolean isLastResponse();

	String getJobName();

	List<IJCLParserStep> getSteps();

	boolean hasError();

	int getParserReturnCode();

	String getParserMessage();
}
