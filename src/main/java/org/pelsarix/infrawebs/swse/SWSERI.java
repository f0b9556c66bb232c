/*
 * Runs semantic web service executions step by step and keeps their state between calls. Each
 * public invokeWebService overload turns its WSML strings or documents into WSMO entities and ends
 * in invokeWebService(WebService, Context), which keeps one RadexChoreography per context id and
 * feeds it the context's input ontology. The maps execCount, running and choreographies hold
 * per-service execution counts, live contexts and choreographies. abortExecution drops a context
 * and its choreography together. Construction runs init first, which loads configuration into the
 * static path fields and creates the helper that the string and ontology overloads rely on.
 */
package org.pelsarix.infrawebs.swse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.omwg.ontology.Ontology;
import org.wsmo.common.IRI;
import org.wsmo.common.TopEntity;
import org.wsmo.execution.common.nonwsmo.Context;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.factory.Factory;
import org.wsmo.factory.WsmoFactory;
import org.wsmo.mediator.Mediator;
import org.wsmo.service.Goal;
import org.wsmo.service.WebService;
import org.wsmo.wsml.Parser;

public class SWSERI implements SWSE{

	/**
	 * Set in init; the overloads that take strings or an input Ontology dereference it.
	 */
	private SwseHelper helper = null;
	
	/**
	 * Selects which kind of top entity getWsmoEntity accepts from a parsed document.
	 */
	public enum WSMOEntity
	{
		ONTOLOGY,
		WEBSERVICE,
		MEDIATOR,
		GOAL
	}
	
	
	//CONSTANT PUBLIC
	public static String EXEC_ID_INFIX = "_exec_";
	public static String CONFIG = "swse_config.txt";
	public static String DEF_INFRAWEBS_DOMAIN = "http://www.infrawebs-eu.org/";
	
	
	/*
	 * Configuration options
	 */
	public static String CONF_WSMX_WSDL = "wsmx_wsdl";
	public static String CONF_WEBSERVICES_DIR = "webservices_dir";
	public static String CONF_ONTOLOGIES_DIR = "ontologies_dir";
	public static String CONF_INPUTS_DIR= "inputs_dir";
	public static String CONF_OUTPUTS_DIR = "outputs_dir";
	public static String CONF_XSLTS_DIR = "xslts_dir";
	
	
	/*
	 *Default paths to resources
	 */
	public static String WSMX_WSDL = "http://localhost:8050/axis/services/WSMXEntryPoints?wsdl";
	public static String WSMX_WSDL_NS = "http://localhost:8050/axis/services/WSMXEntryPoints";
	public static String WEBSERVICES_DIR = "c:\\development\\workspace\\components\\resources" +
		"\\resourcemanager\\webservices\\infrawebs\\";
	public static String ONTOLOGIES_DIR = "c:\\development\\workspace\\components\\resources" +
		"\\resourcemanager\\ontologies\\infrawebs\\"; 
	public static String INPUTS_DIR = "c:\\development\\workspace\\components\\resources" +
		"\\resourcemanager\\messages\\infrawebs\\input\\";
	public static String OUTPUTS_DIR = "c:\\development\\workspace\\components\\resources" +
		"\\resourcemanager\\messages\\infrawebs\\output\\";
	
	public static String XSLTS_DIR = "c:\\development\\workspace\\components\\resources" +
	"\\communicationmanager\\"; 
	
	
	
	
	//WSMX WSDL OPERATION
	protected static String wsmxInvokeOperation = "invokeWebService";
	protected static String wsmxGoalOperation = "achieveGoal";
	protected static String updateState = "updateState";
	protected static String wsmxGetWS = "retrieveWebServiceByIdentifier";
	
	//WSMX WSDL Messages
	protected static String wsmxGetWSReq = "retrieveWebServiceByIdentifierRequest";
	protected static String wsmxGetWSResp = "retrieveWebServiceByIdentifierResponse";
	
	
	//CONSTANTS
	protected static String CONFIG_COMMENT = "Infrawebs SWS-E Configuration File";
	
	
	
	
	

	//VARIABLES
	//@param a map between swsIds and count of executions
	protected Map<String, Integer> execCount = new Hashtable<String, Integer>();
	
	//@param currently running executions
	protected Map<String, Context> running = new Hashtable<String, Context>();
	
	//@param currently handled choreographies
	protected Map<String, RadexChoreography> choreographies = new Hashtable<String, RadexChoreography>();
	
	//@param SWS-E Configuration options
	protected Properties config = new Properties();
	
	

	//@param Axis WSMX wsdl 
	protected Service wsmx = new Service();
	
	
	//WSMO4J VARIABLES
	protected WsmoFactory factory = Factory.createWsmoFactory(null);
	/**
	 * Used only by getWsmoEntity; string inputs go through the helper's own parser instead.
	 */
	protected Parser parser = Factory.createParser(null);
	

	
		
	public SWSERI(){
		// CONFIG is a relative file name, so it resolves against the working directory.
		this(CONFIG);				
	}
	
	public SWSERI(String configFilePath)
	{
		init(configFilePath);
	}
	
	//Implementation of SWSE Interface
	
	public Context invokeWebService(WSMLDocument webService, Context c) 
	{
		// A document whose first entity is not a web service yields null here.
		WebService ws = (WebService)getWsmoEntity(webService, WSMOEntity.WEBSERVICE);		
		c = invokeWebService(ws, c);

		return c;
	}


	public Context invokeWebService(WebService ws, Ontology input) 
	{
		Context c = null;
		
		
		// The identifier is cast to IRI, so a web service identified in another way fails with a
		// ClassCastException.
		String wsId = ((IRI)ws.getIdentifier()).toString();
		// The fresh context gets the next execution number for this service and is registered as
		// running before the choreography step.
		c = createContext(wsId);
		// The input ontology is serialized back to WSML because the core overload reparses
		// c.getInput().
		c.setInput(helper.topEntityToDocument(input));
		
		c = invokeWebService(ws,c);
		
		return c;
		
		
	}


public Context invokeWebService(String ws, String input) {
		
		Context c = null;
		
		WebService webService = (WebService)helper.parseOneEntity(new StringBuffer(ws));
		Ontology ontology = (Ontology)helper.parseOneEntity(new StringBuffer(input));
		
		// Null is returned when either string fails to parse.
		if(webService!= null && ontology!=null)
			c = invokeWebService(webService, ontology);
			
		return c;
	}

	
	/**
	 * retrieveWebService returns an empty string when the remote call fails, and that string still
	 * goes through the WSML-parsing overload.
	 */
	public Context invokeWebServiceById(String swsId, Context c) {
		return invokeWebService(retrieveWebService(swsId), c);
	}


	public Context invokeWebService(WSMLDocument webService, WSMLDocument input) {
		WebService ws = (WebService)getWsmoEntity(webService, WSMOEntity.WEBSERVICE);
		Ontology o = (Ontology)getWsmoEntity(input, WSMOEntity.ONTOLOGY);
		
		Context c = invokeWebService(ws,o);
		
		return c;
	}

	public Context invokeWebService(WebService ws, Context c) 
	{
		// Without a context a new one is made, so passing null starts a new execution of the
		// service.
		if (c == null)
			c = createContext(((IRI)ws.getIdentifier()).toString());
		
		// The choreography is created only on the first call for a context id; later calls with
		// the same id reuse the same choreography object, which is how a multi-step execution
		// continues.
		if(!choreographies.containsKey(c.getId()))
		{
			// XSLTS_DIR is read at this moment, so it reflects whatever setupConfig last assigned
			// to the static field.
			RadexChoreography chor = new RadexChoreography(ws,XSLTS_DIR);
			choreographies.put(c.getId(), chor);
		}
		
		RadexChoreography running = choreographies.get(c.getId());
		// The context input is reparsed and must have an ontology as its first entity; otherwise
		// updateState receives null.
		WSMLDocument output = running.updateState((Ontology)getWsmoEntity(c.getInput(),WSMOEntity.ONTOLOGY));
		
		c.setOutput(output);
		c.setNextElementMembership(running.getNextElementMembership());
		
		
		// Putting again overwrites the entry for this id, so the running map holds one context per
		// execution id.
		this.running.put(c.getId(), c);
		return c;
	}
	
	
	public Context invokeWebService(String ws, Context c) {
		
		WebService webService = (WebService)helper.parseOneEntity(new StringBuffer(ws));
		
		// Null is returned when the WSML cannot be parsed.
		if (webService != null)
			return invokeWebService(webService,c);
		else
			return null;
	}
	
	
	public void abortExecution(Context c) {
		
		// Nothing is removed unless the id is registered as running; contexts from createContext
		// count even before their first step.
		if (running.containsKey(c.getId()))
		{
			running.remove(c.getId());
			choreographies.remove(c.getId());
		}
			
	}
	
	
	/**
	 * The values view is backed by the map, so later invocations and aborts show through it.
	 */
	public Collection<Context> listRunningExecutions() {
		return running.values();
	}
	
	/**
	 * Tests if the SWS-E is up and running.
	 * @return true if the component is active, otherwise false
	 */
	public boolean isAlive(){return true;}
	
	/**
	 * Shuts the SWS-E down
	 * @return true if the component could be shutdown successfully, otherwise false
	 */
	public boolean shutdown(){return true;}
	
	
	//Utility methods
	public String tester(String input)
	{
		return "wsmx wsdl: "+config.getProperty(CONF_WSMX_WSDL);
	}
	
	
	protected void init(String configFilePath)
	{
		// Configuration is read first because it sets the static paths that later invocations
		// read.
		setupConfig(configFilePath);
		helper = new SwseHelper();
	}
	
	protected void setupConfig(String configFilePath)
	{
		File f = new File(configFilePath);
		// From an existing file, only three keys get defaults added to config; the inputs, outputs
		// and XSLT directories rely on the fallback reads below.
		if(f.exists())
			try{
				
				FileInputStream fInputStream = new FileInputStream(configFilePath);
				config.load(fInputStream);
				fInputStream.close();
				
				if(!config.containsKey(CONF_WSMX_WSDL))
					config.setProperty(CONF_WSMX_WSDL, WSMX_WSDL);
				
				if(!config.containsKey(CONF_WEBSERVICES_DIR))
					config.setProperty(CONF_WEBSERVICES_DIR, WEBSERVICES_DIR);
				
				if(!config.containsKey(CONF_ONTOLOGIES_DIR))
					config.setProperty(CONF_ONTOLOGIES_DIR, ONTOLOGIES_DIR);
				
			}catch(Exception ex){
				// A load failure is only printed; any keys already loaded stay, and the rest fall
				// back below.
				System.out.println(ex.toString());
			}
		
		else
		{
			
			config.put(CONF_WSMX_WSDL, WSMX_WSDL);
			config.put(CONF_WEBSERVICES_DIR, WEBSERVICES_DIR);
			config.put(CONF_ONTOLOGIES_DIR, ONTOLOGIES_DIR);
			
			// The defaults are saved under CONFIG, not under configFilePath.
			saveConfig(CONFIG);
		}
		
		// These assignments change static fields, so constructing any instance changes the paths
		// seen by every instance; each keeps the field's current value when the key is absent.
		WSMX_WSDL = config.getProperty(CONF_WSMX_WSDL, WSMX_WSDL);
		WEBSERVICES_DIR = config.getProperty(CONF_WEBSERVICES_DIR, WEBSERVICES_DIR);
		ONTOLOGIES_DIR = config.getProperty(CONF_ONTOLOGIES_DIR, ONTOLOGIES_DIR);
		INPUTS_DIR = config.getProperty(CONF_INPUTS_DIR, INPUTS_DIR);
		OUTPUTS_DIR = config.getProperty(CONF_OUTPUTS_DIR, OUTPUTS_DIR);
		XSLTS_DIR = config.getProperty(CONF_XSLTS_DIR, XSLTS_DIR);
	}
	
	protected void saveConfig(String configFilePath)
	{
		try{
			
			FileOutputStream fOutputStream = new FileOutputStream(configFilePath);
			config.store(fOutputStream, CONFIG_COMMENT);
			fOutputStream.flush();
			fOutputStream.close();
			
		}catch(Exception ex){
			System.out.println(ex.toString());
		}
	}
	
	/**
	 * Example: the first call for service S stores 1 in execCount and builds Context(S, "1"); the
	 * next call for S gives "2". Counts are not reset by abortExecution.
	 */
	protected Context createContext(String swsId)
	{
		Context c = null;

		//memorize the swsId and increment execution count
		int counter = 0;
		
		if (execCount.containsKey(swsId))
			counter = execCount.get(swsId);
		counter++;
		execCount.put(swsId, counter);
		
		//create context and put into running
		c = new Context(swsId, Integer.toString(counter));
		running.put(c.getId(), c);
		
		return c;
	}
	
	/**
	 * Asks the endpoint at WSMX_WSDL for the WSML text of a web service by id, through a dynamic
	 * Axis call with one untyped input parameter and an untyped result.
	 */
	protected String retrieveWebService(String swsId)
	{
		String ws = "";
		
		try{
		
			URL url = new URL (WSMX_WSDL);
			Call c = (Call) wsmx.createCall();
			c.setTargetEndpointAddress(url);
			c.setOperationName(new QName(wsmxGetWS));
			c.addParameter(wsmxGetWSReq, XMLType.XSD_ANYTYPE, ParameterMode.IN);
	        c.setReturnType(XMLType.XSD_ANYTYPE);
			// The result is cast to String; any failure, including a result of another type, is
			// printed and leaves the empty string.
			ws =  (String)c.invoke(new Object[]{swsId});
		
		}catch(Exception ex)
		{
			System.out.println(ex.toString());
		}
		return ws;
	}
	
	/**
	 * Returns the first entity of the document only when it is of the requested kind, else null.
	 * Example: a document starting with an ontology, asked for WEBSERVICE, returns null even if a
	 * web service follows.
	 */
	protected TopEntity getWsmoEntity(WSMLDocument doc, WSMOEntity e)
	{
		TopEntity te = null;
		
		try
		{
			String contents = doc.getContent();
			StringBuffer buffer = new StringBuffer();
			buffer.append(contents);
			TopEntity entities[] = parser.parse(buffer);
			
		
			if(entities != null && entities.length > 0)
			{
				// only the first parsed entity is checked against the requested kind
				boolean found = false;
				for (int i = 0; i <= 0 && !found; i++)
				{
					TopEntity tmpEntity = entities[i];
					if( (tmpEntity instanceof WebService) && (e.equals(WSMOEntity.WEBSERVICE))
						|| (tmpEntity instanceof Ontology) && (e.equals(WSMOEntity.ONTOLOGY))
						|| (tmpEntity instanceof Goal) && (e.equals(WSMOEntity.GOAL))
						||(tmpEntity instanceof Mediator) && (e.equals(WSMOEntity.MEDIATOR)))
					
					{
						te = tmpEntity;
						found = true;
					}
					
				}	
			}
		}catch(Exception ex)
		{
			// A null document, null content or a parse error lands here and also yields null.
			System.out.println(ex.toString());
			te = null;
		}
		return te;
		
	}
	
}
