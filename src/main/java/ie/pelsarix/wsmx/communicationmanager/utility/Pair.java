/*
 * Holds two values of independent types, set once in the constructor and read through two getters.
 */
package ie.pelsarix.wsmx.communicationmanager.utility;

public class Pair<E,F> {
	private E first;
	private F second;
	public Pair(E theFirst, F theSecond){
		first = theFirst;
		second = theSecond;
	}
	
	public E getFirst(){
		return first;
	}
	
	public F getSecond(){
		return second;
	}

}
