package org.wsmo.execution.common.nonwsmo;

/** Stand-in for WSMX's WSMLDocument, written from the SWS-E's calls: a WSML text. */
public class WSMLDocument {
	private String content;

	public WSMLDocument(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
