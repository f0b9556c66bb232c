package org.pelsarix.infrawebs.swse;

import java.util.Collection;

import org.omwg.ontology.Ontology;
import org.wsmo.execution.common.nonwsmo.Context;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.service.WebService;

/**
 * Ways to run a web service, each returning its result inside a Context. The final modifiers on
 * parameters are not part of the method signatures, so implementations need not repeat them.
 */
public interface SWSE {
    
    // configuration file
    String CONFIG = "swse_config.txt";
    
    /**
     * 
     * @param ws
     * @param input
     * @return understandable ontology content depends on <code>ws</code>
     */
    public Context invokeWebService(final WebService ws, final Ontology input);
    
    /**
     * 
     * @param wsName <code>ws</code> identifier
     * @param input
     * @return understandable ontology content depends on <code>ws</code>
     */
    public Context invokeWebService(final String wsName, final String input);
    
    /**
     * 
     * @param wsml
     * @param wsmlInput
     * @return a WSMLValidator error report
     */
    public Context invokeWebService(final WSMLDocument wsml, final WSMLDocument wsmlInput);
    
    /**
     * 
     * @param ws
     * @param context if <code>null</code> then a new Context is created
     * @return understandable ontology content depends on <code>ws</code>
     */
    public Context invokeWebService(final WebService ws, final Context context);
    
    /**
     * 
     * @param wsml
     * @param context if null then a new Context is created
     * @return a WSMLValidator error report
     */
    public Context invokeWebService(final WSMLDocument wsml, final Context context);
    
    /**
     * 
     * @param wsName <code>ws</code> identifier
     * @param context if null then a new Context is created
     * @return understandable ontology content depends on <code>ws</code>
     */
    public Context invokeWebService(final String wsName, final Context context);
    
    /**
     * id. should be an implementation dependent representation as returned from invokeWebService
     * @param id
     * @param context
     * @return understandable ontology content depends on <code>ws</code>
     */
    public Context invokeWebServiceById(final String id, final Context context);
    
    public boolean isAlive();
    
    
    public Collection<Context> listRunningExecutions();
    
    /**
     * will block until execution is aborted
     * @param ec
     */
    public void abortExecution(Context ec);
    
    /**
     * gracefully shuts down choreography executor listener, choreography executions remain as is.
     * @return
     */
    public boolean shutdown();
    
}
