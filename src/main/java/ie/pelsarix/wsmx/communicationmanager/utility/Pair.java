package ie.pelsarix.wsmx.communicationmanager.utility;

public class Pair<E,F> {
	private E e;
	private F f;
	public Pair(E theFirst, F theSecond){
		e = theFirst;
		f = theSecond;
	}
	
	public E getFirst(){
		return e;
	}
	
	public F getSecond(){
		return f;
	}

}
