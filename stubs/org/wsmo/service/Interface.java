package org.wsmo.service;

import org.wsmo.common.Entity;
import org.wsmo.common.Identifier;
import org.wsmo.service.choreography.Choreography;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: an interface of a web service. */
public class Interface extends Entity {
	private Choreography choreography;

	public Interface(Identifier id) {
		super(id);
	}

	public Choreography getChoreography() {
		return choreography;
	}

	public void setChoreography(Choreography choreography) {
		this.choreography = choreography;
	}
}
