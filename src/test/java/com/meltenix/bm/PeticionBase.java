/*
 * Runs the servlet in-process on a name=value request string and turns its name=value answer lines
 * into a map, with helpers for the account and card queries that tests repeat. Before each test it
 * writes fresh bank data to a temporary file, loads it into NucleoBancario and builds a new
 * servlet, so no test sees another test's changes.
 */
package com.meltenix.bm;

import com.meltenix.ii.sf.host.NucleoBancario;
import com.meltenix.ii.sf.servlet.OperacionCBTFServlet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Requests to the host's servlet, as the channel sends them, against bank data of the tests' own. */
abstract class PeticionBase {

	static final String DOC = "&Num_Documento=12345678&Tipo_Documento=C";
	static final String CUENTA = "00112345601";

	private OperacionCBTFServlet servlet;

	@BeforeEach
	void cargarBanco(@TempDir Path carpeta) throws Exception {
		Path datos = carpeta.resolve("banco.txt");
		// Fields by kind: cliente takes phone, document type, document and PIN. cuenta takes
		// number, owner's phone and balance. tarjeta takes number, owner, PIN (- for none),
		// available amount and minimum payment. prestamo takes number, owner and amount owed.
		// factura takes agreement, reference and amount.
		Files.writeString(datos, String.join("\n",
				"cliente 3001234567 C 12345678 1234",
				"cliente 3109876543 C 87654321 4321",
				"cuenta 00112345601 3001234567 500000",
				"cuenta 00298765401 3109876543 100000",
				"cuenta 00112345702 3001234567 250000",
				"cuenta 00112345803 3001234567 10",
				"tarjeta 4000123412341234 3001234567 5678 1000000 80000",
				"tarjeta 4000555566667777 3001234567 - 300000 20000",
				"prestamo 00130001000212345678 3001234567 1200000",
				"factura AGUAS 987654 45000"));
		NucleoBancario.cargar(datos);
		servlet = new OperacionCBTFServlet();
	}

	/** Sends "proceso=…&operacion=…&accion=…&field=value…" and reads the answer's lines. */
	Map<String, String> pedir(String consulta) throws Exception {
		Map<String, String> parametros = new LinkedHashMap<>();
		for (String par : consulta.split("&"))
			parametros.put(par.split("=", 2)[0], par.split("=", 2)[1]);
		// A name missing from the answer reads as null.
		Map<String, String> respuesta = new HashMap<>();
		for (String linea : servlet.procesar(parametros).split("\n"))
			respuesta.put(linea.split("=", 2)[0], linea.split("=", 2)[1]);
		return respuesta;
	}

	Map<String, String> consultarSaldo(String cuenta, String clave) throws Exception {
		return pedir("proceso=saldo_bm_pr&operacion=saldo_bm_op&accion=saldo&num_Cuenta=" + cuenta + DOC
				+ "&num_Celular=3001234567&Clave_Banca=" + clave + "&Cod_Transaccion=SAL&Num_Transaccion=1");
	}

	long saldo(String cuenta, String clave) throws Exception {
		return importe(consultarSaldo(cuenta, clave).get("valor"));
	}

	Map<String, String> tarjeta(String operacion, String tarjeta, String clave) throws Exception {
		return pedir("proceso=saldo_tc_pr&operacion=" + operacion + "&accion=saldo&Num_Tarjeta=" + tarjeta + DOC
				+ "&Num_Celular=3001234567&Clave_Banca=" + clave + "&Cod_Transaccion=STC&Num_Transaccion=1");
	}

	static long importe(String valor) {
		// A null valor or one with a nonzero fraction throws: 45000.00 gives 45000, while 12.5
		// throws.
		return new BigDecimal(valor).longValueExact();
	}
}
