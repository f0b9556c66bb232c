package org.wsmo.common;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: the identifier of an entity. */
public interface Identifier {
}
