package org.wsmo.factory;

import org.wsmo.common.IRI;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: creates WSMO objects. */
public class WsmoFactory {
	public IRI createIRI(String iri) {
		return new IRI(iri);
	}
}
