/*
 * Reads a WSDL document with the Axis WSDL parser while it is constructed; main runs it against a
 * local service description.
 */
package org.pelsarix.infrawebs.swse.test;

import org.apache.axis.wsdl.gen.Parser;

public class WsdlTester {
	Parser wsdlParser;
	
  public WsdlTester(String wsdlURL) {
    wsdlParser = new Parser();
    wsdlParser.setTimeout(150000);
    System.out.println("Reading WSDL document from '" + wsdlURL + "'");
    try{
    	 wsdlParser.run(wsdlURL);	
    }catch(Exception ex){
    	ex.printStackTrace();
    }
   
  }

  public static void main(String[] args) {
    new WsdlTester("http://localhost:9090/axis/services/EurotCARWS?wsdl");
  }
}
