/*
 * Declares a Proceso subclass whose constructors just pass their arguments to the superclass and
 * keep no fields.
 */
package com.meltenix.bm.referencia;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;

public class PrReferencia extends Proceso {
	
	public PrReferencia() {
		super();
	}
	public PrReferencia(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public PrReferencia(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PrReferencia(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Empty override, as is actualizarEstado below, so neither hook changes anything when called.
	 */
	public void actualizarUrlData() {
	}

	public void actualizarEstado() {
	}
}
