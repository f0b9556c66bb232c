package org.pelsarix.infrawebs.sfs.adapter;

/**
 * ShuttleServiceAdapter
 * 
 * Adapter of the shuttle booking service.
 */
public class ShuttleServiceAdapter extends ServiceAdapter {
	public static final String SHUTTLE_BOOKING_INPUT_NS = "http://www.infrawebs-eu.org/shuttleBookingInput";
}
