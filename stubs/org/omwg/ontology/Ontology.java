package org.omwg.ontology;

import java.util.LinkedHashSet;
import java.util.Set;

import org.wsmo.common.Identifier;
import org.wsmo.common.TopEntity;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: an ontology and its instances. */
public class Ontology extends TopEntity {
	private Set<Instance> instances = new LinkedHashSet<Instance>();

	public Ontology(Identifier id) {
		super(id);
	}

	/** @return the live set of instances */
	public Set<Instance> listInstances() {
		return instances;
	}
}
