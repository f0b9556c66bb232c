package org.wsmo.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: an identified element with non-functional properties. */
public class Entity {
	private Identifier id;
	private Map<IRI, Set<Object>> nfps = new LinkedHashMap<IRI, Set<Object>>();

	public Entity(Identifier id) {
		this.id = id;
	}

	public Identifier getIdentifier() {
		return id;
	}

	/** @return the non-functional properties, a live map from key to values */
	public Map<IRI, Set<Object>> listNFPValues() {
		return nfps;
	}

	/** @return the values of one non-functional property, empty when it has none */
	public Set<Object> listNFPValues(IRI key) {
		Set<Object> values = nfps.get(key);
		return values == null ? Collections.emptySet() : values;
	}
}
