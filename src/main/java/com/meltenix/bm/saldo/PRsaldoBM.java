/*
 * Declares a Proceso subclass whose constructors only forward to the superclass; its
 * actualizarEstado and actualizarUrlData overrides have empty bodies, so calls to them do nothing
 * in this class.
 */
package com.meltenix.bm.saldo;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;

public class PRsaldoBM extends Proceso {
	
	public PRsaldoBM() {
		super();
	}
	public PRsaldoBM(String anOperationName) throws java.io.IOException {
		super(anOperationName);
	}
	public PRsaldoBM(String anOperationName, Context aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}
	public PRsaldoBM(String anOperationName, String aParentContext) throws java.io.IOException, com.ibm.dse.base.DSEObjectNotFoundException, com.ibm.dse.base.DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	@Override
	public void actualizarEstado() {
	}

	@Override
	public void actualizarUrlData() {
	}

}
