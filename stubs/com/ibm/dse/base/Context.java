package com.ibm.dse.base;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host framework's context: named values and nested collections (maps), reached
 * by a dotted path such as "sign_on_om-data.Salida.BCODSEXO". A name that this context does not
 * hold is looked up in its parent context. Contexts created with a name can be found by it.
 */
public class Context {

	private static final Map<String, Context> NOMBRADOS = new ConcurrentHashMap<>();

	private final Map<String, Object> elementos = new HashMap<>();
	private final String nombre;
	private final Context padre;

	public Context() {
		this(null, (Context) null);
	}

	public Context(String nombre) {
		this(nombre, (Context) null);
	}

	public Context(String nombre, Context padre) {
		this.nombre = nombre;
		this.padre = padre;
		if (nombre != null)
			NOMBRADOS.put(nombre, this);
	}

	public Context(String nombre, String padre) throws DSEObjectNotFoundException {
		this(nombre, buscar(padre));
	}

	private static Context buscar(String nombre) throws DSEObjectNotFoundException {
		Context contexto = nombre == null ? null : NOMBRADOS.get(nombre);
		if (contexto == null)
			throw new DSEObjectNotFoundException(nombre);
		return contexto;
	}

	public String getNombre() {
		return nombre;
	}

	/** The values that this context holds itself, without those of its parent. */
	public Map<String, Object> getElementos() {
		return elementos;
	}

	public Object getValueAt(String ruta) throws DSEObjectNotFoundException {
		String[] partes = ruta.split("\\.");
		if (padre != null && !elementos.containsKey(partes[0]))
			return padre.getValueAt(ruta);
		return coleccion(partes, ruta).get(partes[partes.length - 1]);
	}

	public void setValueAt(String ruta, Object valor) throws DSEObjectNotFoundException {
		String[] partes = ruta.split("\\.");
		if (padre != null && partes.length > 1 && !elementos.containsKey(partes[0]))
			padre.setValueAt(ruta, valor);
		else
			coleccion(partes, ruta).put(partes[partes.length - 1], valor);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> coleccion(String[] partes, String ruta) throws DSEObjectNotFoundException {
		Map<String, Object> coleccion = elementos;
		for (int i = 0; i < partes.length - 1; i++) {
			Object siguiente = coleccion.get(partes[i]);
			if (!(siguiente instanceof Map))
				throw new DSEObjectNotFoundException(ruta);
			coleccion = (Map<String, Object>) siguiente;
		}
		return coleccion;
	}
}
