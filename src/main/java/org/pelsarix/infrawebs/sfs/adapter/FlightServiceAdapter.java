package org.pelsarix.infrawebs.sfs.adapter;

/**
 * FlightServiceAdapter
 * 
 * Adapter of the flight booking service.
 */
public class FlightServiceAdapter extends ServiceAdapter {
	public static final String FLIGHT_BOOKING_INPUT_NS = "http://www.infrawebs-eu.org/flightBookingInput";
}
