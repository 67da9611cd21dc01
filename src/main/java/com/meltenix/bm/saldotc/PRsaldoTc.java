/*
 * Declares a Proceso subclass whose constructors only pass their arguments to Proceso and whose
 * two update methods have empty bodies.
 */
package com.meltenix.bm.saldotc;

import com.meltenix.ii.sf.operacion.Proceso;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;


public class PRsaldoTc extends Proceso {
	public PRsaldoTc() {
	}

	public PRsaldoTc(String anOperationName) throws IOException {
		super(anOperationName);
	}

	public PRsaldoTc(String anOperationName, Context aParentContext) throws IOException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	public PRsaldoTc(String anOperationName, String aParentContext) throws IOException, DSEObjectNotFoundException, DSEInvalidRequestException {
		super(anOperationName, aParentContext);
	}

	/**
	 * Has an empty body, so calling it changes nothing.
	 */
	public void actualizarUrlData() {
	}

	/**
	 * Also empty; no state is updated here.
	 */
	public void actualizarEstado() {
	}
}
