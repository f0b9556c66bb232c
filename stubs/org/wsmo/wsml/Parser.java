package org.wsmo.wsml;

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;

import org.wsmo.common.TopEntity;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: reads the top entities of a WSML document. */
public interface Parser {
	TopEntity[] parse(Reader src) throws IOException, ParseException;

	TopEntity[] parse(StringBuffer src) throws ParseException;
}
