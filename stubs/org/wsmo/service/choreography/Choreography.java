package org.wsmo.service.choreography;

import org.wsmo.common.Entity;
import org.wsmo.common.Identifier;
import org.wsmo.service.choreography.rule.ChoreographyRules;
import org.wsmo.service.signature.StateSignature;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a choreography: its state signature and its transition rules. */
public class Choreography extends Entity {
	private StateSignature signature;
	private ChoreographyRules rules;

	public Choreography(Identifier id) {
		super(id);
	}

	public StateSignature getStateSignature() {
		return signature;
	}

	public void setStateSignature(StateSignature signature) {
		this.signature = signature;
	}

	public ChoreographyRules getRules() {
		return rules;
	}

	public void setRules(ChoreographyRules rules) {
		this.rules = rules;
	}
}
