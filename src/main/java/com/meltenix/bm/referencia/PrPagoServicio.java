/*
 * Declares a Proceso subclass whose four constructors only forward to the superclass, adding no
 * state of its own.
 */
package com.meltenix.bm.referencia;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;

public class PrPagoServicio extends Proceso {
	
	public PrPagoServicio() {
		super();
	}
	public PrPagoServicio(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public PrPagoServicio(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PrPagoServicio(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	
	/**
	 * Both hooks here have empty bodies, so calling either one does nothing in this class.
	 */
	public void actualizarUrlData() {
	}

	public void actualizarEstado() {
	}
}
