/*
 * Service class whose testContext returns a table of two fixed entries, which TestClient reads.
 */
package org.pelsarix.infrawebs.wrapper.test;

import java.util.Hashtable;

public class TestService {
	
	public String sayHello(){
		return "Hello World!";
	}
	
	public Hashtable<String, String> testContext(){
		Hashtable<String, String> ht = new Hashtable<String, String>();
		ht.put("alice","example");
		ht.put("bob","example");
		return ht;
	}

}
