package samples.client;

import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.gen.Parser;

/**
 * Stand-in for Axis's sample DynamicInvoker, which no jar holds, written from the SWS-E's calls:
 * reads a WSDL document with Axis's WSDL parser and picks its services and ports.
 */
public class DynamicInvoker {
	public Parser wsdlParser = new Parser();

	public DynamicInvoker(String wsdlURL) throws Exception {
		wsdlParser.run(wsdlURL);
	}

	/** @return the named service, or with a null name the first one */
	public Service selectService(String serviceNS, String serviceName) {
		Definition definition = wsdlParser.getSymbolTable().getDefinition();
		if (serviceName == null)
			return (Service) definition.getServices().values().iterator().next();
		return definition.getService(new QName(serviceNS, serviceName));
	}

	/** @return the named port, or with a null name the first one that has a SOAP address */
	public Port selectPort(Map ports, String portName) {
		if (portName != null)
			return (Port) ports.get(portName);
		for (Object port : ports.values())
			for (Object address : ((Port) port).getExtensibilityElements())
				if (address instanceof SOAPAddress)
					return (Port) port;
		return null;
	}
}
