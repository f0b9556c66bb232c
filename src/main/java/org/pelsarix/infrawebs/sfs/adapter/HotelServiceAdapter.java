package org.pelsarix.infrawebs.sfs.adapter;

/**
 * HotelServiceAdapter
 * 
 * Adapter of the hotel booking service.
 */
public class HotelServiceAdapter extends ServiceAdapter {
	public static final String HOTEL_BOOKING_INPUT_NS = "http://www.infrawebs-eu.org/hotelBookingInput";
}
