/*
 * Pairs a FunctionDef with a list of string argument values and renders them as a signature such
 * as name(a,b). parseInto goes the other way: it parses a signature through FunctionDef.parse and
 * moves the parsed parameter values into the arguments. It then puts placeholder names in the
 * definition. equals compares the definition and each argument in order. copy clones the
 * definition but puts the same argument references into a new list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FunctionCall {

	private FunctionDef product;
	private List arguments;

	/**
	 * The arguments list is created only when the definition has a parameter list; otherwise it
	 * stays null until setArguments, and addArgument or clearArguments would fail on it.
	 */
	public FunctionCall(FunctionDef field) {
		this.product = field;
		if (this.product != null && this.product.getParameters() != null) {
			// The parameter count only sets the capacity; the list starts empty.
			this.arguments = new ArrayList(this.product.getParameters().size());
		}
	}


	public void setProduct(FunctionDef product) {
		this.product = product;
	}

	public FunctionDef getProduct() {
		return product;
	}

	public List getArguments() {
		return arguments;
	}

	public void setArguments(List vResult) {
		this.arguments = vResult;
	}
	
	public void addArgument(String argValue) {
		arguments.add(argValue);
	}

	public void clearArguments() {
		arguments.clear();
	}

	public String buildSignature() {
		StringBuilder result = new StringBuilder();
		// A null definition or a null name gives an empty name, so an empty call renders as "()".
		result.append(this.product == null ? "" : this.product.getName() == null ? "" : this.product.getName());
		
		result.append('(');
		if (this.arguments != null) {
			for (int i = 0; i < arguments.size(); i++) {
				if (i != 0) {
					result.append(',');
				}
				// Null and empty arguments both print as '' so their position stays visible: ["a",
				// "", null] under name f gives f(a,'','').
				result.append(this.arguments.get(i) == null ? "''" : ((String)this.arguments.get(i)).length() == 0 ? "''" : (String)this.arguments.get(i));
			}
		}
		result.append(')');

		return result.toString();
	}

	public Object copy() {
		FunctionDef newField = null;
		if (this.product != null) {
			newField = (FunctionDef) this.product.clone();
		}
		List newArguments = null;
		if (this.arguments != null) {
			newArguments = new ArrayList(this.arguments.size());
			for (int i = 0; i < this.arguments.size(); i++) {
				newArguments.add(this.arguments.get(i));
			}
		}
		// The constructor sizes a list from the cloned definition, but setArguments then replaces
		// it, with null when the source had no arguments.
		FunctionCall result = new FunctionCall(newField);
		result.setArguments(newArguments);

		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;

		if(!(obj instanceof FunctionCall))
			return false;

		FunctionCall c = (FunctionCall) obj;
		if(this.product == null) {
			if(c.getProduct() != null)
				return false;
		}
		else if(!this.product.equals(c.getProduct()))
			return false;

		if(this.arguments == null) {
			if(c.getArguments() != null)
				return false;
		}
		else {
			if(c.getArguments() == null)
				return false;
			if(this.arguments.size() != c.getArguments().size())
				return false;

			for(int i = 0; i < this.arguments.size(); i++) {
				if(this.arguments.get(i) == null) {
					if(c.getArguments().get(i) != null)
						return false;
				}
				else if(!((String)(this.arguments.get(i))).equals(c.getArguments().get(i)))
					return false;
			}
		}

		return true;

	}


	@Override
	public String toString() {
		return buildSignature();
	}


	
	/**
	 * Costruisce una istanza di FunctionCall a partire da una stringa che rappresenta la signature
	 * della funzione
	 */
	public static void parseInto(String signature, FunctionCall result) {
		FunctionDef product = new FunctionDef();
		FunctionDef.parse(signature, product);
		result.setProduct(product);

		// Arguments are replaced only when parameters were parsed; with none, the result keeps
		// whatever arguments it had before.
		if (product.getParameters() != null && !product.getParameters().isEmpty()) {
			List arguments = new ArrayList();
			for (int i = 0; i < product.getParameters().size(); i++) {
				arguments.add(product.getParameters().get(i));
			}
			result.setArguments(arguments);
		}

		// the definition keeps placeholder names in place of the parsed values
		if(product.getParameters() != null){
			// The values were copied into a separate list first, so overwriting them here does not
			// touch the arguments: parameters parsed as [x, y] leave arguments [x, y] and
			// definition parameters [arg0, arg1].
			for (int i = 0; i < product.getParameters().size(); i++) {
				product.getParameters().set(i, "arg"+i);				
			}
		}
	}


}
