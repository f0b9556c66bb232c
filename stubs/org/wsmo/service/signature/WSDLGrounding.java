package org.wsmo.service.signature;

import org.wsmo.common.IRI;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a grounding to a WSDL message reference. */
public class WSDLGrounding implements Grounding {
	private IRI iri;

	public WSDLGrounding(IRI iri) {
		this.iri = iri;
	}

	public IRI getIRI() {
		return iri;
	}
}
