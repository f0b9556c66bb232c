package org.infrawebs.integrationframework.connector;

/** Plain stand-in for the INFRAWEBS integration framework's connector, the host of the modules. */
public class INFRAWEBSIFConnector {
	private static INFRAWEBSIFConnector instance = new INFRAWEBSIFConnector();

	public static INFRAWEBSIFConnector getInstance() {
		return instance;
	}
}
