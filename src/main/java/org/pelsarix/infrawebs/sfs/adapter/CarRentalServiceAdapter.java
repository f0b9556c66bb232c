package org.pelsarix.infrawebs.sfs.adapter;

/**
 * CarRentalServiceAdapter
 * 
 * Adapter of the car rental booking service.
 */
public class CarRentalServiceAdapter extends ServiceAdapter {
	public static final String CAR_RENTAL_BOOKING_INPUT_NS = "http://www.infrawebs-eu.org/carRentalBookingInput";
}
