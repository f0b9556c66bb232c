package org.wsmo.service;

import java.util.LinkedHashSet;
import java.util.Set;

import org.wsmo.common.Identifier;
import org.wsmo.common.TopEntity;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a web service description with its interfaces. */
public class WebService extends TopEntity {
	private Set<Interface> interfaces = new LinkedHashSet<Interface>();

	public WebService(Identifier id) {
		super(id);
	}

	/** @return the live set of interfaces */
	public Set<Interface> listInterfaces() {
		return interfaces;
	}
}
