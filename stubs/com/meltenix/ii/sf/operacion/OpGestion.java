package com.meltenix.ii.sf.operacion;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.ibm.dse.base.Trace;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.Configuracion;

/**
 * Stand-in for the host framework's operation. Its context holds the request's fields and, under
 * "name-data", the data collection of each OM that it creates; it keeps the estado it ends in.
 */
public class OpGestion extends Context {

	protected OmGestion om;
	private String estado;

	public OpGestion() {
		super();
	}

	public OpGestion(String nombre) {
		super(nombre);
	}

	public OpGestion(String nombre, Context padre) {
		super(nombre, padre);
	}

	public OpGestion(String nombre, String padre) throws DSEObjectNotFoundException {
		super(nombre, padre);
	}

	/** Creates the OM registered under this name and puts its data collection in this context. */
	public OmGestion creaOM(String nombre) throws Exception {
		String clase = Configuracion.get("om." + nombre);
		if (clase == null)
			throw new DSEObjectNotFoundException(nombre);
		OmGestion nueva = (OmGestion) Class.forName(clase).getConstructor(String.class).newInstance(nombre);
		getElementos().put(nombre + "-data", nueva.getElementos());
		return nueva;
	}

	public void ejecutarOM(OmGestion om) throws Exception {
		om.execute();
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public BbvaARQException ManejarExcepcion(int tipoLog, String codigoOperacion, String canal, String cotizacion,
			Exception e, String jsp, OpGestion operacion, String proyecto, String idTransaccion) {
		return manejar(tipoLog, e, operacion.getNombre());
	}

	/** Traces the exception with its log type and the operation's name, as a BbvaARQException. */
	static BbvaARQException manejar(int tipoLog, Exception e, String nombre) {
		Trace.trace(tipoLog, nombre + ": " + e);
		return e instanceof BbvaARQException ? (BbvaARQException) e : new BbvaARQException(e);
	}
}
