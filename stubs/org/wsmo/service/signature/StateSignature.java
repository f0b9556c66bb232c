package org.wsmo.service.signature;

import java.util.LinkedHashSet;
import java.util.Set;

import org.wsmo.common.Entity;
import org.wsmo.common.Identifier;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: the state signature of a choreography. */
public class StateSignature extends Entity {
	private Set<In> inModes = new LinkedHashSet<In>();

	public StateSignature(Identifier id) {
		super(id);
	}

	/** @return the live set of in-modes, in document order */
	public Set<In> listInModes() {
		return inModes;
	}
}
