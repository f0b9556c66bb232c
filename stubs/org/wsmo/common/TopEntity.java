package org.wsmo.common;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: an entity of its own in a WSML document, with the document's namespaces. */
public class TopEntity extends Entity {
	private Map<String, String> namespaces = new LinkedHashMap<String, String>();

	public TopEntity(Identifier id) {
		super(id);
	}

	/** @return a live map from prefix to namespace IRI, the default namespace under "" */
	public Map<String, String> listNamespaces() {
		return namespaces;
	}
}
