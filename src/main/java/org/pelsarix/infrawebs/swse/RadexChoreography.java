/*
 * Runs a web service's choreography one step at a time by turning the current state name into the
 * concept whose instance is consumed next. The constructor takes the choreography of the service's
 * first interface. Each updateState call finds the rule whose condition text contains the current
 * state, extracts the domain membership, picks the matching instance from the input, looks up the
 * WSDL grounding of the in-mode for that concept, and runs an Invoker. It then advances
 * currentState and records the next expected membership. Because state persists between calls,
 * calls must follow the choreography order, and all rule matching relies on substring tests on the
 * rendered condition text.
 */
package org.pelsarix.infrawebs.swse;

import java.util.Iterator;
import java.util.Set;

import org.omwg.logicalexpression.LogicalExpression;
import org.omwg.ontology.Concept;
import org.omwg.ontology.Instance;
import org.omwg.ontology.Ontology;
import org.wsmo.common.IRI;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.execution.common.nonwsmo.grounding.WSDL1_1EndpointGrounding;
import org.wsmo.factory.Factory;
import org.wsmo.factory.WsmoFactory;
import org.wsmo.service.Interface;
import org.wsmo.service.WebService;
import org.wsmo.service.choreography.Choreography;
import org.wsmo.service.choreography.rule.ChoreographyRules;
import org.wsmo.service.choreography.rule.ChoreographyTransitionRule;
import org.wsmo.service.rule.ChoreographyRule;
import org.wsmo.service.rule.Condition;
import org.wsmo.service.rule.Rule;
import org.wsmo.service.signature.Grounding;
import org.wsmo.service.signature.In;
import org.wsmo.service.signature.StateSignature;
import org.wsmo.service.signature.WSDLGrounding;

/**
 * RadexChoreographyExecutor
 *
 * Previous assumptions:
 * - A unique initial state
 * - All outgoing transitions of a certain state have either form:
 *   memberOf is FooState and memberOfFoo.Bar(params) and memberOf $y, or
 *   memberOf is FooState and memberOf $y.
 * - Only one transition must be selected
 * 
 *
 */
public class RadexChoreography {

	private static String ctrlNs = "";
	/**
	 * State names are matched by substring against rule conditions; newState cycles them
	 * InitialState, FinalState, DummyState and back to InitialState.
	 */
	private static String initState = "InitialState";
	private static String finalState = "FinalState";
	private static String dummyState = "DummyState";
	/**
	 * Advanced exactly once per updateState call, even when the invocation failed.
	 */
	private String currentState = initState;
	//If the states are numbers then the next state is the number++
	private boolean numericState = false;
	private Choreography choreography = null;
	private WebService ws = null;
	
	//namespace of the control membership predicates
    public static String CTRL_NAMESPACE = "http://www.wsmo.org/ontologies/choreography/oasm#";
    
	/**
	 * Passed unchanged to every Invoker as its XSL folder prefix.
	 */
	private String xsltsLocation = "";
	
	private int intState = 0;
	/**
	 * Stays "" until the first updateState call finishes.
	 */
	private String nextElementMembership = "";
	
	/**
	 * 
	 * @param ws the web service whose choreography will be executed
	 * @param xsltsPath location of the xsl transformation documents
	 */
	public RadexChoreography(WebService ws, String xsltsPath){
		this.ws = ws;
		this.xsltsLocation = xsltsPath;
		Set<Interface> interfaces = ws.listInterfaces();
        // Without interfaces choreography stays null, and the first updateState throws a
        // NullPointerException in getMembershipIri, outside its try block.
        if(interfaces.size()>0){
            // Only the first interface in the set's iteration order supplies the choreography.
            Interface i = interfaces.iterator().next();
            this.choreography = i.getChoreography();
        }
		
	}
	
	/**
	 * Execute the web service algorithm
	 * @param input containing at most only the Instance being consumed
	 */
	public WSMLDocument updateState(Ontology input) {
		// Returned as is when anything inside the try fails.
		WSMLDocument output = new WSMLDocument("");
		// Membership of the instance expected in the current state, e.g. from the rule whose
		// condition mentions "InitialState".
		String membership = getMembershipIri(currentState);
		//this is the instance that will be consumed
		Instance i = findInstance(input, membership);
		
		// g is null when no in-mode matches; getIRI then throws inside the try, the error is
		// printed, and the empty output is returned.
		Grounding g = getInGrounding(membership, choreography);
		try {
			String gStr = ((WSDLGrounding) g).getIRI().toString();
			System.out.println(gStr);
			// Splits the grounding IRI into the WSDL URI, port type, operation and message printed
			// below.
			WSDL1_1EndpointGrounding wsdl = new WSDL1_1EndpointGrounding(gStr);
			System.out.println(wsdl.getWsdlURI());
			System.out.println(wsdl.getPortType());
			System.out.println(wsdl.getOperation());
			System.out.println(wsdl.getMessage());
			
			Invoker invoker = new Invoker(ws, wsdl, xsltsLocation);
			
			// When findInstance returned null, the Invoker throws while reading the identifier;
			// the exception is caught below.
			output = invoker.invokeRequestResponse(i);
			System.out.println(output.getContent());
			
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		
		//update state
		currentState = newState(currentState);
		// The next membership is derived from the new state: after InitialState it comes from the
		// rule whose condition contains "FinalState", or is "" if none does.
		nextElementMembership = getMembershipIri(currentState);
		
		
		return output;
	}
	
	public String getNextElementMembership(){
		return nextElementMembership;
	}
	
	/**
	 * Returns the first instance whose first concept IRI equals membership, ignoring case; returns
	 * null for a null ontology or when nothing matches.
	 */
	private Instance findInstance(Ontology o, String membership) {
		Instance requiredInstance = null;
		if (o == null)
			return requiredInstance;
		Set instances = o.listInstances();
		Iterator iter = instances.iterator();
		Instance i = null;
		boolean found = false;
		while(iter.hasNext() && !found) {
			i = (Instance) iter.next();
			// Only the first listed concept is compared, and an instance without concepts makes
			// next() throw NoSuchElementException.
			Concept c = i.listConcepts().iterator().next();
			String iMembership = ((IRI) c.getIdentifier()).toString();
			if (iMembership.equalsIgnoreCase(membership)) {
				found = true;
				requiredInstance = i;
			}
		}
		return requiredInstance;
	}
	
	/**
	 * 
	 * @param i the instance that will be matched against all conditions
	 * @return one fulfilled transition rule, null otherwise
	 */
	public Rule getTransitionRule(Instance i){
		// Returns the first rule, in set iteration order, whose condition text contains the
		// instance's first concept IRI; returns null when the instance has no concepts or nothing
		// matches.
		Set concepts = i.listConcepts();
		if(concepts.size()>0){
			Concept c = (Concept) concepts.iterator().next();
			String membership = ((IRI)c.getIdentifier()).toString();
			System.out.println("Membership: "+membership);
			ChoreographyRules rulesContainer = choreography.getRules();
		    Set<ChoreographyRule> rules = rulesContainer.listRules(); 
		    if(rules.size()>0){
		    	Iterator<ChoreographyRule> iter = rules.iterator();
		    	ChoreographyTransitionRule chorRule = null;
		    	Condition cond = null;
		    	LogicalExpression e = null;
		    	while (iter.hasNext()) {
					// Every rule is cast to a transition rule, so any other rule kind throws
					// ClassCastException.
					chorRule = (ChoreographyTransitionRule) iter.next();
					cond = chorRule.getCondition();
					e = cond.getRestrictedLogicalExpression();
					System.out.println(e.toString());					
					if (matchState(membership, e.toString()))
						return chorRule;
				}
		    }
		    
		    
		}
		return null;
	}
    
    /**
     * Returns the domain membership of the first rule whose condition contains the state name;
     * returns "" when no rule matches or the matched condition has no domain part.
     */
    protected String getMembershipIri(String state) {
    	String membership = "";
    	ChoreographyRules rulesContainer = choreography.getRules();
	    Set<ChoreographyRule> rules = rulesContainer.listRules(); 
	    if(rules.size()>0){
	    	Iterator<ChoreographyRule> iter = rules.iterator();
	    	boolean found = false;
	    	ChoreographyTransitionRule chorRule = null;
	    	Condition cond = null;
	    	String eStr = "";
	    	while (iter.hasNext() && !found) {
				chorRule = (ChoreographyTransitionRule) iter.next();
				cond = chorRule.getCondition();
				eStr = cond.getRestrictedLogicalExpression().toString();
				// Substring matching means state "1" also matches a condition containing "12", so
				// iteration order decides between them.
				if (matchState(state, eStr)) {
					found = true;
					membership = getSignificantMembership(eStr);
				}
			}
	    }
    	return membership;
    }
    
    private boolean matchState(String state, String expression) {
    	// A plain substring test with no token boundaries.
    	return expression.contains(state);
    }
    
    /**
     * Splits on the text "and", which also splits words containing it, and keeps the first piece
     * that mentions the domain. From a piece such as ?x memberOf _"<domain>Foo" it keeps the text
     * after memberOf, drops the first _" and then every other quote, leaving <domain>Foo. If a
     * piece lacks memberOf, indexOf gives -1, so the substring starts at index 7.
     */
    private String getSignificantMembership(String expression) {
    	String[] parts = expression.split("and");
    	String membership = "";
    	String p = "";
    	int i = 0;
    	boolean found = false;
    	while (i<parts.length && !found) {
    		p = parts[i];
    		if (p.contains(SWSERI.DEF_INFRAWEBS_DOMAIN)) {
    			membership = p.substring(p.indexOf("memberOf")+"memberOf".length()).trim();
    			membership = membership.replaceFirst("_\"", "");
    			membership = membership.replaceAll("\"", "");
    			found = true;
    		}else {
    			i++;
    		}
    	}
    	
    	return membership;
    	
    }
    
    /**
     * A numeric state goes up by one, e.g. "3" becomes "4"; the named states cycle, and any other
     * name, including a negative number, yields "".
     */
    private String newState(String current) {
    	String state = "";
    	int numericState = getInt(current);
    	if (numericState>-1) {
    		state = String.valueOf(numericState+1);
    	}else if(current.equals(initState)) {
    		state = finalState;
    	}else if(current.equals(finalState)) {
    		state = dummyState;
    	}else if(current.equals(dummyState)) {
    		state = initState;
    	}
    	return state;
    }
    
    /**
     * Returns -1 for non-numeric text, so "-1" and other negative numbers cannot be told apart
     * from names.
     */
    private int getInt(String str) {
    	int num = -1;
    	try {
    		num = Integer.parseInt(str);
    	}catch(Exception ex) {
    		num = -1;
    	}
    	return num;
    }
    
    /**
     * find the in grounding  that "consume" instances of membership, within c
     * @param membership
     * @return
     */
    private Grounding getInGrounding(String membership, Choreography c){
    	// Takes the in-mode whose concept equals membership and returns a grounding from its set;
    	// returns null when there is no in-mode or no grounding.
    	Grounding g = null;
    	In in = matchInMode(membership);
    	
    	if (in!=null) {
    		try {
				Set<Grounding> gs = in.getGrounding();
				Iterator<Grounding> i = gs.iterator();
		    	// g is overwritten on each pass, so with several groundings the last one in
		    	// iteration order is returned.
		    	while(i.hasNext()){
		    		g=i.next();
		    	}
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
    	}
    	
    	return g;
    }
    
    /**
     * Builds an IRI with a fresh factory, or returns null after printing the error when creation
     * throws.
     */
    private IRI toIRI(String iriStr) {
    	IRI iri = null;
    	try {
    		WsmoFactory factory = Factory.createWsmoFactory(null);
    		iri = factory.createIRI(iriStr);
    	}catch(Exception ex) {
    		System.out.println(ex.toString());
    	}
    	return iri;
    }
    
    /**
     * Returns the first in-mode of the state signature whose concept IRI equals membership
     * ignoring case, or null when none does.
     */
    private In matchInMode(String membership){
    	In in = null;
		StateSignature s = choreography.getStateSignature();
        Set<In> inModes = s.listInModes();
        Iterator<In> i = inModes.iterator();
        In tmpIn = null;
        Concept concept = null;
        String cIri = "";
        boolean found = false;
        while(i.hasNext() && !found){
            tmpIn = i.next();
            concept = tmpIn.getConcept();
            cIri = ((IRI) concept.getIdentifier()).toString();
            if (cIri.equalsIgnoreCase(membership)) {
            	found = true;
            	in = tmpIn;
            }
        }
        
        return in;
    }
	
}
