package org.omwg.ontology;

import org.wsmo.common.Entity;
import org.wsmo.common.Identifier;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a concept. */
public class Concept extends Entity {
	public Concept(Identifier id) {
		super(id);
	}
}
