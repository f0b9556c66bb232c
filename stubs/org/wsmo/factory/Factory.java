package org.wsmo.factory;

import java.util.Map;

import org.pelsarix.wsmo4j.io.parser.wsml.ParserImpl;
import org.pelsarix.wsmo4j.io.serializer.wsml.SerializerImpl;
import org.wsmo.wsml.Parser;
import org.wsmo.wsml.Serializer;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: hands out the factory, the WSML parser and the WSML serializer. */
public class Factory {
	public static WsmoFactory createWsmoFactory(Map properties) {
		return new WsmoFactory();
	}

	public static Parser createParser(Map properties) {
		return new ParserImpl(properties);
	}

	public static Serializer createSerializer(Map properties) {
		return new SerializerImpl();
	}
}
