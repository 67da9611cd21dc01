package com.meltenix.ii.sf.operacion;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.base.BbvaNGException;
import com.meltenix.ii.sf.host.NucleoBancario;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's host transaction (OM): its data collection holds Entrada,
 * Salida and OMComun; executeTx hands its name and Entrada to the bank's core system.
 */
public class OmGestion extends Context {

	{
		getElementos().put("Entrada", new HashMap<String, Object>());
		getElementos().put("Salida", new HashMap<String, Object>());
		getElementos().put("OMComun", new HashMap<String, Object>());
	}

	public OmGestion() {
		super();
	}

	public OmGestion(String nombre) {
		super(nombre);
	}

	public OmGestion(String nombre, Context padre) {
		super(nombre, padre);
	}

	public OmGestion(String nombre, String padre) throws DSEObjectNotFoundException {
		super(nombre, padre);
	}

	public void execute() throws Exception {
		executeTx();
	}

	/** Runs the transaction; a refusal fills OMComun.CodigoError and DescripcionError. */
	@SuppressWarnings("unchecked")
	public void executeTx() throws Exception {
		try {
			NucleoBancario.actual().ejecutar(getNombre(), (Map<String, Object>) getElementos().get("Entrada"),
					(Map<String, Object>) getElementos().get("Salida"));
		} catch (BbvaNGException e) {
			setValueAt("OMComun.CodigoError", e.getCodigo());
			setValueAt("OMComun.DescripcionError", e.getDescripcion());
			throw e;
		}
	}

	public BbvaARQException ManejarExcepcion(int tipoLog, Exception e, OmGestion om, String proyecto,
			String idTransaccion) {
		return OpGestion.manejar(tipoLog, e, om.getNombre());
	}
}
