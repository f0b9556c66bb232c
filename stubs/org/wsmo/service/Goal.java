package org.wsmo.service;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a goal. */
public interface Goal {
}
