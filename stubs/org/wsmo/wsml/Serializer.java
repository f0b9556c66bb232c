package org.wsmo.wsml;

import org.wsmo.common.TopEntity;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: writes top entities as a WSML document. */
public interface Serializer {
	void serialize(TopEntity[] items, StringBuffer target);
}
