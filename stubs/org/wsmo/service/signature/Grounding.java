package org.wsmo.service.signature;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: the grounding of a mode. */
public interface Grounding {
}
