/*
 * Checks the number formats that the operations build and the ways a request fails: wrong or
 * missing PINs, products that are not the customer's, refusals from the core system and bad input.
 * Most refusal tests read the balance afterwards to show that nothing was debited.
 */
package com.meltenix.bm;

import com.meltenix.bm.consAsuntosAsociados.OPConsultaAsuntosAsociados;
import com.meltenix.bm.prest.OPConsultaPrestamosPropios;
import com.meltenix.bm.prest.OPPagoPrestamosPropios;
import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** The rules and error paths that the operations rest on. */
class ReglasTest extends PeticionBase {

	@Test
	void formatosDeCuenta() {
		assertEquals("00130001000100123456", new FormateoCuenta().obtenerCuenta20(CUENTA));
		OPPagoPrestamosPropios pago = new OPPagoPrestamosPropios();
		// The three formatters agree by length. 18 digits give the first 8, then 00, then the last
		// 10. 14 digits give 0013, the first 4, 00, then the last 10. 13 digits give 0013, 0, the
		// first 3, 00, the last 2, then the middle 8. 12 digits give the empty string.
		for (UnaryOperator<String> formato : List.<UnaryOperator<String>>of(
				new OPConsultaPrestamosPropios()::obtenerCuenta20, pago::obtenerCuenta20, pago::obtenerFmtCuenta)) {
			assertEquals("12345678009012345678", formato.apply("123456789012345678"));
			assertEquals("00131234005678901234", formato.apply("12345678901234"));
			assertEquals("00130123002345678901", formato.apply("1234567890123"));
			assertEquals("", formato.apply("123456789012"));
		}
	}

	@Test
	void formatoDeAsuntoAsociado() {
		OPConsultaAsuntosAsociados consulta = new OPConsultaAsuntosAsociados();
		// Digits 10 and 11 pick the kind. 01 gives CTE and 02 gives AHO, each with the 11-digit
		// number (here 001 + 123456 + 02). Any other pair gives *** with all 20 digits. The
		// separator is appended, and 19 digits or null give the empty string.
		assertEquals("AHO,00112345602,", consulta.formatearAsunto("00130001000200123456", ","));
		assertEquals("CTE,00112345601", consulta.formatearAsunto("00130001000100123456", ""));
		assertEquals("***,00130001000900123456,", consulta.formatearAsunto("00130001000900123456", ","));
		assertEquals("", consulta.formatearAsunto("0013000100010012345", ","));
		assertEquals("", consulta.formatearAsunto(null, ","));
	}

	@Test
	void asuntoNoPropio() throws Exception {
		// another customer's account, then one that the core system does not know
		for (String cuenta : List.of("00298765401", "99999999901")) {
			Map<String, String> respuesta = consultarSaldo(cuenta, "1234");
			assertEquals("Asunto no Propio", respuesta.get("mensajeRespuesta"));
			assertEquals("0", respuesta.get("valor"));
		}
	}

	@Test
	void clavesErradas() throws Exception {
		assertEquals("PIN ERRADO", consultarSaldo(CUENTA, "0000").get("mensajeRespuesta"));
		// The second card has no PIN in the data, so 5678 gets this message.
		assertEquals("TARJETA NO TIENE PIN ASIGNADO",
				tarjeta("saldo_tc_op", "4000555566667777", "5678").get("mensajeRespuesta"));
		assertEquals("PIN TC ERRADO", tarjeta("valor_ptc_op", "4000123412341234", "0000").get("mensajeRespuesta"));
		// The card PIN is right but the banking PIN is wrong, and CUENTA keeps 500000.
		Map<String, String> pago = pedir("proceso=pago_tc_pr&operacion=pago_tc_op&accion=pago"
				+ "&Num_TarjetaAPagar=4000123412341234&Num_Cuenta=" + CUENTA + DOC + "&Num_Celular=3001234567"
				+ "&Clave_Credito=5678&Clave_Banca=0000&valor=50000");
		assertEquals("PIN BANCA MOVIL ERRADO", pago.get("mensajeRespuesta"));
		assertEquals(500000, saldo(CUENTA, "1234"));
	}

	@Test
	void rechazoDelNucleoBancarioDejaElSaldo() throws Exception {
		Map<String, String> respuesta = pedir("proceso=cargo_cta_psp_pr&operacion=cargo_cta_psp_op&accion=cargo"
				+ "&Num_Cuenta=00112345803" + DOC + "&Num_Celular=3001234567&Clave_Banca=1234&valor=20"
				+ "&nombre_de_om=cargo_cta_psp_bm_om");
		// 00112345803 holds only 10, so a charge of 20 is refused. The message is the core
		// system's code and description, and the balance stays 10.
		assertEquals("SAL0001: SALDO INSUFICIENTE", respuesta.get("mensajeRespuesta"));
		assertEquals("01", respuesta.get("codigo_Respuesta"));
		assertEquals("0", respuesta.get("valor"));
		assertEquals(10, saldo("00112345803", "1234"));
	}

	@Test
	void claveNuevaIgualALaActual() throws Exception {
		Map<String, String> respuesta = pedir("proceso=cambio_clave_cel_pr&operacion=cambio_clave_cel_op"
				+ "&accion=cambio&Num_Celular=3001234567" + DOC + "&Clave_Banca=1234&Clave_Nueva=1234");
		assertEquals("CLAVE ACTUAL NO DEBE SER IGUAL A NUEVA CLAVE", respuesta.get("mensajeRespuesta"));
	}

	@Test
	void errorEnConsultaDePrestamoDejaElEstadoDelProceso() throws Exception {
		String proceso = "proceso=pago_prestamos_propios_pr&operacion=pago_prestamos_propios_";
		assertEquals("1", pedir(proceso + "ctasord_op&accion=ctasord").get("estadoProceso"));
		// 12 digits format to the empty string, so no loan matches. estadoProceso stays at 1, the
		// ctasord step.
		Map<String, String> respuesta = pedir(proceso + "consulta_op&accion=consultar"
				+ "&num_Celular=3001234567&AsuntoAsociado=123456789012");
		assertEquals("ERROR", respuesta.get("estado"));
		assertEquals("1", respuesta.get("estadoProceso"));
		assertEquals("PRE0001: PRESTAMO NO EXISTE", respuesta.get("mensajeRespuesta"));
		assertEquals("0", respuesta.get("ValorTotalCuota"));
	}

	@Test
	void valorNoNumericoEnPagoDeFactura() throws Exception {
		// A non-numeric valor comes out of procesar as an exception rather than as an answer, and
		// CUENTA keeps its balance.
		assertThrows(BbvaARQException.class, () -> pedir("proceso=pago_servicio_pr&operacion=pago_servicio_op"
				+ "&accion=pago&clave=1234&num_Cuenta=" + CUENTA + DOC + "&num_Celular=3001234567"
				+ "&cod_Convenio=012345&nom_Convenio=AGUAS&num_Referencia=987654&cuotas=1&valor=diez"));
		assertEquals(500000, saldo(CUENTA, "1234"));
	}
}
