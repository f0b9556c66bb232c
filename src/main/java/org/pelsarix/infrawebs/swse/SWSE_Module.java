package org.pelsarix.infrawebs.swse;

import com.atos.integrationframework.exception.IFException;

import java.util.List;

import org.infrawebs.integrationframework.components.SWSE.ISWSEManagerService;
import org.infrawebs.integrationframework.components.SWSE.ISWSEMessageService;
import org.infrawebs.integrationframework.connector.INFRAWEBSIFConnector;
import org.omwg.ontology.Ontology;
import org.wsmo.execution.common.nonwsmo.Context;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.service.WebService;

/**
 * Adapter that delegates to an SWSE engine. Every invocation blocks while the module is paused.
 */
public class SWSE_Module implements ISWSEMessageService, ISWSEManagerService{

	
	private SWSE swse = null;
	private INFRAWEBSIFConnector ifConnector = null;
	private boolean paused = false;
	
	/**
	 * default constructor
	 */
	public SWSE_Module()
	{
		// activate() replaces this engine, which drops its running executions, choreographies and
		// counters.
		swse = new SWSERI(SWSERI.CONFIG);
		ifConnector = INFRAWEBSIFConnector.getInstance();
	}
	
	/** Aborts the given execution.
	 * @param c the context which describes the execution which should be aborted
	 */
	public void abortExecution(Context c) {
		System.out.println("Aborting Execution: "+c.getId());
		swse.abortExecution(c);
	}

	/** Invokes the Web Service given as a WSML string, passing the input given as a WSML string.
	 * @param ws the WSML description of the Semantic Web Service to execute
	 * @param input the WSML description of the input ontology
	 * @return the context of the executed Web Service, or null if either string could not be parsed
	 */
	public Context invokeWebService(String ws, String input) {
		// Waits before delegating, so a call made during a pause runs only after resume.
		waitWhilePaused();
		return swse.invokeWebService(ws, input);
	}

	/** Invokes the Web Service with the specified WSMO-Id, passing a Context as input.
	 * @param swsId the Semantic Web Service WSMO-Id of the Web Service to execute 
	 * @param c the Context of the Web Service execution
	 * @return the updated context of the executed Web Service; currently always null
	 */
	public Context invokeWebServiceById(String swsId, Context c) {
		waitWhilePaused();
		return swse.invokeWebServiceById(swsId,c);
	}

	/** Invokes the Web Service given as a WSML string, passing a Context as input.  The Context 
	 * describes a past execution of the Web Service, the state of the execution will be 
	 * restored and the execution will continue with the passed inputs. 
	 * @param swsId the WSML description of the Semantic Web Service to execute
	 * @param c the Context of the Web Service execution
	 * @return the updated context of the executed Web Service, or null if the Web Service could not be parsed
	 */
	public Context invokeWebService(String swsId, Context c) {
		if (c != null)
			System.out.println("Request for executin: SWS-ID - "+c.getSwsId() +" EXEC-ID - "+c.getExecId());
		waitWhilePaused();
		return swse.invokeWebService(swsId, c);
	}
	

	/** Invokes the Web Service passed using the <code>ws</code> parameter passing its 
	 * <code>input</code>. 
	 * @param ws the Semantic Web Service to execute
	 * @param input the respective input of the Web Service.
	 * @return a non-null updated context of the executed Web Service
	 */
	public Context invokeWebService(WebService ws, Ontology input) {
		waitWhilePaused();
		return swse.invokeWebService(ws, input);
	}

	/** Invokes the Web Service passed using the <code>webService</code> parameter passing its 
	 * <code>input</code>.
	 * @param webService a WSMLDocument containing a Semantic Web Service to execute
	 * @param input a WSMLDocument describing the input
	 * @return a non-null updated context of the executed Web Service
	 */
	public Context invokeWebService(WSMLDocument webService, WSMLDocument input) {
		waitWhilePaused();
		return swse.invokeWebService(webService, input);
	}

	/** Invokes the Web Service passed using the <code>ws</code> parameter with the
	 * given execution context.
	 * @param ws the Semantic Web Service to execute
	 * @param c the Context of the Web Service execution
	 * @return a non-null updated context of the executed Web Service
	 */
	public Context invokeWebService(WebService ws, Context c) {
		
		if (c != null)
			System.out.println("Request for executin: SWS-ID - "+c.getSwsId() +" EXEC-ID - "+c.getExecId());
		waitWhilePaused();
		return swse.invokeWebService(ws, c);
	}

	/** Invokes the Web Service passed using the <code>webService</code> parameter with the
	 * given execution context.
	 * @param webService a WSMLDocument containing a Semantic Web Service to execute
	 * @param c the Context of the Web Service execution
	 * @return a non-null updated context of the executed Web Service
	 */
	public Context invokeWebService(WSMLDocument webService, Context c) {
		if (c != null)
			System.out.println("Request for executin: SWS-ID - "+c.getSwsId() +" EXEC-ID - "+c.getExecId());
		waitWhilePaused();
		return swse.invokeWebService(webService, c);
	}

	/**
	 * Copies the values, so the caller gets a snapshot rather than a live view of the engine's
	 * map.
	 */
	public List listRunningExecutions() {
		return new java.util.ArrayList(swse.listRunningExecutions());
	}

	public boolean activate() throws IFException {
		
		// The new engine starts with no executions and exec counters reset to 1.
		swse = new SWSERI(SWSERI.CONFIG);
		return true;
		
	}

	public boolean deactivate()throws IFException {
		return true;
	}

	public int getStatus() throws IFException {
		return 0;
	}

	public boolean isAlive() {
		return true;
	}

	public boolean pause() throws IFException {
		try
		{
			// Set under the same monitor that waitWhilePaused holds, so waiters see the change.
			synchronized (this) { paused = true; }
			return true;
		}
		catch(Exception ex)
		{
			System.out.println(ex.toString());
			return false;
		}
		
	}

	public boolean resume() throws IFException {
		
		try
		{
			// Wakes every blocked caller. Each one rechecks the flag before proceeding.
			synchronized (this) { paused = false; notifyAll(); }
			return true;
		}
		catch(Exception ex)
		{
			System.out.println(ex.toString());
			return false;
		}
	}

	/** Holds the calling execution while the module is paused, until it is resumed. */
	private synchronized void waitWhilePaused() {
		try
		{
			// The loop rechecks after each wakeup, so a pause set again before the thread runs
			// keeps it waiting. An interrupt ends the wait and the call proceeds.
			while (paused)
				wait();
		}
		catch(Exception ex)
		{
			System.out.println(ex.toString());
		}
	}

	public boolean shutdown() throws IFException {
		boolean successful = swse.shutdown();
		if (successful)
		{
			// The engine reference is dropped only when its shutdown reports success.
			swse = null;
		}
		return successful;
	}
	
	public static void main(String[] args) 
	{
		SWSE_Module swseModule = new SWSE_Module();
		
		try
		{
			swseModule.activate();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		//System in listener
		try
		{
			System.out.println("Press x to exit!");
			// Reads a single byte. Any other key lets main return without calling shutdown.
			int i = System.in.read();
			if(i == 'x')
			{
				swseModule.shutdown();
				System.exit(0);
			}
		}
		catch (Exception ioEx)
		{
			ioEx.printStackTrace();
		}
	}
}
