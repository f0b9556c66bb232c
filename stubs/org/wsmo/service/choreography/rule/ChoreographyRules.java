package org.wsmo.service.choreography.rule;

import java.util.LinkedHashSet;
import java.util.Set;

import org.wsmo.common.Entity;
import org.wsmo.common.Identifier;
import org.wsmo.service.rule.ChoreographyRule;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: the transition rules of a choreography, in document order. */
public class ChoreographyRules extends Entity {
	private Set<ChoreographyRule> rules = new LinkedHashSet<ChoreographyRule>();

	public ChoreographyRules(Identifier id) {
		super(id);
	}

	/** @return the live set of rules */
	public Set<ChoreographyRule> listRules() {
		return rules;
	}
}
