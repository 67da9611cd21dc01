/*
 * Pays a loan instalment from the caller's own account through a chain of OM calls. The chain
 * validates the account against the identity document, signs on with mobile number and banking
 * key, consults the amount due, and then posts the payment. If a step fails, the context gets
 * mensajeRespuesta, codigo_Respuesta 01 and a zero valor, and the method returns early. These
 * early exits set state "1", the same state as success. Unexpected exceptions go through
 * ManejarExcepcion and are rethrown.
 */
package com.meltenix.bm.prest;

import com.meltenix.bm.saldo.FormateoCuenta;
import com.meltenix.ii.sf.base.BbvaARQException;
import com.meltenix.ii.sf.operacion.OpGestion;
import com.ibm.dse.base.Context;
import com.ibm.dse.base.DSEInvalidRequestException;
import com.ibm.dse.base.DSEObjectNotFoundException;

import java.io.IOException;
import java.util.GregorianCalendar;


public class OPPagoPrestamosPropios extends OpGestion {

	public OPPagoPrestamosPropios() {
          super();
	}

	public OPPagoPrestamosPropios(String anOperationName) throws IOException {
          super(anOperationName);
	}

	public OPPagoPrestamosPropios(String anOperationName,Context aParentContext) throws IOException,DSEInvalidRequestException {
		super(anOperationName,aParentContext);  
	}
	
	public OPPagoPrestamosPropios(String anOperationName,String aParentContext) throws IOException,DSEObjectNotFoundException,DSEInvalidRequestException {
			super(anOperationName,aParentContext); 
	}

    public void realizarPagoPrestamo() throws Exception {		
		
		try{
		// Num_Documento is left-padded with zeros to 15 characters and prefixed with
		// Tipo_Documento. For example, type "C" with "12345" gives numId 10 and
		// "C000000000012345". A document longer than 15 characters makes the index negative and
		// throws, which lands in the outer catch.
		String numeroId2 = "000000000000000";
		String tip = "T";
		String numeroId = (String)getValueAt("Num_Documento");
		int numId=numeroId.length();
		numId=15-numId;
		numeroId2 = numeroId2.substring(0,numId) + numeroId;
		numeroId2 = (String)getValueAt("Tipo_Documento") + numeroId2;
		String producto = (String)getValueAt("AsuntoPropio");
		
		// A value shorter than 15 characters is treated as an account (type C) and widened by
		// FormateoCuenta. Longer values are sent unchanged with type T.
		if ( producto.length() < 15 ) { 
			tip="C";
	    	FormateoCuenta fc = new FormateoCuenta();
	    	producto= fc.obtenerCuenta20( producto );

		}
		
			om = creaOM("valida_asunto_bm_om");
			setValueAt("valida_asunto_bm_om-data.Entrada.BCODACCC",producto);
			setValueAt("valida_asunto_bm_om-data.Entrada.BCODAUX1",tip);
			setValueAt("valida_asunto_bm_om-data.Entrada.BPALACCE",numeroId2);
			try {
				ejecutarOM(om);
			} catch (Exception e) {
				
				// Any failure of the validation OM is reported as "Asunto no Propio", without the
				// OM's own error text.
				setValueAt("mensajeRespuesta","Asunto no Propio");
				setValueAt("codigo_Respuesta","01");
				setValueAt("valor", new Long(0));
				setValueAt("num_Autorizacion", new Long(0));
				setEstado("1");
				return;
			} 
			// Only the result CNA0000 continues. A missing VALIDACION value throws here and
			// reaches the outer catch.
			if(getValueAt("valida_asunto_bm_om-data.Salida.VALIDACION").equals("CNA0000")){
				String tipoAsuntoAsociado="";
				String tipoAsuntoPropio = "";
				String cuenta="";
				 // The document is padded again, this time without the type prefix, which is sent
				 // separately in BINDAUX1.
				 numeroId2 = "000000000000000";
				 numeroId = (String)getValueAt("Num_Documento");
				 numId=numeroId.length();
				numId=15-numId;
				numeroId2 = numeroId2.substring(0,numId) + numeroId;
				String tipo = (String)getValueAt("Tipo_Documento"); 
	
				om = creaOM("sign_on_om");
				setValueAt("sign_on_om-data.Entrada.BCODACCC",getValueAt("num_Celular"));
				setValueAt("sign_on_om-data.Entrada.BPAGINAC",numeroId2);
				setValueAt("sign_on_om-data.Entrada.BINDAUX1",tipo);
				setValueAt("sign_on_om-data.Entrada.BINDAUX2","S");
				setValueAt("sign_on_om-data.Entrada.BCODAUX1",getValueAt("Clave_Banca"));
				try {
					ejecutarOM(om);
				} catch (Exception e) {
					String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
					String codigoR = (String)om.getValueAt("OMComun.CodigoError");
					
					setValueAt("mensajeRespuesta",codigoR + ": " + descripcionR);
					setValueAt("codigo_Respuesta","01");
					setValueAt("valor", new Long(0));
					setEstado("1");
					return;
				} 
			
				// Only a BCODSEXO of Y goes on to payment. Any other value is answered with "PIN
				// ERRADO".
				if(getValueAt("sign_on_om-data.Salida.BCODSEXO").equals("Y")){	
	
					// From here on the raw AsuntoPropio is used, not the value widened for
					// validation.
					cuenta = (String)getValueAt("AsuntoPropio");
					// The product code ends an 11-character AsuntoPropio and stands at characters
					// 11-12 of a 20-character one: "01" maps to "CC", every other value to "AH".
					// A value shorter than 9 characters throws.
					tipoAsuntoPropio = cuenta.length() == 20 ? cuenta.substring(10, 12) : cuenta.substring(9);
					if (tipoAsuntoPropio.equals("01")){
						tipoAsuntoPropio="CC";
					}
					else{ 
						tipoAsuntoPropio="AH";
					}
					// Normalized by the 18, 14 and 13 length rules of obtenerFmtCuenta. Any other
					// length gives an empty number after "CS".
					String numeroPrestamo = obtenerFmtCuenta((String)getValueAt("AsuntoAsociado"));
	                tipoAsuntoAsociado= "CS";
		
					GregorianCalendar gc = new GregorianCalendar();	
					
					om = creaOM("consulta_prestamos_propios_bm_om");
					om.setValueAt("Entrada.BASUNPRO",tipoAsuntoPropio+cuenta);
					om.setValueAt("Entrada.BASUNASO",tipoAsuntoAsociado+numeroPrestamo);
					om.setValueAt("Entrada.BFECHA02",gc.getTime());		
					om.setValueAt("Entrada.BINDAUX1","S");
					om.setValueAt("Entrada.BINDAUX2","C");	
					// A successful consultation stores the amount due in ValorTotalCuota and sets
					// state 1, and the method goes on to the payment. A failed consultation
					// returns before any payment is sent.
					try{
						ejecutarOM(om);
						setValueAt("ValorTotalCuota",om.getValueAt("Salida.TOTALPAP"));
						setEstado("1");			
					}catch (Exception e){		  
						String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
						String codigoR = (String)om.getValueAt("OMComun.CodigoError");
						
						setValueAt("mensajeRespuesta",codigoR + ": " + descripcionR);
						setValueAt("codigo_Respuesta","01");
						setValueAt("valor", new Long (0));
						setEstado("1");
						return;			
					}				
				
					om = creaOM("pago_prestamos_propios_bm_om");
					om.setValueAt("Entrada.BASUNPRO",tipoAsuntoPropio+cuenta);
					om.setValueAt("Entrada.BASUNASO",tipoAsuntoAsociado+numeroPrestamo);
					// valor must be a whole decimal string. Otherwise new Long throws
					// NumberFormatException, which the outer catch converts.
					om.setValueAt("Entrada.BIMPORTE",new Long((String)getValueAt("valor")));
					om.setValueAt("Entrada.BINDAUX1","P");
					
					// The log reference uses the lower-case keys cod_Transaccion and
					// num_Transaccion.
					String datos_log = (String)getValueAt("cod_Transaccion") + (String)getValueAt("num_Transaccion");			
					
					om.setValueAt("Entrada.BPAGINAC",datos_log);
					try{
						ejecutarOM(om);
					}catch (Exception e){
						String descripcionR = (String)om.getValueAt("OMComun.DescripcionError");
						String codigoR = (String)om.getValueAt("OMComun.CodigoError");
						
						setValueAt("mensajeRespuesta",codigoR + ": " + descripcionR);
						setValueAt("codigo_Respuesta","01");
						setValueAt("valor", new Long(0));
						setEstado("1");
						return;
					}
					// The authorization number is the movement number the payment OM returned,
					// read back through the context path of its data.
					setValueAt("num_Autorizacion",getValueAt("pago_prestamos_propios_bm_om-data.Salida.NUMMOVIM"));
					setEstado("1");
				}else{
					setValueAt("mensajeRespuesta","PIN ERRADO");
					setValueAt("codigo_Respuesta","01");
					setEstado("1");		 
					setValueAt("valor", new Long(0));	 	 
				}
			}else{
				setValueAt("mensajeRespuesta","Asunto no Propio");
				setValueAt("valor",new Long(0));
				setValueAt("num_Autorizacion", new Long(0));
				setValueAt("codigo_Respuesta","01");
				setEstado("1");
				return;			
			} 
		}catch (Exception excep){
			// The same conversion as in the consultation: code 1 builds the exception, code 4 is
			// applied to it, and it is rethrown.
			BbvaARQException Barq = ManejarExcepcion(1, "", "", "", excep, "", this, "", "");
			this.ManejarExcepcion(4, "", "", "", Barq, "", this, "", "");				
			throw Barq;
		}
  }
	
	/**
	 * Widens the associated loan number to 20 characters. With 18 characters, "00" goes after the
	 * 8th. With 14, the result is "0013" + the first 4 + "00" + the last 10. With 13, it is
	 * "00130" + the first 3 + "00" + the last 2 + characters 4 to 11. Any other length gives "".
	 */
	public String obtenerFmtCuenta(String cuenta){
		String cuenta20 = ""; 
		String producto = "";
		String centro = "";
		String contrato = "";
		if(cuenta.length() == 18){
			cuenta20 = cuenta.substring(0,8) + "00" + cuenta.substring(8);
		}
		if(cuenta.length() == 14){
		    	centro = cuenta.substring(0,4);
	    		contrato = cuenta.substring(4);
	    		cuenta20 = "0013" + centro + "00" + contrato;
		}
		if(cuenta.length() == 13){
			producto = cuenta.substring(11);
			centro = cuenta.substring(0,3);
			contrato = cuenta.substring(3,11);
			cuenta20 = "00130" + centro + "00" + producto + contrato;					
		}
		return cuenta20;
	}	
	
	/**
	 * Has the same body as obtenerFmtCuenta and accepts the same three lengths.
	 */
	public String obtenerCuenta20( String cuenta ){
		String cuenta20 = ""; 
		String producto = "";
		String centro = "";
		String contrato = "";
		if(cuenta.length() == 18){
			cuenta20 = cuenta.substring(0,8) + "00" + cuenta.substring(8);
		}
		if(cuenta.length() == 14){
		    	centro = cuenta.substring(0,4);
	    		contrato = cuenta.substring(4);
	    		cuenta20 = "0013" + centro + "00" + contrato;
		}
		if(cuenta.length() == 13){
			producto = cuenta.substring(11);
			centro = cuenta.substring(0,3);
			contrato = cuenta.substring(3,11);
			cuenta20 = "00130" + centro + "00" + producto + contrato;					
		}
		return cuenta20;
	}
}
