/*
 * Calls the testContext operation of a local Axis service with no arguments and prints how many
 * entries the returned table holds.
 */
package org.pelsarix.infrawebs.wrapper.test;

import java.net.URL;
import java.util.Hashtable;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

public class TestClient {
	public static void main(String args[]){
		Service test = new Service();
		
		try {
			URL url = new URL("http://localhost:8080/axis/services/TestService?wsdl");
			Call c = (Call) test.createCall();
			c.setTargetEndpointAddress(url);
			c.setOperationName("testContext");
			// Maps the anyType result to Hashtable, so the cast below works only if the service
			// returns a table.
			c.setReturnType(XMLType.XSD_ANYTYPE, Hashtable.class);
			Object output = c.invoke(new Object [] {});
			
			Hashtable names = (Hashtable) output;
			System.out.println(names.size());
						
			
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		
	}

}
