/*
 * Declares a Proceso subclass that only forwards each of its four constructors to the superclass.
 */
package com.meltenix.bm.referencia;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;

public class PrReferenciaSin extends Proceso {
	
	public PrReferenciaSin() {
		super();
	}
	public PrReferenciaSin(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public PrReferenciaSin(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PrReferenciaSin(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Left empty, like actualizarEstado, so any call to these hooks has no effect in this class.
	 */
	public void actualizarUrlData() {
	}

	public void actualizarEstado() {
	}
}
