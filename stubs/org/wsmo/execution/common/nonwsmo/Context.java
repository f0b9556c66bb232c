package org.wsmo.execution.common.nonwsmo;

/**
 * Stand-in for WSMX's Context, written from the SWS-E's calls: one execution of a web service,
 * with its input, its output and the membership of the element it expects next.
 */
public class Context {
	private String swsId;
	private String execId;
	private WSMLDocument input;
	private WSMLDocument output;
	private String nextElementMembership;

	public Context(String swsId, String execId) {
		this.swsId = swsId;
		this.execId = execId;
	}

	/** @return an id that differs for each execution */
	public String getId() {
		return swsId + "#" + execId;
	}

	public String getSwsId() {
		return swsId;
	}

	public String getExecId() {
		return execId;
	}

	public WSMLDocument getInput() {
		return input;
	}

	public void setInput(WSMLDocument input) {
		this.input = input;
	}

	public WSMLDocument getOutput() {
		return output;
	}

	public void setOutput(WSMLDocument output) {
		this.output = output;
	}

	public String getNextElementMembership() {
		return nextElementMembership;
	}

	public void setNextElementMembership(String membership) {
		this.nextElementMembership = membership;
	}
}
