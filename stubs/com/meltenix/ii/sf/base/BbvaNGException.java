package com.meltenix.ii.sf.base;

/**
 * Stand-in for the host framework's business error: the bank's core system refused a transaction
 * with a code and a description.
 */
public class BbvaNGException extends Exception {

	private final String codigo;
	private final String descripcion;

	public BbvaNGException(String codigo, String descripcion) {
		super(codigo + ": " + descripcion);
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
