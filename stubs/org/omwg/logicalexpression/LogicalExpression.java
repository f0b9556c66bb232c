package org.omwg.logicalexpression;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a logical expression; toString() writes it with every identifier as a full IRI. */
public class LogicalExpression {
	private String text;

	public LogicalExpression(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
