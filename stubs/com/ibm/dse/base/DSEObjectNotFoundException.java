package com.ibm.dse.base;

/**
 * Stand-in for the host framework's exception: a name or collection that a context does not hold.
 */
public class DSEObjectNotFoundException extends Exception {

	public DSEObjectNotFoundException(String nombre) {
		super(nombre);
	}
}
