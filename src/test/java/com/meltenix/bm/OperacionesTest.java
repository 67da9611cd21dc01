/*
 * Sends each mobile-banking job through PeticionBase.pedir, then reads balances back with saldo,
 * tarjeta and importe to check that money moved. Each test starts from the bank data that
 * PeticionBase loads before it. The asserted amounts are those starting values plus that test's
 * own changes only: 500000 in CUENTA, 1000000 available and 80000 minimum on TARJETA, and 1200000
 * owed on the loan.
 */
package com.meltenix.bm;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/** One short test a job, each a request to the servlet as the channel sends it. */
class OperacionesTest extends PeticionBase {

	static final String TARJETA = "4000123412341234";
	/**
	 * The 20-digit form of CUENTA, as ReglasTest.formatosDeCuenta checks. Tests send both forms to
	 * show that they reach the same account.
	 */
	static final String CUENTA20 = "00130001000100123456";
	/**
	 * Under the 13-digit rule that ReglasTest.formatosDeCuenta checks, 0011234567802 becomes
	 * 00130001000212345678, the loan of the test data.
	 */
	static final String PRESTAMO = "&AsuntoAsociado=0011234567802&num_Celular=3001234567";
	/**
	 * Pays 200000 from CUENTA to that loan. Replacing CUENTA with CUENTA20 changes only
	 * AsuntoPropio, since CUENTA appears nowhere else in this string.
	 */
	static final String PAGAR_PRESTAMO = "proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_realizar_op"
			+ "&accion=realizar&AsuntoPropio=" + CUENTA + PRESTAMO + DOC + "&Clave_Banca=1234&valor=200000";

	@Test
	void saldoDeCuenta() throws Exception {
		assertEquals(500000, saldo(CUENTA, "1234"));
		assertEquals(500000, saldo(CUENTA20, "1234"));
	}

	@Test
	void disponibleDeTarjeta() throws Exception {
		assertEquals(1000000, importe(tarjeta("saldo_tc_op", TARJETA, "5678").get("valor")));
	}

	@Test
	void pagoMinimoDeTarjeta() throws Exception {
		assertEquals(80000, importe(tarjeta("valor_ptc_op", TARJETA, "5678").get("valor")));
	}

	@Test
	void avanceDeTarjetaACuenta() throws Exception {
		// Moves 100000 from the card to CUENTA20. Clave_Banca is left open so that the same
		// request can be sent with the right PIN and then with a wrong one.
		String avance = "proceso=avance_bm_pr&operacion=avance_bm_op&accion=avance&Num_Celular=3001234567"
				+ "&Num_TarjetaAPagar=" + TARJETA + "&Cuenta_Destino=" + CUENTA20 + "&Valor=100000&Clave_Banca=";
		Map<String, String> respuesta = pedir(avance + "1234");
		assertNotNull(respuesta.get("num_Autorizacion"));
		assertEquals("1", respuesta.get("estado"));
		// 500000 + 100000 in the account, and 1000000 − 100000 left on the card.
		assertEquals(600000, saldo(CUENTA, "1234"));
		assertEquals(900000, importe(tarjeta("saldo_tc_op", TARJETA, "5678").get("valor")));

		// A wrong PIN gets no authorization number, and the account keeps 600000.
		respuesta = pedir(avance + "0000");
		assertEquals("PIN ERRADO", respuesta.get("mensajeRespuesta"));
		assertNull(respuesta.get("num_Autorizacion"));
		assertEquals(600000, saldo(CUENTA, "1234"));
	}

	@Test
	void cambioDeClaveYSignOnConLaNueva() throws Exception {
		Map<String, String> respuesta = pedir("proceso=cambio_clave_cel_pr&operacion=cambio_clave_cel_op&accion=cambio"
				+ "&Num_Celular=3001234567" + DOC + "&Clave_Banca=1234&Clave_Nueva=9999");
		assertEquals("CLAVE CAMBIADA CON EXITO", respuesta.get("mensajeRespuesta"));
		// The new PIN reads 500000, while the old one gets 0, the valor of a refused request.
		assertEquals(500000, saldo(CUENTA, "9999"));
		assertEquals(0, saldo(CUENTA, "1234"));
	}

	@Test
	void cargoParaProveedorDePagos() throws Exception {
		for (String cuenta : new String[] { CUENTA, CUENTA20 }) {
			Map<String, String> respuesta = pedir("proceso=cargo_cta_psp_pr&operacion=cargo_cta_psp_op&accion=cargo"
					+ "&Num_Cuenta=" + cuenta + DOC + "&Num_Celular=3001234567&Clave_Banca=1234&valor=20000"
					+ "&nombre_de_om=cargo_cta_psp_bm_om&Num_Factura=F1");
			assertEquals("Su pago Fue Exitoso", respuesta.get("mensajeRespuesta"));
			assertNotNull(respuesta.get("num_Autorizacion"));
		}
		// Both charges hit the one account, once by each number form: 500000 − 2 × 20000 = 460000.
		assertEquals(460000, saldo(CUENTA, "1234"));
	}

	@Test
	void cuentasAsociadas() throws Exception {
		Map<String, String> respuesta = pedir("proceso=consulta_asuntos_asociados_pr&operacion=consulta_asuntos_asociados_op"
				+ "&accion=consultar&Cuenta_Origen=" + CUENTA + DOC + "&Num_Celular=3001234567&Clave_Banca=1234");
		// The owner's other accounts are 00112345702 (product 02), shown as AHO with its 11-digit
		// number, and 00112345803 (product 03), shown as *** with its 20-digit form. CUENTA
		// itself, the other customer's account and the loan are left out, and the last item has no
		// separator.
		assertEquals("AHO,00112345702,***,00130001000300123458", respuesta.get("num_Referencia"));
	}

	@Test
	void pagoDeTarjetaDesdeCuenta() throws Exception {
		Map<String, String> respuesta = pedir("proceso=pago_tc_pr&operacion=pago_tc_op&accion=pago&Num_TarjetaAPagar="
				+ TARJETA + "&Num_Cuenta=00112345702" + DOC + "&Num_Celular=3001234567&Clave_Credito=5678"
				+ "&Clave_Banca=1234&valor=50000");
		assertEquals("Su pago Fue Exitoso", respuesta.get("mensajeRespuesta"));
		// 250000 − 50000 stays in the paying account. The minimum payment falls to 80000 − 50000 =
		// 30000, and the available amount rises to 1000000 + 50000.
		assertEquals(200000, saldo("00112345702", "1234"));
		assertEquals(30000, importe(tarjeta("valor_ptc_op", TARJETA, "5678").get("valor")));
		assertEquals(1050000, importe(tarjeta("saldo_tc_op", TARJETA, "5678").get("valor")));
	}

	@Test
	void consultaDePrestamo() throws Exception {
		Map<String, String> respuesta = pedir("proceso=consulta_prestamos_propios_pr"
				+ "&operacion=pago_prestamos_propios_consulta_op&accion=consultar" + PRESTAMO);
		assertEquals(1200000, importe(respuesta.get("ValorTotalCuota")));
		// 2 is the consultar step of the four-step payment process.
		assertEquals("2", respuesta.get("estadoProceso"));
	}

	@Test
	void pagoDePrestamo() throws Exception {
		// Both payments come from the same account: 500000 − 400000 = 100000 is left, and 1200000
		// − 400000 = 800000 is still owed.
		assertNotNull(pedir(PAGAR_PRESTAMO).get("num_Autorizacion"));
		assertNotNull(pedir(PAGAR_PRESTAMO.replace(CUENTA, CUENTA20)).get("num_Autorizacion"));
		assertEquals(100000, saldo(CUENTA, "1234"));
		assertEquals(800000, importe(pedir("proceso=consulta_prestamos_propios_pr"
				+ "&operacion=pago_prestamos_propios_consulta_op&accion=consultar" + PRESTAMO).get("ValorTotalCuota")));
	}

	@Test
	void procesoDePagoDePrestamoEnSusCuatroPasos() throws Exception {
		// The steps run ctasord 1, consultar 2, confirmar 3 and realizar 0. Each url.continuar
		// names the next step's operacion and accion, and after realizar there is only url.otro,
		// back to ctasord.
		String proceso = "proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_";
		Map<String, String> paso = pedir(proceso + "ctasord_op&accion=ctasord");
		assertEquals("1", paso.get("estadoProceso"));
		assertEquals("OperacionCBTFServlet?" + proceso + "consulta_op&accion=consultar", paso.get("url.continuar"));
		paso = pedir(proceso + "consulta_op&accion=consultar" + PRESTAMO);
		assertEquals("2", paso.get("estadoProceso"));
		assertEquals("OperacionCBTFServlet?" + proceso + "confirmacion_op&accion=confirmar", paso.get("url.continuar"));
		paso = pedir(proceso + "confirmacion_op&accion=confirmar");
		assertEquals("3", paso.get("estadoProceso"));
		assertEquals("OperacionCBTFServlet?" + proceso + "realizar_op&accion=realizar", paso.get("url.continuar"));
		// Help at confirmation offers only url.confirmacionOper, a way back to volver, and volver
		// then points on to realizar again.
		paso = pedir(proceso + "confirmacion_op&accion=ayuda");
		assertEquals("OperacionCBTFServlet?" + proceso + "confirmacion_op&accion=volver", paso.get("url.confirmacionOper"));
		assertNull(paso.get("url.continuar"));
		paso = pedir(proceso + "confirmacion_op&accion=volver");
		assertEquals("OperacionCBTFServlet?" + proceso + "realizar_op&accion=realizar", paso.get("url.continuar"));
		paso = pedir(PAGAR_PRESTAMO);
		assertEquals("0", paso.get("estadoProceso"));
		assertEquals("OperacionCBTFServlet?" + proceso + "ctasord_op&accion=ctasord", paso.get("url.otro"));
		assertNull(paso.get("url.continuar"));
	}

	@Test
	void importeDeFactura() throws Exception {
		Map<String, String> respuesta = pedir("proceso=referencia_pr&operacion=referencia_op&accion=saldo"
				+ "&num_Celular=3001234567&Cod_Servicio=SRV0012345XY&nom_Convenio=AGUAS&num_Factura=987654");
		assertEquals(45000, importe(respuesta.get("valor")));
		assertEquals("012345", respuesta.get("cod_Convenio"));
	}

	@Test
	void pagoDeFacturaConClave() throws Exception {
		assertPagoDeFactura("proceso=pago_servicio_pr&operacion=pago_servicio_op&accion=pago&clave=1234");
	}

	@Test
	void pagoDeFacturaSinClave() throws Exception {
		assertPagoDeFactura("proceso=referencia_sin_pr&operacion=referencia_sin_op&accion=pago");
	}

	private void assertPagoDeFactura(String peticion) throws Exception {
		for (String cuenta : new String[] { CUENTA, CUENTA20 }) {
			Map<String, String> respuesta = pedir(peticion + "&num_Cuenta=" + cuenta + DOC + "&num_Celular=3001234567"
					+ "&cod_Convenio=012345&nom_Convenio=AGUAS&num_Referencia=987654&cuotas=1&valor=22500");
			assertEquals("00", respuesta.get("codigo_Respuesta"));
			assertNotNull(respuesta.get("num_Autorizacion"));
		}
		// 500000 − 2 × 22500 = 455000 is left, and the bill now reads 45000 − 45000 = 0.
		assertEquals(455000, saldo(CUENTA, "1234"));
		assertEquals(0, importe(pedir("proceso=referencia_pr&operacion=referencia_op&accion=saldo&num_Celular=3001234567"
				+ "&Cod_Servicio=SRV0012345XY&nom_Convenio=AGUAS&num_Factura=987654").get("valor")));
	}
}
