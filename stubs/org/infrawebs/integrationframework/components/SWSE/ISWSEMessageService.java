package org.infrawebs.integrationframework.components.SWSE;

import java.util.List;

import org.omwg.ontology.Ontology;
import org.wsmo.execution.common.nonwsmo.Context;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.service.WebService;

/** Stand-in for the INFRAWEBS integration framework: the messages that it sends to the SWS-E. */
public interface ISWSEMessageService {
	Context invokeWebService(String ws, String input);

	Context invokeWebServiceById(String swsId, Context c);

	Context invokeWebService(String ws, Context c);

	Context invokeWebService(WebService ws, Ontology input);

	Context invokeWebService(WSMLDocument webService, WSMLDocument input);

	Context invokeWebService(WebService ws, Context c);

	Context invokeWebService(WSMLDocument webService, Context c);

	List listRunningExecutions();

	void abortExecution(Context c);
}
