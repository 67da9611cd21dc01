package com.meltenix.ii.sf.servlet;

import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEObjectNotFoundException;
import com.meltenix.ii.sf.base.Configuracion;
import com.meltenix.ii.sf.host.NucleoBancario;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.meltenix.ii.sf.operacion.Proceso;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the host framework's servlet OperacionCBTFServlet, which is not here: it answers GET
 * requests on /OperacionCBTFServlet on the loopback address (port from bm.puerto, 8080 by default).
 * It keeps each process by name, creates the requested operation with the request's fields in its
 * context, calls the business method that operaciones.properties names for its action, lets the
 * process update its estado and links, and answers text lines name=value.
 */
public class OperacionCBTFServlet {

	private final Map<String, Proceso> procesos = new HashMap<>();

	public static void main(String[] args) throws IOException {
		NucleoBancario.actual();
		int puerto = Integer.getInteger("bm.puerto", 8080);
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/OperacionCBTFServlet", new OperacionCBTFServlet()::atender);
		servidor.start();
		System.out.println("Atendiendo en http://127.0.0.1:" + puerto + "/OperacionCBTFServlet");
	}

	private void atender(HttpExchange intercambio) throws IOException {
		Map<String, String> parametros = new LinkedHashMap<>();
		String consulta = intercambio.getRequestURI().getRawQuery();
		for (String par : consulta == null ? new String[0] : consulta.split("&")) {
			String[] nombreValor = par.split("=", 2);
			parametros.put(URLDecoder.decode(nombreValor[0], StandardCharsets.UTF_8),
					URLDecoder.decode(nombreValor.length > 1 ? nombreValor[1] : "", StandardCharsets.UTF_8));
		}
		int estado = 200;
		String respuesta;
		try {
			respuesta = procesar(parametros);
		} catch (Exception e) {
			estado = 500;
			respuesta = e.getMessage() + "\n";
		}
		byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
		intercambio.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		intercambio.sendResponseHeaders(estado, cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	/** Runs one request, given its parameters, and answers its text lines. */
	public String procesar(Map<String, String> parametros) throws Exception {
		String nombreProceso = parametros.get("proceso");
		String nombreOperacion = parametros.get("operacion");
		String claseOperacion = Configuracion.get("operacion." + nombreOperacion);
		String metodo = Configuracion.get("accion." + nombreOperacion + "." + parametros.get("accion"));
		Proceso proceso = procesos.get(nombreProceso);
		if (proceso == null) {
			String claseProceso = Configuracion.get("proceso." + nombreProceso);
			if (claseProceso == null)
				throw new DSEObjectNotFoundException("Proceso desconocido: " + nombreProceso);
			proceso = (Proceso) Class.forName(claseProceso).getConstructor(String.class).newInstance(nombreProceso);
			procesos.put(nombreProceso, proceso);
		}
		if (claseOperacion == null || metodo == null)
			throw new DSEObjectNotFoundException("Operacion o accion desconocida: " + nombreOperacion + " "
					+ parametros.get("accion"));
		OpGestion operacion = (OpGestion) Class.forName(claseOperacion).getConstructor(String.class, Context.class)
				.newInstance(nombreOperacion, proceso);
		parametros.forEach((nombre, valor) -> {
			if (!nombre.equals("proceso") && !nombre.equals("operacion") && !nombre.equals("accion"))
				operacion.getElementos().put(nombre, valor);
		});
		if (metodo.isEmpty())
			operacion.setEstado(Objects.toString(
					Configuracion.get("estado." + nombreOperacion + "." + parametros.get("accion")), "1"));
		else
			try {
				operacion.getClass().getMethod(metodo).invoke(operacion);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		proceso.setOperacionInvocada(nombreOperacion, operacion);
		proceso.setOperacionAEjecutar(nombreOperacion, operacion);
		proceso.actualizarEstado();
		proceso.actualizarUrlData();

		StringBuilder respuesta = new StringBuilder();
		new TreeMap<>(operacion.getElementos()).forEach((nombre, valor) -> {
			if (!(valor instanceof Map))
				respuesta.append(nombre).append('=').append(valor).append('\n');
		});
		respuesta.append("estado=").append(Objects.toString(operacion.getEstado(), "")).append('\n');
		respuesta.append("estadoProceso=").append(Objects.toString(proceso.getEstado(), "")).append('\n');
		new TreeMap<Object, Object>(proceso.getUrlData()).forEach(
				(nombre, enlace) -> respuesta.append("url.").append(nombre).append('=').append(enlace).append('\n'));
		return respuesta.toString();
	}
}
