package org.wsmo.service.choreography.rule;

import org.wsmo.service.rule.ChoreographyRule;
import org.wsmo.service.rule.Condition;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: a forAll or if rule, fired when its condition holds. */
public class ChoreographyTransitionRule implements ChoreographyRule {
	private Condition condition;

	public ChoreographyTransitionRule(Condition condition) {
		this.condition = condition;
	}

	public Condition getCondition() {
		return condition;
	}
}
