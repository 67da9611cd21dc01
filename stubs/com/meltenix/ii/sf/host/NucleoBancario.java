package com.meltenix.ii.sf.host;

import com.meltenix.ii.sf.base.BbvaNGException;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the bank's core system, which is not here: it runs each OM on its own customers,
 * accounts, cards, loans and bills, read from a text file (README tells its format) and changed in
 * memory. A refusal is thrown as a BbvaNGException with a code and a description.
 */
public final class NucleoBancario {

	private static NucleoBancario actual;

	private final Map<String, Cliente> clientes = new LinkedHashMap<>();
	private final Map<String, Producto> cuentas = new LinkedHashMap<>();
	private final Map<String, Producto> tarjetas = new LinkedHashMap<>();
	private final Map<String, Producto> prestamos = new LinkedHashMap<>();
	private final Map<String, Producto> facturas = new LinkedHashMap<>();
	private long contador = 1000;

	private static final class Cliente {
		String tipoDocumento;
		String documento;
		String clave;
	}

	private static final class Producto {
		String titular;
		String clave;
		BigDecimal importe;
		BigDecimal pagoMinimo;

		Producto(String titular, String importe) {
			this.titular = titular;
			this.importe = new BigDecimal(importe);
		}
	}

	/** The core system in use, loaded the first time from the file that bm.datos names. */
	public static synchronized NucleoBancario actual() throws IOException {
		if (actual == null)
			cargar(Paths.get(System.getProperty("bm.datos", "stubs/nucleo-bancario.txt")));
		return actual;
	}

	public static synchronized void cargar(Path archivo) throws IOException {
		NucleoBancario nucleo = new NucleoBancario();
		for (String linea : Files.readAllLines(archivo)) {
			String[] c = linea.trim().split("\\s+");
			if (c[0].isEmpty() || c[0].startsWith("#"))
				continue;
			switch (c[0]) {
			case "cliente":
				Cliente cliente = new Cliente();
				cliente.tipoDocumento = c[2];
				cliente.documento = rellenar(c[3], 15);
				cliente.clave = c[4];
				nucleo.clientes.put(c[1], cliente);
				break;
			case "cuenta":
				nucleo.cuentas.put(c[1], new Producto(c[2], c[3]));
				break;
			case "tarjeta":
				Producto tarjeta = new Producto(c[2], c[4]);
				tarjeta.clave = c[3].equals("-") ? null : c[3];
				tarjeta.pagoMinimo = new BigDecimal(c[5]);
				nucleo.tarjetas.put(c[1], tarjeta);
				break;
			case "prestamo":
				nucleo.prestamos.put(c[1], new Producto(c[2], c[3]));
				break;
			case "factura":
				nucleo.facturas.put(c[1] + ":" + rellenar(c[2], 24), new Producto(null, c[3]));
				break;
			default:
				throw new IOException("Linea no reconocida: " + linea);
			}
		}
		actual = nucleo;
	}

	/** Runs the OM of this name with its Entrada and fills its Salida. */
	public synchronized void ejecutar(String om, Map<String, Object> e, Map<String, Object> s) throws BbvaNGException {
		Producto cuenta;
		Producto tarjeta;
		Producto otro;
		BigDecimal importe;
		switch (om) {
		case "sign_on_om":
			s.put("BCODSEXO", signOn(e));
			break;
		case "validacion_om":
			s.put("RESPUESTA", cliente(e.get("BCODACCC")).clave.equals(e.get("BCODAUX1")) ? "0" : "1");
			break;
		case "valida_asunto_bm_om":
			// "T": a number as given, a card or a 20-digit account; "C": an account made 20-digit
			otro = "T".equals(e.get("BCODAUX1")) && String.valueOf(e.get("BCODACCC")).length() != 20
					? tarjeta(e.get("BCODACCC")) : cuenta(e.get("BCODACCC"));
			Cliente titular = clientes.get(otro.titular);
			s.put("VALIDACION", (titular.tipoDocumento + titular.documento).equals(e.get("BPALACCE")) ? "CNA0000" : "CNA0001");
			break;
		case "saldos_ctas_bm_om":
			s.put("SALDO-DISPONIBLE", cuenta(e, "BASUNPRO").importe);
			break;
		case "consulta_saldo_tc_bm_om":
			tarjeta = tarjeta(asunto(e, "BASUNPRO"));
			s.put("DISPONIB", tarjeta.importe);
			s.put("PAGO-MINIMO", tarjeta.pagoMinimo);
			break;
		case "pago_tc_bm_om":
			tarjeta = tarjeta(asunto(e, "BASUNPRO"));
			cuenta = cuenta(e, "BASUNASO");
			importe = importe(e);
			debitar(cuenta, importe);
			tarjeta.importe = tarjeta.importe.add(importe);
			tarjeta.pagoMinimo = tarjeta.pagoMinimo.subtract(importe).max(BigDecimal.ZERO);
			s.put("REFCARGO", ++contador);
			break;
		case "retorno_avancetarje_om":
			tarjeta = tarjeta(asunto(e, "BASUNPRO"));
			cuenta = cuenta(e, "BASUNASO");
			importe = importe(e);
			debitar(tarjeta, importe);
			cuenta.importe = cuenta.importe.add(importe);
			s.put("NUMAUTOR", ++contador);
			break;
		case "cambio_clave_cel_om":
			documento(e.get("BASUNASO"), e.get("BPAGINAC")).clave = (String) e.get("BCODAUX1");
			break;
		case "consulta_asuntos_asociados_bm_om":
			cuenta = cuenta(e, "BASUNPRO");
			int i = 0;
			for (Map.Entry<String, Producto> otra : cuentas.entrySet())
				if (i < 10 && otra.getValue() != cuenta && otra.getValue().titular.equals(cuenta.titular))
					s.put("ASUNTO" + i++, veinte(otra.getKey()));
			while (i < 10)
				s.put("ASUNTO" + i++, "");
			break;
		case "consulta_prestamos_propios_bm_om":
			s.put("TOTALPAP", prestamo(asunto(e, "BASUNASO")).importe);
			break;
		case "pago_prestamos_propios_bm_om":
			s.put("NUMMOVIM", pagar(e, prestamo(asunto(e, "BASUNASO"))));
			break;
		case "consulta_ref_bm_om":
			s.put("IMPORTE", factura(e).importe);
			break;
		case "pago_ref_bm_om":
			s.put("REFCARGO", pagar(e, factura(e)));
			break;
		case "cargo_cta_psp_bm_om":
			cuenta = cuenta(e, "BASUNPRO");
			debitar(cuenta, importe(e));
			s.put("REFCARGO", ++contador);
			break;
		default:
			throw new BbvaNGException("TRX0001", "TRANSACCION NO EXISTE");
		}
	}

	/** Debits the account in BASUNPRO by BIMPORTE and lowers the debt by it: a new movement number. */
	private Long pagar(Map<String, Object> e, Producto deuda) throws BbvaNGException {
		Producto cuenta = cuenta(e, "BASUNPRO");
		BigDecimal importe = importe(e);
		debitar(cuenta, importe);
		deuda.importe = deuda.importe.subtract(importe);
		return ++contador;
	}

	private String signOn(Map<String, Object> e) throws BbvaNGException {
		Cliente cliente = cliente(e.get("BCODACCC"));
		if ("N".equals(e.get("BINDAUX1")))
			return "Y";
		if (cliente != documento(e.get("BINDAUX1"), e.get("BPAGINAC")))
			throw new BbvaNGException("DOC0001", "DOCUMENTO NO CORRESPONDE AL CELULAR");
		if (!"T".equals(e.get("BINDAUX2")))
			return cliente.clave.equals(e.get("BCODAUX1")) ? "Y" : "N";
		Producto tarjeta = tarjeta(e.get("BCODAUX2"));
		if (clientes.get(tarjeta.titular) != cliente)
			throw new BbvaNGException("TAR0001", "TARJETA NO EXISTE");
		return tarjeta.clave == null ? "0" : tarjeta.clave.equals(e.get("BCODAUX1")) ? "Y" : "N";
	}

	private static String asunto(Map<String, Object> e, String campo) {
		return String.valueOf(e.get(campo)).substring(2);
	}

	private Cliente cliente(Object celular) throws BbvaNGException {
		Cliente cliente = clientes.get(celular);
		if (cliente == null)
			throw new BbvaNGException("CLI0001", "CLIENTE NO EXISTE");
		return cliente;
	}

	private Cliente documento(Object tipo, Object documento) throws BbvaNGException {
		for (Cliente cliente : clientes.values())
			if (cliente.tipoDocumento.equals(tipo) && cliente.documento.equals(documento))
				return cliente;
		throw new BbvaNGException("CLI0001", "CLIENTE NO EXISTE");
	}

	/** An account by its 11-digit number or by the 20-digit form built from it. */
	private Producto cuenta(Object numero) throws BbvaNGException {
		return buscar(cuentas, once(numero), "CTA0001", "CUENTA NO EXISTE");
	}

	private static String once(Object numero) {
		String n = String.valueOf(numero);
		return n.length() == 20 ? n.substring(5, 8) + n.substring(14) + n.substring(10, 12) : n;
	}

	/** The account after the type in this field, which must be CC for a product 01 and AH for a 02. */
	private Producto cuenta(Map<String, Object> e, String campo) throws BbvaNGException {
		String numero = once(asunto(e, campo));
		Producto cuenta = cuenta(numero);
		String tipo = String.valueOf(e.get(campo)).substring(0, 2);
		String producto = numero.substring(9);
		if (producto.equals("01") && !tipo.equals("CC") || producto.equals("02") && !tipo.equals("AH"))
			throw new BbvaNGException("CTA0002", "TIPO DE CUENTA NO CORRESPONDE");
		return cuenta;
	}

	private static String veinte(String n) {
		return "00130" + n.substring(0, 3) + "00" + n.substring(9) + "00" + n.substring(3, 9);
	}

	private Producto tarjeta(Object numero) throws BbvaNGException {
		return buscar(tarjetas, numero, "TAR0001", "TARJETA NO EXISTE");
	}

	private Producto prestamo(Object numero) throws BbvaNGException {
		return buscar(prestamos, numero, "PRE0001", "PRESTAMO NO EXISTE");
	}

	/** A bill by its agreement name and the reference in the last 24 digits of BPAGINAC. */
	private Producto factura(Map<String, Object> e) throws BbvaNGException {
		return buscar(facturas, e.get("BCODCTAA") + ":" + String.valueOf(e.get("BPAGINAC")).substring(26),
				"REF0001", "REFERENCIA NO EXISTE");
	}

	private static Producto buscar(Map<String, Producto> productos, Object clave, String codigo, String descripcion)
			throws BbvaNGException {
		Producto producto = productos.get(clave);
		if (producto == null)
			throw new BbvaNGException(codigo, descripcion);
		return producto;
	}

	private static BigDecimal importe(Map<String, Object> e) throws BbvaNGException {
		try {
			return new BigDecimal(String.valueOf(e.get("BIMPORTE")));
		} catch (NumberFormatException ex) {
			throw new BbvaNGException("IMP0001", "IMPORTE NO NUMERICO");
		}
	}

	private static void debitar(Producto producto, BigDecimal importe) throws BbvaNGException {
		if (producto.importe.compareTo(importe) < 0)
			throw new BbvaNGException("SAL0001", "SALDO INSUFICIENTE");
		producto.importe = producto.importe.subtract(importe);
	}

	private static String rellenar(String valor, int largo) {
		return "0".repeat(Math.max(0, largo - valor.length())) + valor;
	}
}
