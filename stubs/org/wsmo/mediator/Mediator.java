package org.wsmo.mediator;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a mediator. */
public interface Mediator {
}
