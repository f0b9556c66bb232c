package org.wsmo.common;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: an IRI; toString() gives the IRI. */
public class IRI implements Identifier {
	private String iri;

	public IRI(String iri) {
		this.iri = iri;
	}

	public String toString() {
		return iri;
	}

	public boolean equals(Object o) {
		return o instanceof IRI && iri.equals(o.toString());
	}

	public int hashCode() {
		return iri.hashCode();
	}
}
