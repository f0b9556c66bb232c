package org.wsmo.execution.common.nonwsmo.grounding;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for WSMX's WSDL 1.1 grounding, written from the SWS-E's calls: the parts of an IRI
 * of the form WSDL-URI#wsdl.interfaceMessageReference(PortType/operation/message).
 */
public class WSDL1_1EndpointGrounding {
	private static final Pattern FORM = Pattern.compile("(.+)#wsdl\\.interfaceMessageReference\\(([^/()]+)/([^/()]+)/([^/()]+)\\)");
	private Matcher parts;

	public WSDL1_1EndpointGrounding(String iri) {
		parts = FORM.matcher(iri);
		if (!parts.matches())
			throw new IllegalArgumentException("Not a WSDL 1.1 interface message reference: " + iri);
	}

	public String getWsdlURI() {
		return parts.group(1);
	}

	public String getPortType() {
		return parts.group(2);
	}

	public String getOperation() {
		return parts.group(3);
	}

	public String getMessage() {
		return parts.group(4);
	}
}
