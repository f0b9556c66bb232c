package org.infrawebs.integrationframework.components.SWSE;

import com.atos.integrationframework.exception.IFException;

/** Stand-in for the INFRAWEBS integration framework: how it manages the SWS-E module. */
public interface ISWSEManagerService {
	boolean activate() throws IFException;

	boolean deactivate() throws IFException;

	int getStatus() throws IFException;

	boolean isAlive();

	boolean pause() throws IFException;

	boolean resume() throws IFException;

	boolean shutdown() throws IFException;
}
