package org.wsmo.service.rule;

import org.omwg.logicalexpression.LogicalExpression;

/** Stand-in for the WSMO API (wsmo4j), written from the SWS-E's calls: the condition of a transition rule. */
public class Condition {
	private LogicalExpression expression;

	public Condition(LogicalExpression expression) {
		this.expression = expression;
	}

	public LogicalExpression getRestrictedLogicalExpression() {
		return expression;
	}
}
