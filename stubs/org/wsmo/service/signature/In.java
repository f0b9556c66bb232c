package org.wsmo.service.signature;

import java.util.LinkedHashSet;
import java.util.Set;

import org.omwg.ontology.Concept;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: an in-mode: a concept that the service consumes, with its groundings. */
public class In {
	private Concept concept;
	private Set<Grounding> groundings = new LinkedHashSet<Grounding>();

	public In(Concept concept) {
		this.concept = concept;
	}

	public Concept getConcept() {
		return concept;
	}

	/** @return the live set of groundings */
	public Set<Grounding> getGrounding() {
		return groundings;
	}
}
