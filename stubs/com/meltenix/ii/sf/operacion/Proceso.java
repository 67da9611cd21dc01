package com.meltenix.ii.sf.operacion;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.util.Hashtable;

/**
 * Stand-in for the host framework's process: it keeps its estado, its navigation links (url data)
 * and the operations invoked and to execute, with their names, as the host sets them.
 */
public abstract class Proceso extends Context {

	private String estado;
	private Hashtable urlData = new Hashtable();
	private String nombreOperacionInvocada;
	private OpGestion operacionInvocada;
	private String nombreOperacionAEjecutar;
	private OpGestion operacionAEjecutar;

	public Proceso() {
		super();
	}

	public Proceso(String nombre) {
		super(nombre);
	}

	public Proceso(String nombre, Context padre) {
		super(nombre, padre);
	}

	public Proceso(String nombre, String padre) throws DSEObjectNotFoundException {
		super(nombre, padre);
	}

	public abstract void actualizarEstado();

	public abstract void actualizarUrlData();

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Hashtable getUrlData() {
		return urlData;
	}

	public void setUrlData(Hashtable urlData) {
		this.urlData = urlData;
	}

	public String getNombreOperacionInvocada() {
		return nombreOperacionInvocada;
	}

	public OpGestion getOperacionInvocada() {
		return operacionInvocada;
	}

	public void setOperacionInvocada(String nombre, OpGestion operacion) {
		nombreOperacionInvocada = nombre;
		operacionInvocada = operacion;
	}

	public String getNombreOperacionAEjecutar() {
		return nombreOperacionAEjecutar;
	}

	public OpGestion getOperacionAEjecutar() {
		return operacionAEjecutar;
	}

	public void setOperacionAEjecutar(String nombre, OpGestion operacion) {
		nombreOperacionAEjecutar = nombre;
		operacionAEjecutar = operacion;
	}
}
