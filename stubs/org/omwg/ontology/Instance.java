package org.omwg.ontology;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.wsmo.common.Entity;
import org.wsmo.common.IRI;
import org.wsmo.common.Identifier;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: an instance, its concepts and its attribute values (strings, numbers, IRIs). */
public class Instance extends Entity {
	private Set<Concept> concepts = new LinkedHashSet<Concept>();
	private Map<IRI, Set<Object>> values = new LinkedHashMap<IRI, Set<Object>>();

	public Instance(Identifier id) {
		super(id);
	}

	/** @return the live set of concepts */
	public Set<Concept> listConcepts() {
		return concepts;
	}

	/** @return the live map from attribute to values */
	public Map<IRI, Set<Object>> listAttributeValues() {
		return values;
	}
}
