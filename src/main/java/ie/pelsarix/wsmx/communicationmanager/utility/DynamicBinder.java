package ie.pelsarix.wsmx.communicationmanager.utility;

import java.util.Iterator;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;

import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.Utils;

import samples.client.DynamicInvoker;

/**
 * Handmade DynamicBinder for a wsdl
 */
public class DynamicBinder {
	private String wsdlURIStr;
	public DynamicInvoker wsdlHelper;
	
	/**
	 * Constructor:
	 * creates a DynamicInvoker for the given WSDL URI,
	 * appending "?wsdl" if the URI does not contain it yet
	 */
	public DynamicBinder(String wsdlURIStr) {
		if (!wsdlURIStr.contains("?wsdl")) {
			wsdlURIStr = wsdlURIStr + "?wsdl";
		}
		System.out.println("WSDL URI:"+wsdlURIStr);
		// If the invoker cannot be built, wsdlHelper stays null and every later getDetails call
		// returns two empty strings.
		try{
			wsdlHelper = new DynamicInvoker(wsdlURIStr);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * getDetails
	 * @param portNameStr the name of port
	 * @param operationNameStr the name of method
	 * @return returns a pair consisting of the SOAP action and the endpoint URI
	 */
	public Pair<String, String> getDetails(String portNameStr, String operationNameStr){
		// Any failure, including an unknown operation or a port without extensibility elements,
		// yields ("", "") instead of an exception.
		String endpointURI = "";
		String serviceNS = null;
		String serviceName = null;
		String soapActionStr = "";

		try {
			Service service = wsdlHelper.selectService(serviceNS , serviceName);

			//These will be used to obtain the information we need
	        Operation operation = null;
	        Vector<Object> operParams = new Vector<Object>();

	      //we choose a wsdl port (a list of ports is presented to the user in case
	        //they haven't specified one)
	        Port port = wsdlHelper.selectPort(service.getPorts(), portNameStr);
	        if(portNameStr == null){
	        	portNameStr = port.getName();
	        }
	        
	        Binding binding = port.getBinding();
	        SymbolTable symbolTable = wsdlHelper.wsdlParser.getSymbolTable();
	        BindingEntry bEntry = symbolTable.getBindingEntry(binding.getQName());
	        //Find the operation
	        Iterator i = bEntry.getParameters().keySet().iterator();
	        // The first operation with a matching name wins, so overloads sharing that name are
	        // not told apart.
	        while (i.hasNext())
	        {
	            Operation o = (Operation) i.next();

	            if (o.getName().equals(operationNameStr))
	            {
	                operation = o;
	                break;
	            }
	        }
	        if (operation == null)
	            throw new RuntimeException(operationNameStr + " was not found.");
	        
	        BindingOperation bindingOper = null;
	        // One-way operations have no output message, so the output name is passed as null.
	        if(operation.getOutput() == null){
	        	bindingOper = binding.getBindingOperation(operation.getName(), operation.getInput().getName(), null);
	        }else{
	        	bindingOper = binding.getBindingOperation(operation.getName(), operation.getInput().getName(), operation.getOutput().getName());
	        }
	        soapActionStr = Utils.getOperationSOAPAction(bindingOper);
	        
	        // Only the first extensibility element is read; if it is not a SOAP address, the
	        // endpoint stays empty.
	        Object portLocation = port.getExtensibilityElements().get(0);

			if (portLocation instanceof SOAPAddress){
				endpointURI = (((SOAPAddress) portLocation).getLocationURI());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new Pair<String, String>("","");
		}
		
		return new Pair<String, String>(soapActionStr, endpointURI);
	}
}
