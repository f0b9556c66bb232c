package org.wsmo.service.rule;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a rule of a choreography. */
public interface ChoreographyRule extends Rule {
}
